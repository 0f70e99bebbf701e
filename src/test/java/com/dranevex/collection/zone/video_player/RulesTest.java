/*
 * Checks helpers of the app without opening the player: readable byte counts, how
 * ResizeSurfaceView sizes and zooms a 1280x720 video in a 1000x1000 box, and
 * VideosAndFoldersUtility's folder and video lists. It also checks ExtractThumbUtility's URI and
 * thumbnail lookups. The list and URI tests fill a fresh Host MediaStore with small files, and the
 * first video inserted gets id 1.
 */
package com.dranevex.collection.zone.video_player;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;

import com.dranevex.collection.zone.video_player.Utils.ExtractThumbUtility;
import com.dranevex.collection.zone.video_player.Utils.TheUtility;
import com.dranevex.collection.zone.video_player.Utils.VideosAndFoldersUtility;
import com.dranevex.collection.zone.video_player.VideoPlayer.ResizeSurfaceView;
import com.dranevex.collection.zone.video_player.gettersetter.Folder;
import com.dranevex.collection.zone.video_player.gettersetter.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void byteCountsAreReadableInBinaryAndSiUnits() {
        // Binary units divide by 1024 and SI units by 1000. 1536 gives 1.5 KiB and 1.536, shown as
        // 1.5, kB; under one unit the count stays in bytes.
        assertEquals("999 B", TheUtility.humanReadableByteCount(999, false));
        assertEquals("1.5 KiB", TheUtility.humanReadableByteCount(1536, false));
        assertEquals("1.5 kB", TheUtility.humanReadableByteCount(1536, true));
        assertEquals("1.0 MiB", TheUtility.humanReadableByteCount(1048576, false));
    }

    @Test
    public void theSurfaceFitsCropsStretchesAndZoomsWithinItsBounds() {
        FrameLayout screen = new FrameLayout(context);
        ResizeSurfaceView surface = new ResizeSurfaceView(context);
        screen.addView(surface, new FrameLayout.LayoutParams(-1, -1));
        // Fit: 1000 * 720 / 1280 = 562.5, rounded to 563. Crop: 1000 * 1280 / 720 = 1777.8,
        // rounded to 1778. Stretch fills the box.
        surface.adjustSize(1000, 1000, 1280, 720, "Fit Screen");
        assertEquals(1000, surface.getLayoutParams().width);
        assertEquals(563, surface.getLayoutParams().height);
        surface.adjustSize(1000, 1000, 1280, 720, "Crop");
        assertEquals(1778, surface.getLayoutParams().width);
        assertEquals(1000, surface.getLayoutParams().height);
        surface.adjustSize(1000, 1000, 1280, 720, "Stretch");
        assertEquals(1000, surface.getLayoutParams().width);
        assertEquals(1000, surface.getLayoutParams().height);

        surface.adjustSize(1000, 1000, 1280, 720, "Fit Screen");
        // Zoom is bounded. Out stops at 640, half the video width, which is 64% of the fitted
        // 1000. In stops at 3840, three times 1280, with the height keeping the fitted ratio: 3840
        // * 563 / 1000 = 2161.
        surface.saveMinMaxVideoSize(1280, 720);
        for (int i = 0; i < 10; i++) {
            surface.zoomVideo(1000, 1000, 1280, 720, "Fit Screen", ResizeSurfaceView.ZOOM_OUT);
        }
        assertEquals(640, surface.getLayoutParams().width);
        assertEquals(64, surface.getZoomPercentage());
        for (int i = 0; i < 40; i++) {
            surface.zoomVideo(1000, 1000, 1280, 720, "Fit Screen", ResizeSurfaceView.ZOOM_IN);
        }
        assertEquals(3840, surface.getLayoutParams().width);
        assertEquals(3840 * 563 / 1000, surface.getLayoutParams().height);
    }

    @Test
    public void aFolderHoldsItsOwnVideosAndNotThoseOfItsSubfolders() throws Exception {
        Host.mediaStore();
        File movie = Host.addVideo("Movies", "A.mp4", 1000, 1, 1);
        Host.addVideo("Movies/Old", "B.mp4", 1000, 2, 1);
        Host.addVideo("Camera", "C.mp4", 1000, 3, 1);
        VideosAndFoldersUtility utility = new VideosAndFoldersUtility(context);
        List<Video> inMovies = utility.fetchVideosByFolder(movie.getParent());
        assertEquals(1, inMovies.size());
        assertEquals("A", inMovies.get(0).getTitle());
        List<Folder> folders = utility.fetchAllFolders();
        assertEquals(3, folders.size());
        assertEquals("Camera", folders.get(0).getName());
        assertEquals("Old", folders.get(1).getName());
    }

    @Test
    public void aVideoOutsideTheStorePlaysFromItsFileAndHasNoThumbnail() throws Exception {
        Host.mediaStore();
        File known = Host.addVideo("Movies", "A.mp4", 1000, 1, 1);
        Uri stored = ExtractThumbUtility.getVideoContentUri(context, known);
        assertEquals("content://media/external/video/media/1", stored.toString());
        File unknown = new File(known.getParent(), "new.mp4");
        assertEquals(Uri.fromFile(unknown), ExtractThumbUtility.getVideoContentUri(context, unknown));
        assertNull(ExtractThumbUtility.getThumbnailPathForLocalFile(context, stored));
    }
}

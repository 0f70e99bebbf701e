/*
 * Builds a fake device for Robolectric tests. mediaStore() registers an empty in-memory SQLite
 * provider under the MediaStore authority. addVideo then writes zero-filled files and inserts
 * their rows, so mediaStore() must come first. The Player shadow reports a fixed 1280x720 picture,
 * a duration and audio-track count read from static fields, and a prepared event posted to the
 * main looper. startAdGrid serves a small JSON list over a local HTTP server and points
 * Ads_Confige.Base_Url at it, and stopAdGrid shuts it down. Static state outlives a test, so
 * Player.install() and stopAdGrid() reset it.
 */
package com.dranevex.collection.zone.video_player;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Confige;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adgrid.AdGridServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device and the network give the app under test: the MediaStore provider, the media
 * player's decoder, and the ad-grid server (the stand-in in stubs/adgrid).
 */
public class Host {
    /**
     * Null whenever no server runs; stopAdGrid nulls it, so a second stop does nothing.
     */
    private static HttpServer adGrid;
    /**
     * Starts at 0 and, after a start, holds the port the server reports, so a later start passes
     * that same port to AdGridServer.start.
     */
    private static int adGridPort;

    /**
     * Registers an empty MediaStore for the test.
     */
    public static void mediaStore() {
        // Each call creates a new provider and runs its onCreate, so the video table starts empty;
        // resolver calls on MediaStore content URIs reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * A video file of the given size on the device, with its MediaStore row.
     */
    public static File addVideo(String folder, String name, long durationMs, long dateAdded, int size) throws Exception {
        // The folder is relative to the app's external files directory; a nested value such as
        // "Movies/Old" works because mkdirs creates every missing parent.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds size zero bytes; only its length matters, and it matches the SIZE
            // column.
            out.write(new byte[size]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getPath());
        // The title is the name without its extension, e.g. "One.mp4" gives "One"; a name without
        // a dot makes substring(0, -1) throw.
        values.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // Every row claims 1280x720, the same size the Player shadow reports.
        values.put(MediaStore.Video.Media.WIDTH, 1280);
        values.put(MediaStore.Video.Media.HEIGHT, 720);
        // This is only the stored column; the length the player reports comes from
        // Player.duration.
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, size);
        // SQLite assigns the id, so the first video inserted into a fresh store gets 1, as in
        // ".../video/media/1".
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /**
     * Runs the main looper, letting real time pass on its clock and for background threads, until
     * done holds (ten seconds at most).
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms make the ten seconds; on timeout it returns quietly, so the caller
        // must assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            // The sleep gives background threads real time, and idleFor then advances the main
            // looper's clock by the same 25 ms and runs what fell due.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /**
     * Opens the player for intent; then the device creates its surface.
     */
    public static ActivityController<VideoPlayerActivity> openPlayer(Intent intent) {
        // setup() takes the activity through create, start and resume before the surface exists.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = controller.get();
        SurfaceView surface = player.findViewById(R.id.videoSurface);
        // The fake holder never reports the surface itself, so each registered callback is told
        // here, as the device would do.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs tasks posted meanwhile, such as the prepared event from Player.prepare, before the
        // controller is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Starts the ad-grid stand-in with three entries, on the port that Ads_Confige points at.
     */
    public static void startAdGrid() throws Exception {
        // A new temporary directory on each call keeps one run's data file from another's.
        Path data = Files.createTempDirectory("adgrid").resolve("ad-grid.json");
        Files.writeString(data, "[{\"Name\":\"Music\",\"Image\":\"http://localhost/icons/m.png\",\"AppUrl\":\"https://example.com/music\"},"
                + "{\"Name\":\"Photo\",\"Image\":\"\",\"AppUrl\":\"https://example.com/photo\"},"
                + "{\"Name\":\"Files\",\"Image\":\"\",\"AppUrl\":\"https://example.com/files\"}]");
        adGrid = AdGridServer.start(data, adGridPort);
        adGridPort = adGrid.getAddress().getPort();
        // Static, so it affects every later use of the base URL until it is set again; the
        // trailing slash is kept.
        Ads_Confige.Base_Url = "http://localhost:" + adGridPort + "/";
    }

    public static void stopAdGrid() {
        if (adGrid != null) {
            // A delay of 0 makes HttpServer stop at once without waiting for open exchanges.
            adGrid.stop(0);
            adGrid = null;
        }
    }

    /**
     * MediaStore's video table, as the device's media provider keeps it.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * The database lives in memory only, for as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names follow the MediaStore.Video.Media constants, so queries by those
            // constants work; one table serves every URI.
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                    + " date_added INTEGER, mime_type TEXT, width INTEGER, height INTEGER, duration INTEGER, _size INTEGER)");
            return true;
        }

        /**
         * Turns a numeric last segment into an id filter. ".../media/1" with "title=?" gives
         * "_id=1 AND (title=?)". ".../media" with a null selection gives null, which matches every
         * row.
         */
        private static String where(Uri uri, String selection) {
            String last = uri.getLastPathSegment();
            String byId = last.matches("\\d+") ? "_id=" + last : null;
            if (byId == null || selection == null) {
                return byId == null ? selection : byId;
            }
            // The parentheses stop an OR in the selection from escaping the id filter.
            return byId + " AND (" + selection + ")";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any URI without a "media" segment, such as the thumbnail tables, gets a null cursor
            // instead of a query.
            if (!uri.getPathSegments().contains("media")) {
                return null; // no thumbnails
            }
            // There is no grouping or having clause; the projection and sort order pass straight
            // to SQLite.
            return db.query("video", projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given URI, e.g. EXTERNAL_CONTENT_URI plus "/1"; a
            // failed insert gives -1.
            return ContentUris.withAppendedId(uri, db.insert("video", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deleting through an item URI removes only that id, combined with any selection.
            return db.delete("video", where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }
    }

    /**
     * The device's media player: the video's duration and size, its audio tracks, and the
     * prepared event that the platform sends after prepare().
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        /**
         * Static, so it is shared by every player; a test may raise it before opening the player,
         * as with 1800000 for a thirty-minute video.
         */
        public static int duration;
        /**
         * This counts only audio tracks; getTrackInfo adds the single video track in front.
         */
        public static int audioTracks;
        /**
         * Starts at 1, the first audio track, because index 0 is the video track; each new player
         * starts over at 1.
         */
        private int selectedTrack = 1;
        /**
         * The shadowed MediaPlayer itself, handed to onPrepared as the platform would.
         */
        @RealObject
        private MediaPlayer player;

        /**
         * Each video lasts a minute and has one audio track, unless the test says otherwise.
         */
        public static void install() {
            // Resets both statics, since an earlier test may have changed them.
            duration = 60000;
            audioTracks = 1;
            // Player.duration is read whenever the lambda runs, so a change made before the video
            // is opened takes effect.
            setMediaInfoProvider(source -> new MediaInfo(duration, 0));
        }

        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            // The event arrives on a later main-looper pass. The state check skips it if the
            // player was reset or released in between, or if no listener is set.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getOnPreparedListener() != null && getState() == State.PREPARED) {
                    getOnPreparedListener().onPrepared(player);
                }
            });
        }

        @Implementation
        @Override
        protected int getVideoWidth() {
            return 1280;
        }

        @Implementation
        @Override
        protected int getVideoHeight() {
            return 720;
        }

        @Implementation
        protected MediaPlayer.TrackInfo[] getTrackInfo() {
            // One slot more than audioTracks: index 0 is video and the rest are audio, e.g.
            // audioTracks 2 gives [video, audio, audio].
            MediaPlayer.TrackInfo[] tracks = new MediaPlayer.TrackInfo[audioTracks + 1];
            for (int i = 0; i < tracks.length; i++) {
                int type = i == 0 ? MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO : MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO;
                // TrackInfo has no public constructor, so reflection builds each one with its type
                // and an empty MediaFormat.
                tracks[i] = ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                        ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, new MediaFormat()));
            }
            return tracks;
        }

        @Implementation
        protected int getSelectedTrack(int trackType) {
            // The track type is ignored; the last index passed to selectTrack is returned.
            return selectedTrack;
        }

        @Implementation
        protected void selectTrack(int index) {
            selectedTrack = index;
        }
    }
}

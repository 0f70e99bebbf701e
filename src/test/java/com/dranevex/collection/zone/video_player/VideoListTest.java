/*
 * Robolectric tests of MainActivity's video list, with Host.Player installed as a shadow. Before
 * each test, device() fills a media store with three video files through Host. open() grants read
 * permission, builds the activity and waits for three rows. touch() drives the rows with real
 * touch events, so taps and long presses go through the list's own gesture handling, and the
 * selection menu is reached through the fragment tagged home and its private actionMode field.
 * Delays are passed by idling the main looper.
 */
package com.dranevex.collection.zone.video_player;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevex.collection.zone.video_player.fragment.VideosListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Player.class)
public class VideoListTest {
    private File alpha, beta, gamma;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void device() throws Exception {
        Host.mediaStore();
        Host.Player.install();
        // As the assertions read them, the numbers are a duration in ms, an added time in seconds
        // and a size in bytes: 245000 shows as 4:05, 3723000 as 1:02:03, 5000 as 0:05 and 1536 as
        // 1.5 KiB. The times rise from Alpha to Gamma, so the newest-first list puts Gamma at row
        // 0, Beta at row 1 and Alpha at row 2.
        alpha = Host.addVideo("Movies", "Alpha.mp4", 245000, 1700049600, 1536);
        beta = Host.addVideo("Movies", "Beta.mp4", 3723000, 1700049700, 2048);
        gamma = Host.addVideo("Camera", "Gamma.mp4", 5000, 1700049800, 100);
    }

    private void open() throws Exception {
        // The permission is granted before the build so the activity loads the list right away
        // instead of asking, which is the path the permission test covers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Rows are filled asynchronously, so the test waits until rv_videos exists and holds one
        // child per video from device().
        Host.waitFor(() -> activity.findViewById(R.id.rv_videos) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_videos)).getChildCount() == 3);
        list = activity.findViewById(R.id.rv_videos);
    }

    private VideosListFragment fragment() {
        return (VideosListFragment) activity.getFragmentManager().findFragmentByTag("home");
    }

    private ActionMode actionMode() {
        // Read by reflection because the field is private; the tests take null to mean no
        // selection mode is active.
        return ReflectionHelpers.getField(fragment(), "actionMode");
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * A finger on the row at position, lifted after holdMs, then the gesture timeouts pass.
     */
    private void touch(int position, long holdMs) {
        View row = list.getChildAt(position);
        // getLeft and getTop are relative to the RecyclerView, so this is the row's centre in the
        // list's own coordinates, which is where dispatchTouchEvent expects it.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share the down time, and idling moves the clock between them: 50 ms acts as
        // a tap, while 700 ms holds the finger past the long-press timeout.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The 400 ms idle after the lift lets gesture callbacks that wait out a timeout after the
        // lift run before the caller asserts.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private Intent startedAfterTheWait() {
        // A tap starts its activity only after a two-second delay, so the looper is idled 2100 ms
        // before the intent is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return shadowOf(activity).getNextStartedActivity();
    }

    @After
    public void stopServer() {
        Host.stopAdGrid();
    }

    private void assertTheAdGridShows(Dialog dialog) throws Exception {
        RecyclerView grid = dialog.findViewById(R.id.AdsList);
        Host.waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Files", text(grid.getChildAt(2), R.id.ad_name));
        grid.getChildAt(2).performClick();
        assertEquals("https://example.com/files", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void listsEveryVideoNewestFirstWithItsDetailsAndTheNewBadge() throws Exception {
        open();
        View first = list.getChildAt(0);
        assertEquals("Gamma", text(first, R.id.tv_title));
        assertEquals("0:05", text(first, R.id.tv_duration));
        assertEquals("1280x720", text(first, R.id.tv_resolution));
        // Gamma has not been played yet, so its new badge shows; the play test checks that the
        // badge goes once a video is played.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_title_new).getVisibility());
        assertEquals("1:02:03", text(list.getChildAt(1), R.id.tv_duration));
        assertEquals("All Videos", activity.getSupportActionBar().getTitle());
        // folders is a static list, and Movies and Camera make two entries.
        assertEquals(2, MainActivity.folders.size());
    }

    @Test
    public void withoutStoragePermissionTheSnackbarExplainsAndAsksAgain() {
        // Built without the permission, so setup ends with a permission request instead of a list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        // 12 is the request code the activity used, and the one-entry result of -1 is
        // PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(12, request.requestedPermissions, new int[]{-1});
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(text(activity.coordinatorLayout, R.id.snackbar_text).startsWith("Storage access permission is required"));
        activity.coordinatorLayout.findViewById(R.id.snackbar_action).performClick();
        // The snackbar action asks again, so the last recorded request is a new object.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void theMenuSharesTheAppAndOpensItsStorePage() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.nav_share);
        // The share goes out through a chooser, so the send intent is the EXTRA_INTENT inside the
        // started one.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dranevex.collection.zone.video_player"));
        shadowOf(activity).clickMenuItem(R.id.nav_rate_app);
        assertEquals("market://details?id=com.dranevex.collection.zone.video_player", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTapPlaysThatVideoAfterTheWaitAndMarksItPlayed() throws Exception {
        open();
        touch(1, 50);
        // A 50 ms touch on row 1, Beta, starts nothing until the delay has passed.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Intent player = startedAfterTheWait();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // video_index is the row's position in the newest-first list, 1 for Beta.
        assertEquals(1, player.getBundleExtra("video_info").getInt("video_index"));
        VideoPlayerActivity playing = Host.openPlayer(player).get();
        assertTrue(playing.isPlaying());
        assertEquals("Beta", text(playing.findViewById(R.id.video_container), R.id.controller_title));
        list.getAdapter().notifyDataSetChanged();
        shadowOf(activity.getMainLooper()).idle();
        // Rebinding the adapter and idling redraws row 1, whose new badge is now GONE because Beta
        // has been played.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_title_new).getVisibility());
    }

    @Test
    public void withoutWriteSettingsATapOpensTheSettingsScreen() throws Exception {
        open();
        // Marking OPSTR_WRITE_SETTINGS as MODE_ERRORED denies the app write access to system
        // settings, so the tap opens ACTION_MANAGE_WRITE_SETTINGS with a toast instead of the
        // player.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        touch(0, 50);
        Intent settings = startedAfterTheWait();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("Please allow this permission after access video player", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressSelectsAndPlayShowsOnlyForOne() throws Exception {
        open();
        // A 700 ms hold on row 0 starts selection with one item, and play is offered while exactly
        // one video is selected.
        touch(0, 700);
        ActionMode mode = actionMode();
        assertEquals("1 selected", mode.getTitle().toString());
        assertTrue(mode.getMenu().findItem(R.id.menu_play).isVisible());
        touch(2, 50);
        assertEquals("2 selected", mode.getTitle().toString());
        assertFalse(mode.getMenu().findItem(R.id.menu_play).isVisible());
        // In selection mode each short tap toggles a row: row 2 is taken off again, then row 0
        // leaves the selection empty, which ends the mode, so the field reads null.
        touch(2, 50);
        touch(0, 50);
        assertEquals(null, actionMode());
    }

    @Test
    public void playInSelectionPlaysTheSelectedVideo() throws Exception {
        open();
        touch(2, 700);
        fragment().onActionItemClicked(actionMode(), actionMode().getMenu().findItem(R.id.menu_play));
        // Row 2 is Alpha, and playing from the selection menu sends index 2 after the same
        // two-second wait as a tap.
        assertEquals(2, startedAfterTheWait().getBundleExtra("video_info").getInt("video_index"));
    }

    @Test
    public void deleteAsksWithTheAdGridThenDeletesTheSelectedVideosFromTheDevice() throws Exception {
        Host.startAdGrid();
        open();
        touch(1, 700);
        touch(2, 50);
        fragment().onActionItemClicked(actionMode(), actionMode().getMenu().findItem(R.id.menu_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ARE SURE DELETE VIDEO ?", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals("YES", text(dialog.getWindow().getDecorView(), R.id.yes));
        assertTheAdGridShows(dialog);
        // Clicking lout_rate_us confirms the delete; after the 2100 ms idle the deletion runs away
        // from the main thread, so the test waits for MainActivity.videos to drop to one.
        dialog.findViewById(R.id.lout_rate_us).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Host.waitFor(() -> MainActivity.videos.size() == 1);
        assertFalse(alpha.exists() || beta.exists());
        assertTrue(gamma.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Gamma", MainActivity.videos.get(0).getTitle());
        assertFalse(dialog.isShowing());
        // The media store query checks that the deleted rows are gone from it too, leaving Gamma
        // alone.
        try (android.database.Cursor rows = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void aDeleteStillDeletesWhenTheListIsLeftBeforeItRuns() throws Exception {
        open();
        touch(0, 700);
        fragment().onActionItemClicked(actionMode(), actionMode().getMenu().findItem(R.id.menu_delete));
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is routed into this list, so it runs only when the test calls it. The
        // delete of Gamma is therefore still pending while the activity is paused, stopped and
        // destroyed, and running it afterwards must still remove the file.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ShadowDialog.getLatestDialog().findViewById(R.id.lout_rate_us).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        controller.pause().stop().destroy();
        background.remove(0).run();
        // Anything the task posted back to the main thread now runs against the destroyed
        // activity, and must not fail the test.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(gamma.exists());
    }

    @Test
    public void detailsShowOneVideosFieldsOrSeveralVideosCountAndSize() throws Exception {
        open();
        touch(2, 700);
        fragment().onActionItemClicked(actionMode(), actionMode().getMenu().findItem(R.id.menu_details));
        View one = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Alpha", text(one, R.id.video_title));
        assertEquals("Alpha.mp4", text(one, R.id.video_name));
        assertEquals(alpha.getPath(), text(one, R.id.video_path));
        assertEquals("15 Nov 2023", text(one, R.id.video_date_added));
        assertEquals("video/mp4", text(one, R.id.video_mime));
        assertEquals("1280x720", text(one, R.id.video_resolution));
        assertEquals("4:05", text(one, R.id.video_duration));
        // Alpha's 1536 bytes show as 1536 / 1024 = 1.5 KiB.
        assertEquals("1.5 KiB", text(one, R.id.video_size));

        touch(1, 50);
        fragment().onActionItemClicked(actionMode(), actionMode().getMenu().findItem(R.id.menu_details));
        View several = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With row 1, Beta, also selected, the dialog switches to the several-videos form: a count
        // of 2 and a total of 1536 + 2048 = 3584 bytes, shown as 3.5 KiB.
        assertEquals("2", text(several, R.id.total_selected));
        assertEquals("3.5 KiB", text(several, R.id.video_size));
    }

    @Test
    public void backAsksToExitWithTheAdGridAndRateOpensTheStorePage() throws Exception {
        Host.startAdGrid();
        open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is sent as a down and up pair, and the activity answers with a dialog instead of
        // finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        assertEquals("ARE SURE EXIT ?", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals("EXIT", text(dialog.getWindow().getDecorView(), R.id.no));
        assertTheAdGridShows(dialog);
        // In the exit dialog, lout_rate_us opens the https store page instead of confirming
        // anything.
        dialog.findViewById(R.id.lout_rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dranevex.collection.zone.video_player",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

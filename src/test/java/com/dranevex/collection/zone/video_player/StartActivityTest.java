/*
 * Robolectric tests of StartActivity: each test builds the activity with start(), clicks its
 * buttons and checks the resulting intents, toasts, dialogs and ad views. pressStart clicks
 * btn_start and hands back the newest dialog, which the online tests use to reach the ad grid and
 * the exit area. Delays are passed by idling the main looper for set times, while Thread.sleep and
 * Host.waitFor give work outside the looper time to finish. stopServer runs after every test, so a
 * grid started by one test is stopped before the next.
 */
package com.dranevex.collection.zone.video_player;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @After
    public void stopServer() {
        Host.stopAdGrid();
    }

    private StartActivity start() {
        // setup() moves the activity through create, start, resume and visible before get()
        // returns it, so its views are laid out and can be clicked at once.
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private Dialog pressStart(StartActivity activity) {
        activity.findViewById(R.id.btn_start).performClick();
        // Null if no dialog has been shown in this test, since Robolectric clears the recorded
        // dialogs between tests.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The dialog's exit, after its two-second wait, opens the video list.
     */
    private void assertExitOpensTheVideoList(StartActivity activity, Dialog dialog) {
        dialog.findViewById(R.id.lout_exit).performClick();
        // Idling for 2100 ms runs every message posted up to 2.1 s ahead, which passes the
        // two-second wait with 100 ms to spare.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // getNextStartedActivity takes the oldest intent not yet read, so in the online test the
        // ad tile's intent has to be read before this check.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void opensWithItsButtonsAndFallsBackFromFacebookToGoogleAds() throws Exception {
        StartActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
        View facebookBanner = activity.findViewById(R.id.banner_container);
        // The Facebook banner is hidden asynchronously, so the test waits for GONE before it
        // expects the Google banner and native layout to be shown.
        Host.waitFor(() -> facebookBanner.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.facebook_native_lay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.google_native_lay).getVisibility());
    }

    @Test
    public void moreAndRateOpenTheStorePages() {
        StartActivity activity = start();
        activity.findViewById(R.id.btn_more).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("store/apps/developer"));
        activity.findViewById(R.id.btn_rate_us).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dranevex.collection.zone.video_player",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void startWhileOfflineOnlyShowsAToast() {
        StartActivity activity = start();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        // With no Wi-Fi and no mobile network info, the shadow ConnectivityManager reports the
        // device as offline.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals("Please Check your Internet Connection !!!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void startOnlineShowsTheAdGridAndExitOpensTheVideoList() throws Exception {
        Host.startAdGrid();
        StartActivity activity = start();
        Dialog dialog = pressStart(activity);
        RecyclerView grid = dialog.findViewById(R.id.AdsList);
        // Robolectric's paused looper runs queued messages only when the test idles it, so after
        // sleeping two seconds without idling, a null adapter shows that the server's answer waits
        // for the main thread.
        Thread.sleep(2000);
        assertNull("the answer is handed to the main thread", grid.getAdapter());
        Host.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("Music", ((TextView) first.findViewById(R.id.ad_name)).getText().toString());
        first.performClick();
        assertEquals("https://example.com/music", shadowOf(activity).getNextStartedActivity().getDataString());

        assertExitOpensTheVideoList(activity, dialog);
        assertTrue(activity.isFinishing());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void withTheAdServerDownTheDialogWorksWithAnEmptyGrid() throws Exception {
        Host.startAdGrid();
        Host.stopAdGrid();
        StartActivity activity = start();
        Dialog dialog = pressStart(activity);
        RecyclerView grid = dialog.findViewById(R.id.AdsList);
        // The sleep lets the failed request finish, and idle() then runs anything it posted to the
        // main thread; a still-null adapter means the failure leaves the grid empty without
        // breaking the dialog.
        Thread.sleep(1000);
        shadowOf(activity.getMainLooper()).idle();
        assertNull(grid.getAdapter());
        assertExitOpensTheVideoList(activity, dialog);
    }
}

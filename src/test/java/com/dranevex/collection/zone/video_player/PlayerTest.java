/*
 * Drives VideoPlayerActivity with the Host.Player shadow through gestures, clicks and simulated
 * time. Before each test a fresh MediaStore holds three one-minute videos in Movies, and the
 * phone-state permission is granted. play(index) builds the same extras the video list sends: an
 * index and the full list from VideosAndFoldersUtility. Time moves only when idle() advances the
 * main looper's clock. That lets timers such as progress updates, control hiding and end of
 * playback run within a test.
 */
package com.dranevex.collection.zone.video_player;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dranevex.collection.zone.video_player.Utils.AppPreferance;
import com.dranevex.collection.zone.video_player.Utils.VideosAndFoldersUtility;
import com.dranevex.collection.zone.video_player.VideoPlayer.ResizeSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Player.class)
public class PlayerTest {
    /**
     * play() overwrites both fields; the activity opened before is left as it was.
     */
    private ActivityController<VideoPlayerActivity> controller;
    private VideoPlayerActivity activity;

    @Before
    public void device() throws Exception {
        Host.mediaStore();
        Host.Player.install();
        // The dates 3, 2 and 1 make One the newest; the tests expect list indexes 0, 1 and 2 to
        // show One, Two and Three.
        Host.addVideo("Movies", "One.mp4", 60000, 3, 10);
        Host.addVideo("Movies", "Two.mp4", 60000, 2, 10);
        Host.addVideo("Movies", "Three.mp4", 60000, 1, 10);
        // Granted by default; the permission test revokes it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Opens the player with the extras that the video list gives it.
     */
    private void play(int index) {
        Bundle extras = new Bundle();
        extras.putInt("video_index", index);
        extras.putSerializable("video_list", new VideosAndFoldersUtility(RuntimeEnvironment.getApplication()).fetchAllVideos());
        play(new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_info", extras));
    }

    private void play(Intent intent) {
        controller = Host.openPlayer(intent);
        activity = controller.get();
    }

    private void idle(long millis) {
        // Moves the looper's clock forward by millis and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        idle(0);
    }

    /**
     * A finger on the video from (x, y) moved by (dx, dy).
     */
    private void gesture(float x, float y, float dx, float dy) {
        // Four moves of a quarter each, 10 ms apart, then the lift at 50 ms. For dx 200 the finger
        // passes x+50, x+100, x+150 and x+200. A zero move acts as a tap.
        View surface = view(R.id.videoSurface);
        // Under Robolectric this clock is the looper's simulated clock.
        long down = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(0);
    }

    @Test
    public void playsTheChosenVideoWithItsControls() {
        play(1);
        assertTrue(activity.isPlaying());
        assertEquals("Two", text(R.id.controller_title));
        assertEquals(View.GONE, view(R.id.controller_bottom).getVisibility());
        gesture(100, 100, 0, 0);
        assertEquals(View.VISIBLE, view(R.id.controller_bottom).getVisibility());
        idle(1000);
        assertEquals("0:01", text(R.id.time_current));
        assertEquals("1:00", text(R.id.time_total));
        click(R.id.btn_pause);
        assertFalse(activity.isPlaying());
        assertEquals("Play", text(R.id.btn_pause));
        click(R.id.btn_pause);
        assertTrue(activity.isPlaying());
        idle(3100);
        assertEquals(View.GONE, view(R.id.controller_bottom).getVisibility());
        click(R.id.btn_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextAndPreviousWrapRoundAndTheEndStartsTheNext() {
        play(2);
        click(R.id.btn_next);
        assertEquals("One", text(R.id.controller_title));
        click(R.id.btn_prev);
        assertEquals("Three", text(R.id.controller_title));
        idle(61000);
        assertEquals("One", text(R.id.controller_title));
        assertTrue(activity.isPlaying());
    }

    @Test
    public void lockLeavesOnlyUnlockAndBackDoesNothingUntilUnlocked() {
        play(0);
        gesture(100, 100, 0, 0);
        click(R.id.btn_lock);
        assertEquals(View.GONE, view(R.id.controller_bottom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_unlock).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        click(R.id.btn_unlock);
        assertEquals(View.VISIBLE, view(R.id.controller_bottom).getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotateScreenSizeAndZoomChangeTheVideo() {
        play(0);
        ResizeSurfaceView surface = (ResizeSurfaceView) view(R.id.videoSurface);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        click(R.id.btn_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        click(R.id.btn_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        click(R.id.btn_screen_size);
        assertEquals("Crop", text(R.id.btn_screen_size));
        assertEquals("Crop", text(R.id.controller_info));
        assertEquals(height, surface.getLayoutParams().height);
        click(R.id.btn_screen_size);
        assertEquals(width, surface.getLayoutParams().width);
        assertEquals(height, surface.getLayoutParams().height);
        click(R.id.btn_screen_size);
        assertEquals("Fit Screen", text(R.id.btn_screen_size));
        assertEquals(width * 720 / 1280, surface.getLayoutParams().height, 1);

        click(R.id.btn_zoom_in);
        assertEquals("110%", text(R.id.controller_info));
        click(R.id.btn_zoom_out);
        click(R.id.btn_zoom_out);
        assertEquals("90%", text(R.id.controller_info));
    }

    @Test
    public void theAudioTrackChoiceShowsOnlyForSeveralTracks() {
        play(0);
        assertEquals(View.GONE, view(R.id.btn_audio_track).getVisibility());
        Host.Player.audioTracks = 2;
        click(R.id.btn_next);
        assertEquals(View.VISIBLE, view(R.id.btn_audio_track).getVisibility());
        click(R.id.btn_audio_track);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getCount());
        assertFalse(activity.isPlaying());
        shadowOf(dialog).clickOnItem(1);
        idle(0);
        assertEquals(2, activity.mMediaPlayer.getSelectedTrack(2));
        assertTrue(activity.isPlaying());
    }

    @Test
    public void scrollsSeekAndSetBrightnessAndVolume() {
        play(0);
        int width = view(R.id.videoSurface).getWidth();
        int height = view(R.id.videoSurface).getHeight();
        gesture(width / 4f, height / 2f, 200, 0);
        assertTrue(activity.getCurrentPosition() >= 2000);

        gesture(width / 4f, height * 3 / 4f, 0, -height / 4f);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        assertTrue(brightness > 0.5f);
        assertEquals(brightness, AppPreferance.getBrightness(activity), 0.001f);

        AudioManager audio = activity.getSystemService(AudioManager.class);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        gesture(width * 3 / 4f, height * 3 / 4f, 0, -height / 2f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);

        play(1);
        assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void aLongVideoOffersToResumeWhereItWasLeft() {
        Host.Player.duration = 1800000;
        play(0);
        idle(5000);
        activity.onBackPressed();
        play(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you wish to resume from where you stopped?", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isPlaying());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isPlaying());
        assertTrue(activity.getCurrentPosition() >= 5000);

        play(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(activity.isPlaying());
        assertTrue(activity.getCurrentPosition() < 5000);
    }

    @Test
    public void aShortVideoStartsWithoutAsking() {
        play(0);
        idle(5000);
        activity.onBackPressed();
        ShadowDialog.reset();
        play(0);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(activity.isPlaying());
    }

    @Test
    public void playsAVideoThatAnotherAppHandsIt() {
        Uri video = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1");
        play(new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4"));
        assertTrue(activity.isPlaying());
        assertEquals(video, shadowOf(activity.mMediaPlayer).getSourceUri());
        click(R.id.btn_prev);
        assertTrue(activity.isPlaying());
    }

    @Test
    public void aVideoThatCannotPlayClosesThePlayerAndReleasesIt() {
        Uri video = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1");
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), video), new IOException("unreadable"));
        play(new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4"));
        assertEquals("Can't play this video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        MediaPlayer player = activity.mMediaPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void aRingingCallPausesTheVideo() {
        play(0);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);
        assertFalse(activity.isPlaying());
        assertEquals("Play", text(R.id.btn_pause));
    }

    @Test
    public void withoutThePhonePermissionTheDialogAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        play(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permisssion Denied", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}

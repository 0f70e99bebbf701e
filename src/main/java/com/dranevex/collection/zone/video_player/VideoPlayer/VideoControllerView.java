/*
 * The controller can only be built through Builder. Its build method runs the private constructor
 * and adds the view full-size to the anchor. The constructor inflates media_controller, wires each
 * listed button to onControlClick, routes touches on the given surface through a GestureDetector,
 * applies any saved brightness and starts hidden. Playback goes through
 * MediaPlayerControlListener, while the previous, next and audio-track buttons cast the Activity
 * to VideoPlayerActivity. Visibility is held in mShowing and mIsLocked. Three Runnables posted on
 * this view drive the auto-hide, the info-text timeout and the once-a-second progress refresh.
 */
package com.dranevex.collection.zone.video_player.VideoPlayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dranevex.collection.zone.video_player.R;
import com.dranevex.collection.zone.video_player.Utils.AppPreferance;
import com.dranevex.collection.zone.video_player.Utils.TheUtility;
import com.dranevex.collection.zone.video_player.Utils.VideoGestureListener;
import com.dranevex.collection.zone.video_player.VideoPlayerActivity;

/**
 * The player's controls, laid over the video. A tap shows them and they hide again after a few
 * seconds; scrolls over the video seek (across), change the brightness (up and down on the left
 * half) or the music volume (on the right half).
 */
public class VideoControllerView extends FrameLayout implements VideoGestureListener {
    /**
     * Milliseconds the controls stay up after the latest show() before mHideRunnable hides them.
     */
    private static final int HIDE_TIMEOUT = 3000;
    /**
     * Each horizontal scroll event seeks by this many milliseconds, so a long drag that sends many
     * events moves many steps.
     */
    private static final int SEEK_STEP = 2000;
    /**
     * The cycle order of the screen-size button. These strings go to changeScreenSize, and
     * ResizeSurfaceView's measure tells "Crop" and "Stretch" apart by them.
     */
    private static final String[] SCREEN_SIZES = {"Fit Screen", "Crop", "Stretch"};

    /**
     * The player side the controller drives. Positions and durations are milliseconds, the unit
     * stringForTime formats and the seek bar uses as its range.
     */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        boolean isComplete();

        /**
         * A percentage that setProgress scales by the duration to get the secondary progress.
         */
        int getBufferPercentage();

        boolean isLandscape();

        void toggleRotateScreen();

        void changeScreenSize(String screenSize);

        void zoomVideo(String scaleOption);

        void exit();
    }

    private final Activity mActivity;
    private final MediaPlayerControlListener mPlayerControlListener;
    /**
     * Set at build time; when false, a vertical scroll on the right half does nothing.
     */
    private final boolean mCanControlVolume;
    /**
     * Also enables or disables the seek bar in the constructor.
     */
    private final boolean mCanSeekVideo;
    private final AudioManager mAudioManager;
    private final View mTopBar, mBottomBar, mUnlock;
    private final TextView mTitle, mInfo, mCurrentTime, mEndTime;
    private final Button mPauseButton, mScreenSizeButton, mAudioTrackButton;
    private final SeekBar mSeekBar;
    private boolean mShowing;
    /**
     * While locked, show() reveals only the unlock control and scrolls are ignored, but taps still
     * toggle the controls.
     */
    private boolean mIsLocked;
    /**
     * Starts at 0, "Fit Screen", so the first press of the screen-size button moves to "Crop".
     */
    private int mScreenSizeIndex;
    /**
     * Kept as a float so that small scroll steps add up, since each single step may be less than
     * one volume level.
     */
    private float mVolume;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private final Runnable mHideInfoRunnable = new Runnable() {
        @Override
        public void run() {
            mInfo.setVisibility(GONE);
        }
    };
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            // Reposts itself only while the controls show and the video plays. hide or a pause
            // ends the loop, and the next show() starts it again.
            if (mShowing && mPlayerControlListener.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        mActivity = builder.activity;
        mPlayerControlListener = builder.listener;
        mCanControlVolume = builder.canControlVolume;
        mCanSeekVideo = builder.canSeekVideo;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Read once here, and onVerticalScroll then builds on this value instead of reading the
        // stream again.
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LayoutInflater.from(mActivity).inflate(R.layout.media_controller, this);
        mTopBar = findViewById(R.id.controller_top);
        mBottomBar = findViewById(R.id.controller_bottom);
        mUnlock = findViewById(R.id.btn_unlock);
        mTitle = findViewById(R.id.controller_title);
        mInfo = findViewById(R.id.controller_info);
        mCurrentTime = findViewById(R.id.time_current);
        mEndTime = findViewById(R.id.time_total);
        mPauseButton = findViewById(R.id.btn_pause);
        mScreenSizeButton = findViewById(R.id.btn_screen_size);
        mAudioTrackButton = findViewById(R.id.btn_audio_track);
        mSeekBar = findViewById(R.id.seekbar);
        mTitle.setText(builder.title);
        mSeekBar.setEnabled(mCanSeekVideo);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player. Otherwise the bar updates made by setProgress
                // each second would trigger seeks as well.
                if (fromUser) {
                    mPlayerControlListener.seekTo(progress);
                    mCurrentTime.setText(TheUtility.stringForTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls up while the thumb is held; releasing it calls show(), which
                // restarts the hide timer.
                removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                show();
            }
        });
        setOnClick(R.id.btn_exit);
        setOnClick(R.id.btn_pause);
        setOnClick(R.id.btn_prev);
        setOnClick(R.id.btn_next);
        setOnClick(R.id.btn_lock);
        setOnClick(R.id.btn_unlock);
        setOnClick(R.id.btn_rotate);
        setOnClick(R.id.btn_screen_size);
        setOnClick(R.id.btn_zoom_in);
        setOnClick(R.id.btn_zoom_out);
        setOnClick(R.id.btn_audio_track);

        final GestureDetector gestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector goes on reporting scrolls and taps for a gesture only if the down
                // event returns true.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mIsLocked) {
                    return false;
                }
                // The larger axis of each scroll step picks seeking or brightness and volume.
                // distanceX is the previous x minus the current x, so a rightward drag is negative
                // and seeks forward.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    onHorizontalScroll(distanceX < 0);
                } else {
                    // distanceY is positive for an upward drag. Dividing by the height makes it a
                    // share of the view: 100 px on a 1000 px view gives 0.1.
                    onVerticalScroll(distanceY / Math.max(1, getHeight()), (int) e2.getX());
                }
                return true;
            }
        });
        builder.surfaceView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the surface consumes the touch.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // A brightness saved earlier is applied when the player opens; 101 means none was saved.
        float brightness = AppPreferance.getBrightness(mActivity);
        if (brightness != 101f) {
            setWindowBrightness(brightness);
        }
        // The controller starts hidden, and the first tap shows it.
        hide();
    }

    private void setOnClick(int id) {
        findViewById(id).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlClick(v.getId());
            }
        });
    }

    private void onControlClick(int id) {
        if (id == R.id.btn_exit) {
            mPlayerControlListener.exit();
            // Exit returns early, so show() at the end does not run for it.
            return;
        } else if (id == R.id.btn_pause) {
            customePushEvent();
        } else if (id == R.id.btn_prev) {
            ((VideoPlayerActivity) mActivity).loadPreviousVideo();
        } else if (id == R.id.btn_next) {
            ((VideoPlayerActivity) mActivity).loadNextVideo();
        } else if (id == R.id.btn_lock || id == R.id.btn_unlock) {
            // show() below then swaps the bars for the unlock control, or swaps them back.
            mIsLocked = id == R.id.btn_lock;
        } else if (id == R.id.btn_rotate) {
            mPlayerControlListener.toggleRotateScreen();
        } else if (id == R.id.btn_screen_size) {
            // The index goes 0, 1, 2, 0, so from "Stretch" the next press returns to "Fit Screen".
            mScreenSizeIndex = (mScreenSizeIndex + 1) % SCREEN_SIZES.length;
            mPlayerControlListener.changeScreenSize(SCREEN_SIZES[mScreenSizeIndex]);
            mScreenSizeButton.setText(SCREEN_SIZES[mScreenSizeIndex]);
            showInfo(SCREEN_SIZES[mScreenSizeIndex]);
        } else if (id == R.id.btn_zoom_in || id == R.id.btn_zoom_out) {
            // The zoom step and its limits are left to the listener.
            mPlayerControlListener.zoomVideo(id == R.id.btn_zoom_in ? ResizeSurfaceView.ZOOM_IN : ResizeSurfaceView.ZOOM_OUT);
        } else if (id == R.id.btn_audio_track) {
            ((VideoPlayerActivity) mActivity).trackListVideo();
        }
        // Every control except exit ends here, which restarts the hide timer and the progress
        // loop.
        show();
    }

    /**
     * Shows the controls (only the unlock control while locked) and hides them after a few
     * seconds.
     */
    public void show() {
        mShowing = true;
        mTopBar.setVisibility(mIsLocked ? GONE : VISIBLE);
        mBottomBar.setVisibility(mIsLocked ? GONE : VISIBLE);
        mUnlock.setVisibility(mIsLocked ? VISIBLE : GONE);
        togglePausePlay();
        // Removing before posting keeps a single progress loop and a single hide timer, however
        // often show() runs.
        removeCallbacks(mProgressRunnable);
        post(mProgressRunnable);
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_TIMEOUT);
    }

    public void hide() {
        mShowing = false;
        mTopBar.setVisibility(GONE);
        mBottomBar.setVisibility(GONE);
        mUnlock.setVisibility(GONE);
        // Only the hide timer is cancelled; the progress runnable stops itself on its next run
        // because mShowing is now false.
        removeCallbacks(mHideRunnable);
    }

    public void toggleControllerView() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public void togglePausePlay() {
        mPauseButton.setText(mPlayerControlListener.isPlaying() ? "Pause" : "Play");
    }

    /**
     * Pauses a playing video and starts a paused one.
     */
    public void customePushEvent() {
        if (mPlayerControlListener.isPlaying()) {
            mPlayerControlListener.pause();
        } else {
            mPlayerControlListener.start();
        }
        // The button label and the bar are refreshed right after the state change instead of
        // waiting for the next refresh.
        togglePausePlay();
        setProgress();
    }

    /**
     * Seeks to the current position and plays, after the audio track has changed.
     */
    public void customeseek() {
        customStartupSeek(mPlayerControlListener.getCurrentPosition());
    }

    /**
     * Seeks first, then plays. The position is narrowed to int milliseconds.
     */
    public void customStartupSeek(long position) {
        mPlayerControlListener.seekTo((int) position);
        mPlayerControlListener.start();
        togglePausePlay();
        setProgress();
    }

    /**
     * Sets the controls back for a new video.
     */
    public void resetMediaController() {
        mSeekBar.setProgress(0);
        mCurrentTime.setText(TheUtility.stringForTime(0));
        // The audio-track button stays hidden until customeMultiTrackVisiblity reports more than
        // one track for the new video.
        mAudioTrackButton.setVisibility(GONE);
        togglePausePlay();
    }

    public void setVideoTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The audio track control shows only when the video has more than one audio track.
     */
    public void customeMultiTrackVisiblity(int audioTracks) {
        mAudioTrackButton.setVisibility(audioTracks > 1 ? VISIBLE : GONE);
    }

    /**
     * A short message over the video.
     */
    public void showInfo(String info) {
        mInfo.setText(info);
        mInfo.setVisibility(VISIBLE);
        removeCallbacks(mHideInfoRunnable);
        // Each call restarts the one-second timer, so a burst of messages keeps the text up until
        // one second after the last.
        postDelayed(mHideInfoRunnable, 1000);
    }

    private void setProgress() {
        int position = mPlayerControlListener.getCurrentPosition();
        int duration = mPlayerControlListener.getDuration();
        // The maximum follows the duration on every refresh, so the bar's units stay milliseconds
        // when a new video loads.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        // A 50% buffer on a 200000 ms video gives a secondary progress of 100000.
        mSeekBar.setSecondaryProgress(mPlayerControlListener.getBufferPercentage() * duration / 100);
        mCurrentTime.setText(TheUtility.stringForTime(position));
        mEndTime.setText(TheUtility.stringForTime(duration));
    }

    @Override
    public void onSingleTap() {
        toggleControllerView();
    }

    /**
     * Seeks a step back or forward.
     */
    @Override
    public void onHorizontalScroll(boolean isForwardSeek) {
        if (!mCanSeekVideo) {
            return;
        }
        int position = mPlayerControlListener.getCurrentPosition() + (isForwardSeek ? SEEK_STEP : -SEEK_STEP);
        // The target is kept between 0 and the duration: at 1000 ms a backward step gives -1000,
        // which becomes 0.
        position = Math.max(0, Math.min(mPlayerControlListener.getDuration(), position));
        mPlayerControlListener.seekTo(position);
        setProgress();
        showInfo(TheUtility.stringForTime(position));
    }

    /**
     * distance is the scroll upwards as a share of the view's height; x is where the finger is,
     * which picks brightness (left half) or volume (right half).
     */
    @Override
    public void onVerticalScroll(float distance, int x) {
        // A touch left of the view's middle changes the brightness; the rest of the width changes
        // the volume, and only when volume control is enabled.
        if (x < getWidth() / 2) {
            WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
            // A negative screenBrightness means the window follows the system setting, so a drag
            // there starts from 0.5.
            float brightness = attributes.screenBrightness < 0 ? 0.5f : attributes.screenBrightness;
            // Upward drags brighten the screen. The floor of 0.01 keeps the window from reaching
            // zero brightness. The value is saved so that the next opening applies it.
            brightness = Math.max(0.01f, Math.min(1f, brightness + distance));
            setWindowBrightness(brightness);
            AppPreferance.setBrightness(mActivity, brightness);
            showInfo("Brightness: " + Math.round(brightness * 100) + "%");
        } else if (mCanControlVolume) {
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // With a maximum of 15, a 0.1 upward drag adds 1.5 levels.
            mVolume = Math.max(0, Math.min(max, mVolume + distance * max));
            // Flag 0 changes the volume without showing the system volume UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(mVolume), 0);
            showInfo("Volume: " + Math.round(mVolume));
        }
    }

    private void setWindowBrightness(float brightness) {
        WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        mActivity.getWindow().setAttributes(attributes);
    }

    /**
     * Collects settings for the private constructor. The title defaults to empty, and both
     * abilities default to false.
     */
    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControlListener listener;
        private String title = "";
        /**
         * Must be set before build, because the constructor attaches its touch listener to this
         * surface.
         */
        private SurfaceView surfaceView;
        private boolean canControlVolume;
        private boolean canSeekVideo;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder withVideoTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The surface whose touches the controller reads as gestures.
         */
        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder canControlVolume(boolean canControlVolume) {
            this.canControlVolume = canControlVolume;
            return this;
        }

        public Builder canSeekVideo(boolean canSeekVideo) {
            this.canSeekVideo = canSeekVideo;
            return this;
        }

        /**
         * Lays the controller over the anchor.
         */
        public VideoControllerView build(FrameLayout anchor) {
            VideoControllerView controller = new VideoControllerView(this);
            // The controller fills the anchor, so its bars lay out against the anchor's whole
            // area.
            anchor.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return controller;
        }
    }
}

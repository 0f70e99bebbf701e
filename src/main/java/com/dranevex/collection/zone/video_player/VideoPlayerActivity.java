/*
 * Plays local videos full-screen on a resizable SurfaceView, driven by a VideoControllerView that
 * calls back into this activity for play, pause, seek, rotation, zoom and next/previous. onCreate
 * reads a serialized video list and start index from the "video_info" bundle, or else takes a
 * single URI from the intent. surfaceCreated then builds the player through setupMediaPlayer.
 * onPrepared starts playback, picks the orientation, may offer to resume, and reports how many
 * audio tracks exist. Moving between videos or finishing one stores the position per video ID
 * through Preferance. mMediaPlayer and mController are shared by every callback, and a null
 * mController marks that back was pressed.
 */
package com.dranevex.collection.zone.video_player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.dranevex.collection.zone.video_player.Utils.ExtractThumbUtility;
import com.dranevex.collection.zone.video_player.Utils.ScreenUtil;
import com.dranevex.collection.zone.video_player.VideoPlayer.ResizeSurfaceView;
import com.dranevex.collection.zone.video_player.VideoPlayer.VideoControllerView;
import com.dranevex.collection.zone.video_player.Widgets.Preferance;
import com.dranevex.collection.zone.video_player.gettersetter.Video;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        VideoControllerView.MediaPlayerControlListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener {

    /**
     * Kept in a field so the item click listener in trackListVideo can dismiss the dialog it
     * belongs to.
     */
    AlertDialog levelDialog;
    /**
     * Rebuilt on each call to trackListVideo; position i in the dialog maps to
     * arrayListTrack.get(i).
     */
    ArrayList<track> arrayListTrack = new ArrayList<>();
    private AlertDialog mAlertDialog;

    protected static final int REQUEST_PHONE_STATE_PERMISSION = 101;
    private PhoneStateListener phoneStateListener;

    /**
     * Resized by adjustSize and zoomVideo using device, container or video dimensions together
     * with mScreenSize.
     */
    ResizeSurfaceView mVideoSurface;
    private View mContentView;
    private View mLoadingView;
    /**
     * Built once by setupMediaPlayer and reused for later videos; set to null only in
     * onBackPressed, which surfaceDestroyed reads as the signal to release rather than pause.
     */
    VideoControllerView mController;
    MediaPlayer mMediaPlayer;
    /**
     * Stays 0 until onPrepared reads the prepared video's size; onVideoSizeChanged and
     * onConfigurationChanged do nothing while either size is 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Scaling mode passed to adjustSize and zoomVideo; replaced by changeScreenSize.
     */
    private String mScreenSize = "Fit Screen";
    private String mVideoPath;
    private Uri mVideoUri;
    /**
     * Set by onCompletion and cleared by onPrepared and start, so loadNextVideo can store 0
     * instead of the end position.
     */
    private boolean mIsComplete;
    private String mVideoTitle;

    /**
     * Index into videos; loadNextVideo may set it to -1 for a moment while wrapping.
     */
    private int videoIndex;
    /**
     * Stays empty when the activity is opened with a plain URI, so next, previous and resume have
     * nothing to act on.
     */
    private List<Video> videos = new ArrayList<>();

    @Override
    public void onCreate( Bundle icicle ) {

        super.onCreate( icicle );

        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView( R.layout.activity_video_player );

        // The bundle must hold "video_list" as a serialized List of Video plus "video_index"; the
        // cast is unchecked.
        Bundle extras = this.getIntent().getBundleExtra( "video_info" );
        if ( extras != null ) {

            videos = ( List<Video> ) extras.getSerializable( "video_list" );
            videoIndex = extras.getInt( "video_index" );
            mVideoPath = videos.get( videoIndex ).getData();
            mVideoTitle = videos.get( videoIndex ).getTitle();
            if ( mVideoPath != null && !mVideoPath.isEmpty() ) {

                // The file path is turned into a content URI because setupMediaPlayer opens the
                // source by URI.
                mVideoUri = ExtractThumbUtility.getVideoContentUri( this, new File( mVideoPath ) );

            } else {

                finish();
            }
        } else {

            // Without the bundle, the intent's data URI is played as is and no title is set.
            mVideoUri = this.getIntent().getData();
        }

        mVideoSurface = findViewById( R.id.videoSurface );
        mContentView = findViewById( R.id.video_container );
        mLoadingView = findViewById( R.id.loading );

        // Playback starts from surfaceCreated, not here, because the player needs a surface to
        // draw on.
        mVideoSurface.getHolder().addCallback( this );

        mContentView.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View view ) {

                mController.toggleControllerView();
            }
        } );

        // The phone permission only controls call-based pausing; if it is refused, playback still
        // goes ahead through the surface callback.
        if ( ContextCompat.checkSelfPermission( this, Manifest.permission.READ_PHONE_STATE ) == PackageManager.PERMISSION_GRANTED ) {

            initViews();
        } else {

            requestPermission( Manifest.permission.READ_PHONE_STATE, getString( R.string.permission_phone_rationale ), REQUEST_PHONE_STATE_PERMISSION );
        }
    }

    @Override
    public void onBackPressed() {

        // While the controller is locked, back does nothing. Otherwise the position is saved under
        // the video's ID, the player is released, and mController is cleared before the activity
        // closes.
        if ( mController != null && !mController.isLocked() ) {

            if ( videos != null && ( videoIndex >= 0 && videoIndex < videos.size() ) ) {

                Preferance.setVideoLastPlayTrack( this, mMediaPlayer.getCurrentPosition(), videos.get( videoIndex ).get_ID() + "" );
            }
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // With mController null, surfaceDestroyed releases instead of pausing.
            mController = null;
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a player still held, for example when the activity is closed some way other
        // than back.
        resetPlayer();
    }

    /**
     * Replaces any earlier player with a new one for mVideoUri. It prepares synchronously and
     * leaves starting playback to onPrepared. On the caught failures it shows a toast and finishes
     * the activity.
     */
    private void setupMediaPlayer() {
        // Releasing first ensures only one MediaPlayer is held when switching videos.
        resetPlayer();
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnVideoSizeChangedListener( this );

        // The first video builds the controller inside videoSurfaceContainer; later videos only
        // reset its state.
        if ( mController == null ) {

            mController = new VideoControllerView.Builder( this, this )
                    .withVideoTitle( mVideoTitle )
                    .withVideoSurfaceView( mVideoSurface )
                    .canControlVolume( true )
                    .canSeekVideo( true )
                    .build( findViewById( R.id.videoSurfaceContainer ) );
        } else {

            mController.resetMediaController();
        }

        // The loading view stays visible until onPrepared hides it.
        mLoadingView.setVisibility( View.VISIBLE );

        try {

            mMediaPlayer.setDataSource( this, mVideoUri );
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener( this );

        } catch ( IllegalArgumentException e ) {

            e.printStackTrace();
            mMediaPlayer.setDisplay( mVideoSurface.getHolder() );
            Toast.makeText( this, "Can't play this video", Toast.LENGTH_SHORT ).show();
            finish();
        } catch ( SecurityException e ) {

            e.printStackTrace();
            mMediaPlayer.setDisplay( mVideoSurface.getHolder() );
            Toast.makeText( this, "Can't play this video", Toast.LENGTH_SHORT ).show();
            finish();
        } catch ( IllegalStateException e ) {

            e.printStackTrace();
            mMediaPlayer.setDisplay( mVideoSurface.getHolder() );
            Toast.makeText( this, "Can't play this video", Toast.LENGTH_SHORT ).show();
            finish();
        } catch ( IOException e ) {

            e.printStackTrace();
            mMediaPlayer.setDisplay( mVideoSurface.getHolder() );
            Toast.makeText( this, "Can't play this video", Toast.LENGTH_SHORT ).show();
            finish();
        } catch ( NullPointerException e ){

            e.printStackTrace();
            mMediaPlayer.setDisplay( mVideoSurface.getHolder() );
            Toast.makeText( this, "Can't play this video", Toast.LENGTH_SHORT ).show();
            finish();
        }

        mMediaPlayer.setDisplay( mVideoSurface.getHolder() );
    }

    /**
     * Saves the current video's position, then loads the next one, going from the last video back
     * to the first.
     */
    public void loadNextVideo() {

        if ( videos != null && ( videoIndex >= 0 && videoIndex < videos.size() ) ) {

            // A video that played to its end is saved as 0, so it is not offered for resuming.
            Preferance.setVideoLastPlayTrack(VideoPlayerActivity.this, mIsComplete ? 0 : mMediaPlayer.getCurrentPosition(), videos.get( videoIndex ).get_ID() + "" );
        }
        // Example with 3 videos at index 2: index becomes -1, the recursive call skips saving
        // because -1 is out of range, then 0 + 1 is not used since -1 + 1 = 0 < 3, so video 0
        // loads. With an empty list the recursion stops after one step.
        if ( videoIndex + 1 < videos.size() ) {

            videoIndex = videoIndex + 1;
            loadVideo();
        } else {

            // Wrap around to the first video; nothing to play when the list is empty
            videoIndex = -1;
            if ( !videos.isEmpty() ) {

                loadNextVideo();
            }
        }
    }

    /**
     * From the first video this wraps to the last one; nothing to play when the list is empty.
     */
    public void loadPreviousVideo() {

        if ( videos != null && ( videoIndex >= 0 && videoIndex < videos.size() ) ) {

            // Unlike loadNextVideo, the position is saved even if the video has completed.
            Preferance.setVideoLastPlayTrack( VideoPlayerActivity.this, mMediaPlayer.getCurrentPosition(), videos.get( videoIndex ).get_ID() + "" );
        }
        // Example with 3 videos at index 0: index becomes 2 and the last video loads. With an
        // empty list, index is left at -1 and nothing loads.
        if ( videoIndex - 1 >= 0 ) {

            videoIndex = videoIndex - 1;
            loadVideo();
        } else {

            videoIndex = videos.size() - 1;
            if ( !videos.isEmpty() ) {

                loadVideo();
            }
        }
    }

    /**
     * Lists only the audio tracks (MEDIA_TRACK_TYPE_AUDIO) as "Track 1", "Track 2" and
     * so on. trackID keeps the index in the full track array, because selectTrack needs that
     * index. Example: tracks [video, audio, audio] with track 2 selected give entries with IDs 1
     * and 2, and defaultTrack is 1.
     */
    public void trackListVideo() {

        // getSelectedTrack needs API 21; on older versions 1 is assumed as the selected index.
        int selected = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            selected = mMediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        }

        arrayListTrack.clear();

        if (mMediaPlayer != null) {

            // Only a playing video triggers customePushEvent here; the cancel listener below makes
            // the same call only when the video is not playing.
            if (mMediaPlayer.isPlaying()) {

                mController.customePushEvent();
            }
        }
        final MediaPlayer.TrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();
        int actCount = 0;
        int count = 0;
        // Stays -1 when the selected index is not an audio track, so no item is checked in the
        // dialog.
        int defaultTrack = -1;
        for (int i = 0; i < trackInfo.length; i++) {

            if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {

                if ( selected == i ) {

                    defaultTrack = actCount;
                }
                actCount = actCount + 1;
                track track = new track();
                track.setTrackID(i);
                track.setTrackName( "Track " + actCount );
                arrayListTrack.add(track);
            }
        }
        final CharSequence[] stringT = new CharSequence[arrayListTrack.size()];
        for (count = 0; count < arrayListTrack.size(); count++) {

            stringT[count] = arrayListTrack.get(count).getTrackName();
        }
        AlertDialog.Builder levelDialogBuilder = new AlertDialog.Builder( VideoPlayerActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        levelDialogBuilder.setTitle("Select audio track");

        levelDialogBuilder.setSingleChoiceItems(stringT, defaultTrack, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int item) {

                // selectTrack takes the index in the full getTrackInfo array, which is why trackID
                // is used rather than the dialog position.
                mMediaPlayer.selectTrack( arrayListTrack.get( item ).getTrackID() );
                mController.customeseek();
                levelDialog.dismiss();
            }
        });
        levelDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (mMediaPlayer != null) {

                    if ( !mMediaPlayer.isPlaying() ) {

                        mController.customePushEvent();
                    }
                }
            }
        });
        levelDialog = levelDialogBuilder.create();
        levelDialog.show();
    }

    /**
     * Needs videoIndex in range and an existing mController. It records the video as played under
     * its ID, points the path, title and URI at the new entry, and rebuilds the player.
     */
    private void loadVideo() {

        Preferance.setIsPlayVideo( VideoPlayerActivity.this, true, "" + videos.get( videoIndex ).get_ID() );
        mVideoPath = videos.get( videoIndex ).getData();
        mVideoTitle = videos.get( videoIndex ).getTitle();
        mVideoUri = ExtractThumbUtility.getVideoContentUri( this, new File( mVideoPath ) );
        mController.setVideoTitle( mVideoTitle );
        setupMediaPlayer();
    }

    @Override
    public void onVideoSizeChanged( MediaPlayer mp, int width, int height ) {

        // Skipped until onPrepared has set both sizes. Always fits with "Fit Screen" using the
        // player's current size, ignoring mScreenSize.
        if ( mVideoHeight > 0 && mVideoWidth > 0 ) {

            mVideoSurface.adjustSize( mContentView.getWidth(), mContentView.getHeight(), mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), "Fit Screen" );
            // Stores the video size on the surface view for later zoom and resize calls.
            mVideoSurface.saveMinMaxVideoSize( mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight() );
        }
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {

        super.onConfigurationChanged( newConfig );
        // Refits to the new device size using the surface's current size as the content size,
        // under the chosen mScreenSize.
        if ( mVideoWidth > 0 && mVideoHeight > 0 ) {

            mVideoSurface.adjustSize( ScreenUtil.getDeviceWidth( this ), ScreenUtil.getDeviceHeight( this ),
                    mVideoSurface.getWidth(), mVideoSurface.getHeight(), mScreenSize );
        }
    }

    /**
     * reset before release, and the null assignment afterwards, let every null check in this class
     * detect that no player is held.
     */
    private void resetPlayer() {

        if ( mMediaPlayer != null ) {

            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated( SurfaceHolder surfaceHolder ) {

        // A new surface with no player builds one; a surface coming back to a paused player
        // reattaches the display and resumes.
        if ( mMediaPlayer == null ) {

            setupMediaPlayer();
        } else {

            mMediaPlayer.setDisplay( mVideoSurface.getHolder() );
            mMediaPlayer.start();
        }
    }

    @Override
    public void surfaceChanged( SurfaceHolder surfaceHolder, int format, int width, int height ) {

    }

    @Override
    public void surfaceDestroyed( SurfaceHolder surfaceHolder ) {

        // A null controller means back was pressed, so the player is released. Otherwise it is
        // only paused so surfaceCreated can resume it.
        if ( mController == null ) {
            resetPlayer();
        } else {
            if ( mMediaPlayer != null ) {
                mMediaPlayer.pause();
            }
        }
    }

    /**
     * Runs when the source is ready. It hides the loading view and locks orientation from the
     * video's shape. It starts playback, offers resume for long videos, and shows the track
     * switcher according to the audio track count.
     */
    @Override
    public void onPrepared(MediaPlayer player) {

        mLoadingView.setVisibility(View.GONE);
        mVideoSurface.setVisibility(View.VISIBLE);
        mIsComplete = false;
        mVideoHeight = player.getVideoHeight();
        mVideoWidth = player.getVideoWidth();
        // Example: 1920x1080 requests sensor landscape. A 1080x1920 or square video requests
        // portrait.
        if (mVideoWidth > mVideoHeight) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mMediaPlayer.start();
        mController.togglePausePlay();
        // Registered only once the video is prepared, so onCompletion can advance to the next
        // video.
        mMediaPlayer.setOnCompletionListener( this );

        if (videos != null && videos.size() > 0) {

            // -1 and 0 are both skipped as nothing to resume; 0 is what loadNextVideo stores for a
            // video that ran to its end.
            long pastTrackSeek = Preferance.getVideoLastPlayTrack( VideoPlayerActivity.this, videos.get( videoIndex ).get_ID() + "" );
            // Offer to resume only for long videos (30 minutes or more)
            if (pastTrackSeek != -1 && pastTrackSeek != 0 && mMediaPlayer.getDuration() >= 1800000
                    && !Preferance.getAlwaseStartTrack(VideoPlayerActivity.this)) {

                // Called on a video just started, before asking whether to resume.
                mController.customePushEvent();
                startOverDialog(pastTrackSeek);
            }
        }

        // getTrackInfo needs API 16, so older versions count 0 audio tracks.
        MediaPlayer.TrackInfo[] trackInfo = new MediaPlayer.TrackInfo[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            trackInfo = mMediaPlayer.getTrackInfo();
        }
        int count = 0;
        for (MediaPlayer.TrackInfo info : trackInfo) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                if (info.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {

                    count++;
                }
            }
        }

        // Receives the number of audio tracks; with one or none there is nothing to switch
        // between.
        mController.customeMultiTrackVisiblity(count);
    }

    /**
     * Asks whether to resume at pastSeekValue milliseconds. RESUME hands the value to
     * customStartupSeek; START OVER and cancel call customePushEvent. The checkbox saves its state
     * to the preference at once, whichever button is pressed afterwards, and onPrepared skips this
     * dialog while that preference is true.
     */
    public void startOverDialog( final long pastSeekValue ) {

        final CheckBox checkBox = new CheckBox(this);
        checkBox.setText("Use by default");
        checkBox.setTextColor(Color.WHITE);

        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };

        // The same tint is used for the checked and unchecked states.
        int[] colors = new int[]{
                Color.parseColor("#cccccc"),
                Color.parseColor("#cccccc")
        };

        CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    Preferance.saveAlwaseStartTrack( VideoPlayerActivity.this, true );
                } else {

                    Preferance.saveAlwaseStartTrack( VideoPlayerActivity.this, false );
                }
            }
        });

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.START;

        checkBox.setLayoutParams(layoutParams);
        // Padding is in pixels, so its visual size varies with screen density.
        linearLayout.setPadding(55, 10, 10, 10);
        linearLayout.addView(checkBox);

        AlertDialog.Builder dialog = new AlertDialog.Builder( this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

        dialog.setView(linearLayout);
        dialog.setTitle( videos.get( videoIndex ).getTitle() );
        dialog.setMessage("Do you wish to resume from where you stopped?");
        dialog.setPositiveButton("RESUME", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                mController.customStartupSeek(pastSeekValue);
            }
        });

        dialog.setNegativeButton("START OVER", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                mController.customePushEvent();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mController.customePushEvent();
            }
        });
        dialog.show();
    }

    /**
     * Returns 0 when no player is held, so the controller can still poll after release.
     */
    @Override
    public int getDuration() {

        if ( mMediaPlayer != null ) {

            return mMediaPlayer.getDuration();
        } else {

            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {

        if ( mMediaPlayer != null ) {

            return mMediaPlayer.getCurrentPosition();
        } else {

            return 0;
        }
    }

    @Override
    public void seekTo( int pos ) {

        if ( mMediaPlayer != null ) {

            mMediaPlayer.seekTo( pos );
        }
    }

    @Override
    public boolean isPlaying() {

        if ( mMediaPlayer != null ) {

            return mMediaPlayer.isPlaying();
        } else {

            return false;
        }
    }

    @Override
    public boolean isComplete() {

        return mIsComplete;
    }

    /**
     * Always 0; buffering progress is not reported for these sources.
     */
    @Override
    public int getBufferPercentage() {

        return 0;
    }

    @Override
    public void pause() {

        if ( mMediaPlayer != null && mMediaPlayer.isPlaying() ) {

            mMediaPlayer.pause();
        }
    }

    @Override
    public void start() {

        // Clears mIsComplete so a restarted video is not stored as finished.
        if ( mMediaPlayer != null ) {

            mMediaPlayer.start();
            mIsComplete = false;
        }
    }

    /**
     * Both the fixed landscape and the SENSOR_LANDSCAPE that onPrepared requests count, so
     * toggleRotateScreen turns a wide video to portrait first.
     */
    @Override
    public boolean isLandscape() {

        if ( getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * Turning from portrait requests fixed landscape rather than the sensor landscape set in
     * onPrepared.
     */
    @Override
    public void toggleRotateScreen() {

        if ( isLandscape() ) {

            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        } else {

            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        }
    }

    /**
     * Stores the mode so later rotations and zooms use it, then refits at once to the video size
     * read in onPrepared.
     */
    @Override
    public void changeScreenSize( String screenSize ) {

        mScreenSize = screenSize;
        mVideoSurface.adjustSize( ScreenUtil.getDeviceWidth( this ), ScreenUtil.getDeviceHeight( this ),
                mVideoWidth, mVideoHeight, mScreenSize );
    }

    @Override
    public void zoomVideo( String scaleOption ) {

        // Uses the player's live video size. Then it shows the resulting zoom level followed by
        // "%" through the controller.
        mVideoSurface.zoomVideo( ScreenUtil.getDeviceWidth( this ), ScreenUtil.getDeviceHeight( this ),
                mMediaPlayer.getVideoWidth(), mMediaPlayer.getVideoHeight(), mScreenSize, scaleOption );
        mController.showInfo( mVideoSurface.getZoomPercentage() + "%" );
    }

    /**
     * Returns false so touches are not consumed here; taps reach the container's click listener,
     * which toggles the controller.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event ) {

        return false;
    }

    @Override
    public void exit() {

        resetPlayer();
        finish();
    }

    /**
     * mIsComplete is set before loadNextVideo, so the finished video is saved with position 0.
     * Playback then moves on and goes from the last video back to the first.
     */
    @Override
    public void onCompletion(MediaPlayer player) {

        mIsComplete = true;
        mController.resetMediaController();

        loadNextVideo();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Playback is paused only when the screen is no longer interactive. Leaving the activity
        // with the screen on relies on surfaceDestroyed to pause.
        PowerManager powerManager = ( PowerManager ) getSystemService( POWER_SERVICE );
        boolean isScreenOn;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            // If API Level is 20 or higher
            isScreenOn = powerManager.isInteractive();
        } else {

            // If API Level is lower then 20
            isScreenOn = powerManager.isScreenOn();
        }

        // isInteractive is used from API 20 and isScreenOn before that; both report whether the
        // device is awake for the user.
        if ( !isScreenOn ) {

            mMediaPlayer.pause();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {

        // A grant registers the call listener. A denial shows a dialog that cannot be dismissed by
        // tapping outside, where "Allow" asks again only if the permission is still missing.
        if ( requestCode == REQUEST_PHONE_STATE_PERMISSION ) {

            // Check if the only required permission has been granted
            if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                initViews();

            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder( this );
                builder.setTitle( "Permisssion Denied" );
                builder.setMessage( "We need 'Phone' permission for automatically video play and pause when you make phone calls. If you deny this then the video is never paused during calls." )
                        .setCancelable( false )
                        .setPositiveButton( "Allow", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick( DialogInterface dialog, int id ) {

                                if ( ContextCompat.checkSelfPermission( VideoPlayerActivity.this, Manifest.permission.READ_PHONE_STATE ) != PackageManager.PERMISSION_GRANTED ) {

                                    ActivityCompat.requestPermissions( VideoPlayerActivity.this, new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_PHONE_STATE_PERMISSION );
                                }

                            }
                        } )
                        .setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick( DialogInterface dialog, int id ) {

                                dialog.dismiss();
                            }
                        } );
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {

        // Only an OK result for the phone-state code reaches initViews.
        if ( resultCode == Activity.RESULT_OK ) {

            if ( requestCode == REQUEST_PHONE_STATE_PERMISSION ) {

                initViews();
            }
        }
    }

    /**
     * Pauses a playing video when a call rings or is answered.
     */
    public void initViews() {

        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged( int state, String phoneNumber ) {

                // Any state other than idle counts, so both a ringing phone and an answered call
                // trigger the pause.
                if ( state != TelephonyManager.CALL_STATE_IDLE && isPlaying() ) {

                    mController.customePushEvent();
                }
            }
        };
        ( ( TelephonyManager ) getSystemService( TELEPHONY_SERVICE ) ).listen( phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE );
    }

    @Override
    public void onResume() {

        super.onResume();
        // A video still playing when the activity resumes is paused.
        if ( mMediaPlayer != null && mMediaPlayer.isPlaying() ) {

            mMediaPlayer.pause();
        }
    }

    /**
     * Keeps the shown dialog in mAlertDialog. A null cancelListener makes the negative button just
     * close the dialog.
     */
    public void showAlertDialog( String title, String message, DialogInterface.OnClickListener okListener, String buttonTxt,
                                 DialogInterface.OnClickListener cancelListener, String buttonTxt2 ) {
        final AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonTxt, okListener);
        builder.setNegativeButton(buttonTxt2, cancelListener);
        mAlertDialog = builder.show();
    }

    /**
     * If the system says a rationale is due, the request is sent only after OK in the rationale
     * dialog; otherwise it is sent at once. The result arrives in onRequestPermissionsResult.
     */
    public void requestPermission( final String permission, String rationale, final int requestCode ) {

        if ( ActivityCompat.shouldShowRequestPermissionRationale( this, permission ) ) {

            showAlertDialog( getString( R.string.permission_title_rationale ), rationale,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick( DialogInterface dialog, int which ) {

                            ActivityCompat.requestPermissions( VideoPlayerActivity.this, new String[] { permission }, requestCode );
                        }
                    },
                    getString( R.string.label_ok ), null, getString( R.string.label_cancel ) );
        } else {

            ActivityCompat.requestPermissions( this, new String[] { permission }, requestCode );
        }
    }

    /**
     * One audio entry for the track dialog. trackID is the index into getTrackInfo and stays -1
     * until set, and trackName is the label shown.
     */
    class track {

        int trackID = -1;
        String trackName = "";

        public int getTrackID() {

            return trackID;
        }

        public void setTrackID(int trackID) {

            this.trackID = trackID;
        }

        public String getTrackName() {

            return trackName;
        }

        public void setTrackName(String trackName) {

            this.trackName = trackName;
        }
    }
}

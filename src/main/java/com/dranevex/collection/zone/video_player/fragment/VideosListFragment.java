/*
 * Shows a list of videos in a RecyclerView: all videos from MainActivity's shared list when no
 * arguments are given, or one folder's videos when a folder path is passed. Touches on the list
 * are fed to a gesture detector. A single tap plays a video after a two-second wait dialog and an
 * ad call, and a long press starts a contextual action mode in which taps toggle selection. The
 * action mode menu offers delete, play and details for the selected rows, and deletion runs in a
 * background task that then asks MainActivity to reload. The back key opens an exit dialog, and
 * both the exit and delete dialogs fill an ad grid over Retrofit when a connection is present.
 */
package com.dranevex.collection.zone.video_player.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranevex.collection.zone.video_player.Ads.Common_Intettitiad;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Adepter;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Client;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Confige;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Interface;
import com.dranevex.collection.zone.video_player.Asd_Api.Grid_AdModel;
import com.dranevex.collection.zone.video_player.ConnectionUtils;
import com.dranevex.collection.zone.video_player.MainActivity;
import com.dranevex.collection.zone.video_player.R;
import com.dranevex.collection.zone.video_player.Utils.MyRecyclerView;
import com.dranevex.collection.zone.video_player.Utils.TheUtility;
import com.dranevex.collection.zone.video_player.Utils.VideosAndFoldersUtility;
import com.dranevex.collection.zone.video_player.VideoPlayerActivity;
import com.dranevex.collection.zone.video_player.Widgets.Preferance;
import com.dranevex.collection.zone.video_player.adapter.VideosAdapter;
import com.dranevex.collection.zone.video_player.gettersetter.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideosListFragment extends Fragment implements RecyclerView.OnItemTouchListener,
        View.OnClickListener, ActionMode.Callback {
    /**
     * Set to the host activity in onCreateView; the delete task later casts it to MainActivity, so
     * the host must be that activity.
     */
    private Context context;
    private View view;
    private VideosAdapter videosAdapter;
    private MyRecyclerView rvVideos;
    /**
     * Holds either a newly fetched folder list or the same list object as MainActivity.videos;
     * adapter positions from the RecyclerView are used as indexes into it.
     */
    private List<Video> videos = new ArrayList<>();
    /**
     * The fragment arguments; null means "all videos", otherwise the keys "folder_path" and
     * "folder_name" are read from it.
     */
    private Bundle folderPath;
    private GestureDetectorCompat gestureDetector;
    /**
     * Non-null only while the contextual action bar is shown; onClick checks it to choose between
     * toggling selection and playing.
     */
    private ActionMode actionMode;
    /**
     * Replaced each time a grid ad response arrives, whether for the exit dialog or the delete
     * dialog.
     */
    private Ads_Adepter adsAdepter;
    Common_Intettitiad common_intettitiad;
    /**
     * One wait dialog shared by the play and delete paths; each shows it before a two-second timer
     * and dismisses it when the timer ends.
     */
    ProgressDialog   dialog1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_videos_list, container, false);

        // The ad helper is created and told to load once per view creation, so an ad can be ready
        // before the first tap.
        common_intettitiad = new Common_Intettitiad();
        common_intettitiad.Fbintertitial(getActivity(),getString(R.string.FB_StratActivity_INTERTITIAL));
        common_intettitiad.GIntertitial(getActivity());
        common_intettitiad.loadGIntettitial();
        // Created here and reused by every timer, instead of being built anew for each tap.
        dialog1 = new ProgressDialog(getActivity());
        dialog1.setMessage("Please Wait Show Ads.....");

        context = getActivity();

        // getting videos
        folderPath = getArguments();
        // With a folder argument only that folder's videos are fetched; without one the shared
        // list is used directly, not a copy.
        if (folderPath != null) {
            videos = new VideosAndFoldersUtility(getActivity())
                    .fetchVideosByFolder(folderPath.getString("folder_path"));
        } else {
            videos = MainActivity.videos;
        }

        videosAdapter = new VideosAdapter(context, videos);
        rvVideos = view.findViewById(R.id.rv_videos);
        rvVideos.setAdapter(videosAdapter);
        rvVideos.setLayoutManager(new LinearLayoutManager(context));
        // Registering the fragment lets onInterceptTouchEvent see every touch on the list and pass
        // it to the gesture detector.
        rvVideos.addOnItemTouchListener(this);

        // Built after the listener is added but before any touch can arrive, since touches come
        // only after onCreateView returns the view.
        gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        return view;
    }

    @Override
    public void onPause() {
        // Finishing the mode triggers onDestroyActionMode, which clears the selections and resets
        // actionMode to null.
        if (actionMode != null)
            actionMode.finish(); // finish the action mode when we are about paused.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A folder list shows its capitalised folder name as the title; the all-videos list shows
        // the fixed string resource.
        if (folderPath != null) {
            ((MainActivity) getActivity()).setActionBarTitle(capitalFirstLatter(folderPath.get("folder_name").toString()));
        } else {
            ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.all_videos));
        }
        // The root view must be focusable and focused, or the key listener set below would not
        // receive the back key; this is redone on every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP opens the exit dialog once per press rather than for
                // both the down and the up event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog();
                    return true;
                }
                return false;
            }
        });
        if (videosAdapter != null) {
            videosAdapter.notifyDataSetChanged(); // update the data as it might be changed if you return from settings screen.
        }
    }

    /**
     * Creates the fragment without arguments, so folderPath stays null and the full video list is
     * shown.
     */
    public static VideosListFragment newInstance() {
        return new VideosListFragment();
    }

    @Override
    public void onClick(final View v) {

        // A tap on empty space in the list arrives as null from findChildViewUnder, and it is
        // ignored here.
        if (v == null) {
            return;
        }

        if (v.getId() == R.id.video_item) {

            // While the action mode is active a tap toggles that row; otherwise it plays the row
            // after the wait.
            final int selectedItemPosition = rvVideos.getChildAdapterPosition(v);
            if (actionMode != null) {
                myToggleSelection(selectedItemPosition);
                actionMode.invalidate();
                // Deselecting the last selected row closes the action mode instead of leaving an
                // empty selection open.
                if (videosAdapter.getSelectedItemCount() == 0) {
                    actionMode.finish();
                }
            } else {

                dialog1.show();
                // Waits 2000 ms with 1000 ms ticks that do nothing; when it finishes, the video is
                // started first, then the ad is shown and the wait dialog is dismissed.
                new CountDownTimer( 2000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }
                    @Override
                    public void onFinish() {
                        playVideo(selectedItemPosition);

                        common_intettitiad.showFIntettitial(getActivity());
                        dialog1.dismiss();
                    }
                }.start();



            }
        }
    }


    /**
     * Starts playing the video.
     *
     * @param selectedItemPosition position of the video to play
     */
    private void playVideo(int selectedItemPosition) {
        // The timer fires two seconds after the tap, so the fragment may already be gone; nothing
        // is started in that case.
        if (isAdded()) { // check fragment is added to MainActivity
            // A negative position, for example when the row has no adapter position, skips
            // playback.
            if (selectedItemPosition >= 0) {
                // Below API 23 there is no write-settings check and the player starts directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent videoPlayer = new Intent(getActivity(), VideoPlayerActivity.class);
                    // Rows with null data are skipped without any message.
                    if (videos.get(selectedItemPosition).getData() != null) {
                        Bundle extras = new Bundle();
                        extras.putInt("video_index", selectedItemPosition);
                        // The whole list is passed together with the index so the player can move
                        // between videos; the cast succeeds only if the list object implements
                        // Serializable.
                        extras.putSerializable("video_list", (Serializable) videos);
                        videoPlayer.putExtra("video_info", extras);
                        startActivity(videoPlayer);
                    }
                } else {
                    // Playing requires the WRITE_SETTINGS permission
                    if (Settings.System.canWrite(getActivity())) {
                        if (view != null) // To play the Sound effect, When User clicks on video item
                            view.playSoundEffect(SoundEffectConstants.CLICK);
                        Intent videoPlayer = new Intent(getActivity(), VideoPlayerActivity.class);
                        if (videos.get(selectedItemPosition).getData() != null) {
                            Bundle extras = new Bundle();
                            extras.putInt("video_index", selectedItemPosition);
                            extras.putSerializable("video_list", (Serializable) videos);
                            videoPlayer.putExtra("video_info", extras);
                            startActivity(videoPlayer);
                            // Only this branch records the played video, by its id turned into a
                            // string, through Preferance.
                            Preferance.setIsPlayVideo(getActivity(), true, "" + videos.get(selectedItemPosition).get_ID());
                        }
                    } else {
                        // Without the permission the system settings screen for this package is
                        // opened and nothing is played; the user has to tap the video again after
                        // granting it.
                        Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        Uri uri = Uri.parse("package:com.dranevex.collection.zone.video_player");
                        i.setData(uri);
                        startActivity(i);
                        Toast.makeText(context, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * On selecting any view set chackable background to it and change the title of
     * CAB according to the number of items selected. This method provides the visual effect
     * of selecting any item.
     *
     * @param itemPosition position of the item which is selected.
     */
    private void myToggleSelection(int itemPosition) {
        // The adapter tracks the selection, and the action bar title shows the new count through
        // the selected_count format string.
        videosAdapter.toggleSelection(itemPosition);
        actionMode.setTitle(getString(R.string.selected_count,
                videosAdapter.getSelectedItemCount()));
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only observes touches; returning false leaves scrolling and normal handling
        // to the RecyclerView.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Called when startActionMode runs from a long press; returning true keeps the mode open.
        mode.getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // hide the play button, if more than 1 items are selected
        if (videosAdapter.getSelectedItemCount() == 1) {
            menu.getItem(0).setVisible(true);
        } else if (videosAdapter.getSelectedItemCount() > 1) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Read once when the menu item is clicked, and then used again later inside the two-second
        // timers.
        final List<Integer> selectedItemPositions = videosAdapter.getSelectedItems();

        switch (item.getItemId()) {
            case R.id.menu_delete:
                // Reuses the name_dialoge layout: the yes/rate_us row becomes the confirm action
                // and the no/exit row becomes cancel.
                final Dialog dialog=new Dialog(context, android.R.style.Theme_Light);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.name_dialoge);
                TextView title=dialog.findViewById(R.id.title);
                TextView yes = dialog.findViewById(R.id.yes);
                yes.setText("YES");
                TextView no = dialog.findViewById(R.id.no);
                no.setText("NO");
                title.setText("ARE SURE DELETE VIDEO ?");
                LinearLayout rate_us = dialog.findViewById(R.id.lout_rate_us);
                LinearLayout exit = dialog.findViewById(R.id.lout_exit);
                RecyclerView recyclerView=dialog.findViewById(R.id.AdsList);
                recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(),3));
                // Ads are requested only when a connection is present; the dialog is shown
                // straight away and the grid is filled whenever the response arrives.
                if(ConnectionUtils.isConnected(dialog.getContext()))
                {
                    try {
                        Ads_Client.getClient().create(Ads_Interface.class).getGridAd(
                                Ads_Confige.ApiKey,
                                Ads_Confige.Ads_Id).enqueue(new Callback<Grid_AdModel>() {
                            @Override
                            public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {
                                // The adapter is set only for a non-null body with success equal
                                // to 1 and non-null data; on any other response, or on failure,
                                // the grid stays empty.
                                if (response.body() != null && response.body().getSuccess()==1){
                                    if (response.body().getCategorydata()!=null){
                                        adsAdepter=new Ads_Adepter(dialog.getContext(),response.body().getCategorydata());
                                        recyclerView.setAdapter(adsAdepter);
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<Grid_AdModel> call, Throwable t) {
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                rate_us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // One delete per dialog: a second tap during the wait would remove rows again.
                        view.setEnabled(false);
                        dialog1.show();
                        new CountDownTimer( 2000, 1000) {
                            @Override
                            public void onTick(long l) {
                            }
                            @Override
                            public void onFinish() {
                                // Ids are collected before each row is removed, because after a
                                // removal the positions would refer to other rows.
                                List<Long> videosIds = new ArrayList<>();
                                // Walking from the last selected position backwards means each
                                // removal only shifts rows that were already handled, as long as
                                // the positions are in ascending order.
                                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                                    int selectedItemPosition = selectedItemPositions.get(i);
                                    videosIds.add(videos.get(selectedItemPosition).get_ID());
                                    videosAdapter.removeItem(selectedItemPosition);
                                }
                                // The files are deleted off the main thread by id; MainActivity is
                                // reloaded when the task finishes.
                                new AsyncDeleteVideos().execute(videosIds);
                                common_intettitiad.showFIntettitial(getActivity());
                                // Finishing the mode runs onDestroyActionMode, which clears the
                                // adapter selections after the rows are gone.
                                mode.finish();
                                dialog1.cancel();
                                dialog.dismiss();
                            }
                        }.start();


                    }
                });
                exit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // Returning true marks the click as handled while the confirmation dialog stays
                // open.
                return true;

            case R.id.menu_play:

                dialog1.show();
                new CountDownTimer( 2000, 1000) {
                    @Override
                    public void onTick(long l) {
                    }
                    @Override
                    public void onFinish() {
                        // Taking the first entry is enough because the play item is visible only
                        // when exactly one row is selected.
                        playVideo(selectedItemPositions.get(0));

                        common_intettitiad.showFIntettitial(getActivity());
                        dialog1.dismiss();
                    }
                }.start();


                return true;

            case R.id.menu_details:
                View dialogView = null;
                Button btnOk = null;
                // One selected video gets the full details layout; two or more get a summary with
                // the count and the total size.
                if (videosAdapter.getSelectedItemCount() == 1) { // show details of video
                    dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video, null);
                    final TextView video_title_detail = dialogView.findViewById(R.id.video_title);
                    final TextView video_name_detail = dialogView.findViewById(R.id.video_name);
                    final TextView video_path = dialogView.findViewById(R.id.video_path);
                    final TextView video_date_added = dialogView.findViewById(R.id.video_date_added);
                    final TextView video_mime = dialogView.findViewById(R.id.video_mime);
                    final TextView video_resolution = dialogView.findViewById(R.id.video_resolution);
                    final TextView video_duration = dialogView.findViewById(R.id.video_duration);
                    final TextView video_size_details = dialogView.findViewById(R.id.video_size);
                    btnOk = dialogView.findViewById(R.id.btn_ok);

                    // With a single selection this loop runs once and fills each field from that
                    // video.
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        int selectedItemPosition = selectedItemPositions.get(i);

                        video_title_detail.setText(videos.get(selectedItemPosition).getTitle());
                        video_name_detail.setText(videos.get(selectedItemPosition).getName());
                        video_path.setText(videos.get(selectedItemPosition).getData());
                        video_date_added.setText(videos.get(selectedItemPosition).getDateAdded());
                        video_mime.setText(videos.get(selectedItemPosition).getMime());
                        video_resolution.setText(videos.get(selectedItemPosition).getResolution());
                        video_duration.setText(videos.get(selectedItemPosition).getDuration());
                        video_size_details.setText(videos.get(selectedItemPosition).getSizeReadable());
                    }
                } else { // if more than one item is selected, then show multiple videos details dialog

                    dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                    final TextView video_size = dialogView.findViewById(R.id.video_size);
                    btnOk = dialogView.findViewById(R.id.btn_ok);

                    final TextView totalSelectedVideos = dialogView.findViewById(R.id.total_selected);
                    totalSelectedVideos.setText("" + videosAdapter.getSelectedItemCount());

                    // The sizes of all selected videos are added up as a long and then formatted
                    // once; for example, three videos of 1,048,576 bytes each give 3,145,728 bytes
                    // before formatting.
                    long totalVideoSize = 0;
                    // iterate all the videos selected by user
                    for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                        totalVideoSize += videos.get(selectedItemPositions.get(i)).getSize();
                    }
                    video_size.setText(TheUtility.humanReadableByteCount(totalVideoSize, false));

                }

                final Dialog details = new Dialog(getActivity());
                details.setContentView(dialogView);
                details.show();
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        details.dismiss();
                    }
                });
                // Unlike delete and play, this path falls through to return false, and the action
                // mode and selection stay in place after the dialog opens.
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resetting to null sends later taps back to the play path and lets a new long press start
        // another mode.
        actionMode = null;
        videosAdapter.clearSelections(); // when CAB is destroyed, remove all selections
    }



    /**
     * Turns raw list touches into taps and long presses, and maps each one to the row view under
     * the touch point.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Confirmed single taps exclude the first tap of a double tap; the row under the
            // finger, or null, goes to onClick.
            VideosListFragment.this.onClick(rvVideos.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View v = rvVideos.findChildViewUnder(e.getX(), e.getY());
            // A long press is ignored while a mode is already active or when it lands on empty
            // space.
            if (actionMode == null && v != null) {
                // The fragment is the callback, so the menu is inflated in onCreateActionMode
                // before the first row is toggled.
                actionMode = getActivity().startActionMode(VideosListFragment.this);
                myToggleSelection(rvVideos.getChildAdapterPosition(v));
                super.onLongPress(e);
            }
        }
    }

    /**
     * Async task which deletes the videos according to their ids
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {
        /**
         * SafeVarargs is allowed here because the method is final; only the first list in the
         * array is used.
         */
        @SafeVarargs
        @Override
        public final Void doInBackground(List<Long>... lists) {
            // The activity kept in context, as the fragment may be detached before this runs.
            new VideosAndFoldersUtility(context).deleteVideos(lists[0]);
            // There is nothing to hand to onPostExecute, so null is returned.
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the main thread after the deletion, and asks MainActivity to reload its
            // videos and folders with the flag set to true.
            super.onPostExecute(aVoid);
            ((MainActivity) context).loadVideosAndFoldersList(true);
        }
    }

    /**
     * Upper-cases only the first character: "camera" becomes "Camera". An empty string is returned
     * unchanged, and if any exception is thrown the input is returned as it was.
     */
    private String capitalFirstLatter(String str) {
        try {
            if (str.length() > 0) {
                str = str.substring(0, 1).toUpperCase() + str.substring(1);
            }
        } catch (Exception e) {
            return str;
        }
        return str;
    }


    /**
     * Opened by the back key from onResume; it reuses the same layout as the delete confirmation,
     * with the labels set to rate and exit.
     */
    public void dialog(){
        final Dialog dialog=new Dialog(context, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.name_dialoge);
        TextView title=dialog.findViewById(R.id.title);
        TextView yes = dialog.findViewById(R.id.yes);
        yes.setText("RATE");
        TextView no = dialog.findViewById(R.id.no);
        no.setText("EXIT");
        title.setText("ARE SURE EXIT ?");
        LinearLayout rate_us = dialog.findViewById(R.id.lout_rate_us);
        LinearLayout exit = dialog.findViewById(R.id.lout_exit);
        RecyclerView recyclerView=dialog.findViewById(R.id.AdsList);
        recyclerView.setLayoutManager(new GridLayoutManager(dialog.getContext(),3));

        // Same ad grid request as in the delete dialog; without a connection the grid stays empty.
        if(ConnectionUtils.isConnected(dialog.getContext()))
        {
            try {
                Ads_Client.getClient()
                        .create(Ads_Interface.class)
                        .getGridAd(
                                Ads_Confige.ApiKey,
                                Ads_Confige.Ads_Id)
                        .enqueue(new Callback<Grid_AdModel>() {
                            @Override
                            public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {
                                if (response.body() != null && response.body().getSuccess()==1){
                                    if (response.body().getCategorydata()!=null){
                                        adsAdepter=new Ads_Adepter(dialog.getContext(),response.body().getCategorydata());
                                        recyclerView.setAdapter(adsAdepter);
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Call<Grid_AdModel> call, Throwable t) {

                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The store's web page is tried first; if no activity can handle it, the
                    // market scheme URI for the same package is tried instead.
                    startActivity( new Intent( Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="+ context.getPackageName())));
                }catch (ActivityNotFoundException e){
                    startActivity( new Intent( Intent.ACTION_VIEW,
                            Uri.parse("market://details?id="+ context.getPackageName())));
                }
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the task to the background and then ends this process.
                getActivity().moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                dialog.cancel();
            }
        });
        dialog.show();
    }
}

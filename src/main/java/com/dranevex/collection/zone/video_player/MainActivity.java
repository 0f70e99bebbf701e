/*
 * Hosts the video browser: it shows banner ads, makes sure storage read permission is held, then
 * scans videos and folders on a background task and shows the list fragment. Scanning starts
 * either straight from onCreate or after the permission result, both through
 * loadVideosAndFoldersList. The task stores its results in the static videos and folders lists,
 * sorting folders by name. Only a non-refresh load swaps in a new VideosListFragment; a refresh
 * just replaces the lists.
 */
package com.dranevex.collection.zone.video_player;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.dranevex.collection.zone.video_player.Ads.Common_Bannerad;
import com.dranevex.collection.zone.video_player.Utils.Constants;
import com.dranevex.collection.zone.video_player.Utils.VideosAndFoldersUtility;
import com.dranevex.collection.zone.video_player.Widgets.PermissionUtils;
import com.dranevex.collection.zone.video_player.fragment.VideosListFragment;
import com.dranevex.collection.zone.video_player.gettersetter.Folder;
import com.dranevex.collection.zone.video_player.gettersetter.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity extends AppCompatActivity implements Constants {
    private static final String TAG = "MainActivity";
    public static Parcelable lastscrollingposition;
    public static Toolbar toolbar;
    Common_Bannerad common_bannerad;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Static, so each scan replaces the lists wholesale and they can be read without a reference
     * to this activity; they stay empty until the first scan finishes.
     */
    public static List<Folder> folders = new ArrayList<>();
    public static List<Video> videos = new ArrayList<>();
    Snackbar snackbar;
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        NativeAdLayout nativeAdLayout = findViewById(R.id.banner_container1);
        AdView fadView = findViewById(R.id.adView1);
        common_bannerad=new Common_Bannerad();
        common_bannerad.loadbannerad(this,nativeAdLayout,getString(R.string.FB_Main_Activity_Nativ_Banner),fadView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coordinatorLayout = findViewById(R.id.CoordinatorLayout);
        // Request code 12 here must match the case in onRequestPermissionsResult, which is where a
        // granted request starts the scan.
        if (PermissionUtils.isDeviceInfoGranted(this)) {
            loadVideosAndFoldersList(false);
        } else
            PermissionUtils.requestPermissions(this, 12, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public void setActionBarTitle(String string) {
        // The title goes to the toolbar that onCreate set as the support action bar.
        getSupportActionBar().setTitle(string);
    }
    /**
     * Each call starts a new scan; passing true keeps the shown fragment and only refreshes the
     * static lists.
     */
    public void loadVideosAndFoldersList(boolean isrefresh) {
        new AsyncLoadVideosAndFolder().execute(isrefresh);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose share and rate items onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        return true;
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items and any other item return true, marking the selection as consumed.
        switch (item.getItemId()) {
            case R.id.nav_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                // The store link is built from getPackageName, so it follows the installed package
                // id.
                share.putExtra(Intent.EXTRA_TEXT,"Hey! I Just Download this awesome Video Player this player allows you to watch multiple videos of any format. Download app from : " + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                share.setType("text/*");
                startActivity(Intent.createChooser(share, "Share Application"));
                break;
            case R.id.nav_rate_app:
                Intent rateApp = new Intent(Intent.ACTION_VIEW);
                rateApp.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(rateApp);
                break;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // storage permission request code
            case 12:
                // An empty result array, as when the request is interrupted, counts as denied.
                boolean permission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permission)
                    loadVideosAndFoldersList(false);
                else {
                    // The indefinite snackbar stays until OK is pressed; OK checks again, loading
                    // at once if access was granted meanwhile, otherwise repeating the request
                    // with code 12.
                    snackbar = Snackbar.make(coordinatorLayout, "Storage access permission is required to scan and play media files on device.", Snackbar.LENGTH_INDEFINITE)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    snackbar.dismiss();
                                    if (PermissionUtils.isDeviceInfoGranted(MainActivity.this)) {
                                        loadVideosAndFoldersList(false);
                                    } else
                                        PermissionUtils.requestPermissions(MainActivity.this, 12, Manifest.permission.READ_EXTERNAL_STORAGE);
                                }
                            });
                    snackbar.setActionTextColor(Color.BLUE);
                    View snackBarView = snackbar.getView();
                    TextView textView = snackBarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                break;
            default:
                // Any other request code is passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The task's Boolean argument is the refresh flag; only refresh[0] is read.
     */
    public class AsyncLoadVideosAndFolder extends AsyncTask<Boolean, Void, Void> {
        boolean isRefresh;

        @Override
        public void onPreExecute() {
        }

        @Override
        public Void doInBackground(Boolean... refresh) {
            // Runs off the main thread; the flag is kept for onPostExecute, which runs on the main
            // thread.
            isRefresh = refresh[0];
            VideosAndFoldersUtility masterUtil = new VideosAndFoldersUtility(MainActivity.this);
            videos = masterUtil.fetchAllVideos();
            folders = masterUtil.fetchAllFolders();
            // Sorted in the background so the fragment shown in onPostExecute reads folders
            // already in name order.
            Collections.sort(folders,new FolderNameComparator());
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                // The list is committed even after the state was saved, so it still shows when the
                // scan ends while the activity is in the background.
                if (!isRefresh)
                    getFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, VideosListFragment.newInstance(),"home").commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
        /**
         * String.compareTo orders by character code, so the sort is case-sensitive: a folder named
         * Zoo comes before one named alpha because Z is 90 and a is 97.
         */
        class FolderNameComparator implements Comparator<Folder>{
            @Override
            public int compare(Folder folder, Folder t1) {
                return folder.getName().compareTo(t1.getName());
            }
        }
    }

}

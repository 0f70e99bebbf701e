/*
 * Start screen that shows native and banner ads, prepares interstitials, and offers three buttons:
 * more apps, rate, and start. Start, when a network is connected, opens a dialog with another
 * native ad and a three-column grid of ads fetched over Retrofit. Its exit control waits two
 * seconds behind a progress dialog, then opens MainActivity, shows the Facebook interstitial and
 * finishes this activity. Offline, start only shows a toast.
 */
package com.dranevex.collection.zone.video_player;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.dranevex.collection.zone.video_player.Ads.Common_Bannerad;
import com.dranevex.collection.zone.video_player.Ads.Common_Intettitiad;
import com.dranevex.collection.zone.video_player.Ads.Common_nativeads;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Adepter;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Client;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Confige;
import com.dranevex.collection.zone.video_player.Asd_Api.Ads_Interface;
import com.dranevex.collection.zone.video_player.Asd_Api.Grid_AdModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Prepared in onCreate and shown only when the dialog's exit wait ends.
     */
    Common_Intettitiad common_intettitiad;
    RelativeLayout btn_more,btn_rate,btn_start;
    ProgressDialog dialog1;
    private Ads_Adepter adsAdepter;
    Common_Bannerad common_bannerad;
    Common_nativeads common_nativeads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as window features can't be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        NativeAdLayout nativeAdLayout = findViewById(R.id.banner_container);
        NativeAdLayout nativeAdLayoutA = findViewById(R.id.facebook_native_lay);
        LinearLayout googleNativeLay=findViewById(R.id.google_native_lay);
        common_nativeads=new Common_nativeads();
        // The same native ad unit id is loaded again inside the start dialog.
        common_nativeads.loadnative(this,nativeAdLayoutA,googleNativeLay, getString(R.string.FB_StratActivity_NATIVE));
        AdView fadView = findViewById(R.id.adView);
        common_bannerad=new Common_Bannerad();
        common_bannerad.loadbannerad(this,nativeAdLayout,getString(R.string.FB_StratActivity_Nativ_Banner),fadView);
        // Set up early so an ad can load before the exit wait ends; of the two, this activity
        // shows only the Facebook interstitial.
        common_intettitiad=new Common_Intettitiad();
        common_intettitiad.Fbintertitial(this,getString(R.string.FB_StratActivity_INTERTITIAL));
        common_intettitiad.GIntertitial(this);
        common_intettitiad.loadGIntettitial(); //google  load
        // Progress dialog shown during the two-second wait before MainActivity opens, and
        // cancelled when it ends.
        dialog1 = new ProgressDialog(this);
        dialog1.setMessage("Please Wait Show Ads.....");

        btn_start=findViewById(R.id.btn_start);
        btn_more=findViewById(R.id.btn_more);
        btn_rate=findViewById(R.id.btn_rate_us);

        // This activity is the single listener for all three buttons, dispatching by view id in
        // onClick.
        btn_more.setOnClickListener(this);
        btn_rate.setOnClickListener(this);
        btn_start.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_more:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(intent);
                    break;

            case R.id.btn_rate_us:

                // The https store link is tried first; if starting it throws, as when nothing
                // handles it, the market scheme is tried.
                try {
                    Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(rateApp);
                } catch (Exception anfe) {
                    Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateApp);
                }
                break;

            case R.id.btn_start:
                if (ConnectionUtils.isConnected(getApplicationContext())) {
                    final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
                    // Cancelable, so back closes the dialog without starting MainActivity or
                    // showing the interstitial.
                    dialog.setCancelable(true);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_dialoge);
                    NativeAdLayout nativeAdLayout = dialog.findViewById(R.id.facebook_native_lay01);
                    LinearLayout googleNativeLay=dialog.findViewById(R.id.google_native_lay01);
                    // A new Common_nativeads replaces the field, loading the same unit into the
                    // dialog's own containers.
                    common_nativeads=new Common_nativeads();
                    common_nativeads.loadnative(this,nativeAdLayout,googleNativeLay, getString(R.string.FB_StratActivity_NATIVE));
                    LinearLayout lout_exit = dialog.findViewById(R.id.lout_exit);
                    final RecyclerView recyclerView =dialog.findViewById(R.id.AdsList);
                    GridLayoutManager mLayoutManager = new GridLayoutManager(dialog.getContext(),3);
                    recyclerView.setLayoutManager(mLayoutManager);
                    // The grid is only requested while connected; otherwise the dialog shows with
                    // an empty grid.
                    if (ConnectionUtils.isConnected(dialog.getContext())) {
                        try {
                            // Ads_Confige supplies the key and id sent with the request; enqueue
                            // runs it asynchronously and the try only covers setting up the call.
                            Ads_Interface cr = Ads_Client.getClient().create(Ads_Interface.class);
                            Call<Grid_AdModel> call = cr.getGridAd(Ads_Confige.ApiKey,Ads_Confige.Ads_Id);
                            call.enqueue(new Callback<Grid_AdModel>() {
                                @Override
                                public void onResponse(Call<Grid_AdModel> call, Response<Grid_AdModel> response) {
                                    // Retrofit delivers these callbacks on the main thread, so the
                                    // adapter is attached here directly; a null body, a success
                                    // other than 1 or null category data leaves the grid empty.
                                    if (response.body() != null && response.body().getSuccess() == 1) {
                                        if (response.body().getCategorydata() != null) {
                                            adsAdepter = new Ads_Adepter(dialog.getContext(), response.body().getCategorydata());
                                            recyclerView.setAdapter(adsAdepter);
                                        }
                                    }
                                }

                                // Failures are ignored, leaving the grid empty while the rest of
                                // the dialog still works.
                                @Override
                                public void onFailure(Call<Grid_AdModel> call, Throwable t) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    lout_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // One wait per dialog, so MainActivity opens once.
                            view.setEnabled(false);
                            dialog1.show();
                            // Counts 2000 ms with 1000 ms ticks that do nothing, so only onFinish
                            // matters, two seconds after the tap.
                            new CountDownTimer(2000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                }
                                public void onFinish() {
                                    // MainActivity starts before this activity finishes; the
                                    // dialog is dismissed before finish so its window isn't left
                                    // on a finishing activity.
                                    Intent install = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(install);
                                    common_intettitiad.showFIntettitial(StartActivity.this);
                                    dialog.dismiss();
                                    finish();
                                    // The progress dialog is cancelled last, after the activity
                                    // has been asked to finish.
                                    dialog1.cancel();                                }
                            }.start();

                        }
                    });
                    dialog.show();
                    } else {
                        // Offline, no dialog opens, so this path never reaches MainActivity.
                        Toast.makeText(this, "Please Check your Internet Connection !!!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }



}

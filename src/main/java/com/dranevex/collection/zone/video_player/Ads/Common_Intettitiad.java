/*
 * Manages a Facebook interstitial with a Google interstitial and then a StartApp ad as fallbacks.
 * Fbintertitial creates and loads the Facebook ad; GIntertitial creates the Google ad object
 * without loading it and reloads it after each close. showFIntettitial shows the Facebook ad if it
 * is loaded, and otherwise requests a Google load and at once tries to show the Google ad. Because
 * that load is asynchronous, the immediate show succeeds only if an earlier Google load has
 * already finished; otherwise StartApp is shown. Each public call updates the shared context
 * field, which the StartApp fallback uses.
 */
package com.dranevex.collection.zone.video_player.Ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.dranevex.collection.zone.video_player.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class Common_Intettitiad {
    InterstitialAd Fbintettitial;
    Context context;
    com.google.android.gms.ads.InterstitialAd GIntertitial;


    public void Fbintertitial(Context con, String Fb_Intettitial) {
        this.context = con;
        Fbintettitial = new InterstitialAd(con, Fb_Intettitial);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (Fbintettitial != null && Fbintettitial.isAdLoaded()) {
                    Fbintettitial.loadAd();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        Fbintettitial.setAdListener(interstitialAdListener);
        Fbintettitial.loadAd();
    }

    public void showFIntettitial(Context con) {
        this.context = con;
        if (Fbintettitial != null && Fbintettitial.isAdLoaded()) {
            Fbintettitial.show();
        } else {
            // Fall back to the Google interstitial
            loadGIntettitial();
            showGIntettitial();
        }
    }


    public void GIntertitial(Context con) {
        this.context = con;
        GIntertitial = new com.google.android.gms.ads.InterstitialAd(con);
        // The Google ad unit id comes from a string resource rather than from a parameter.
        GIntertitial.setAdUnitId(con.getString(R.string.Google_Intertitial));
        GIntertitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Requests a fresh ad after each close so that a later show can find one already
                // loaded.
                loadGIntettitial();
            }
        });

    }

    public void loadGIntettitial() {
        // Does nothing if GIntertitial has not been called yet or if an ad is already loaded,
        // which avoids a duplicate request.
        if (GIntertitial != null && !GIntertitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            GIntertitial.loadAd(adRequest);
        }

    }


    private void showGIntettitial() {
        if (GIntertitial != null && GIntertitial.isLoaded()) {
            GIntertitial.show();
        } else {
            // Uses the context most recently stored by showFIntettitial or by one of the setup
            // methods.
            StartAppAd.showAd(context);
        }
    }

}

/*
 * loadnative starts a Facebook native load and keeps the ad in the public nativeAd field. Its
 * listener does one of two things. When the load completes it builds the Facebook view into
 * nativeAdLayout. When the load fails it hides that layout, shows googleLayout and starts a Google
 * AdLoader, whose ad is drawn there instead. Both branches build their views in code from the
 * Context rather than inflating a layout. Each branch empties its target layout before adding the
 * new ad view.
 */
package com.dranevex.collection.zone.video_player.Ads;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dranevex.collection.zone.video_player.R;

import java.util.Arrays;

/**
 * Shows a Facebook native ad inside a given layout and switches to a Google native ad if that
 * load fails.
 */
public class Common_nativeads {
    /**
     * Holds the ad from the latest loadnative call. A later call replaces it, and onAdLoaded
     * compares against it.
     */
    public NativeAd nativeAd;

    public void loadnative(final Context con, final NativeAdLayout nativeAdLayout, final LinearLayout googleLayout, String placementId) {
        nativeAd = new NativeAd(con, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the Google native ad when the Facebook ad fails
                nativeAdLayout.setVisibility(View.GONE);
                googleLayout.setVisibility(View.VISIBLE);
                loadGoogleNative(con, googleLayout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // An ad whose load finishes after a newer loadnative call no longer equals
                // nativeAd, so it is dropped instead of shown.
                if (nativeAd == ad) {
                    showAd(con, nativeAd, nativeAdLayout);
                }
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // The load starts only after the listener is attached, so its callbacks reach the listener
        // set above.
        nativeAd.loadAd();
    }

    private void showAd(Context con, NativeAd ad, NativeAdLayout nativeAdLayout) {
        // Detaches any views this ad was registered with before, so the new container built below
        // is its only registration.
        ad.unregisterView();
        LinearLayout adView = new LinearLayout(con);
        adView.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(con);
        title.setText(ad.getAdvertiserName());
        MediaView media = new MediaView(con);
        Button callToAction = new Button(con);
        callToAction.setText(ad.getAdCallToAction());
        adView.addView(title);
        adView.addView(media);
        adView.addView(callToAction);
        // Empties the layout first, so repeated loads into the same layout replace the ad view
        // instead of stacking them.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adView);
        // The whole container is registered, with media as the media view and the title and
        // call-to-action button as the views that respond to clicks.
        ad.registerViewForInteraction(adView, media, Arrays.<View>asList(title, callToAction));
    }

    private void loadGoogleNative(final Context con, final LinearLayout googleLayout) {
        // The Google ad unit id is read from a string resource each time the fallback runs.
        new AdLoader.Builder(con, con.getString(R.string.Google_Native))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(con);
                        TextView headline = new TextView(con);
                        headline.setText(unifiedNativeAd.getHeadline());
                        adView.addView(headline);
                        adView.setHeadlineView(headline);
                        // The ad is bound after its headline view is set on the ad view, as the
                        // Google native ad view expects its asset views to be in place first.
                        adView.setNativeAd(unifiedNativeAd);
                        googleLayout.removeAllViews();
                        googleLayout.addView(adView);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}

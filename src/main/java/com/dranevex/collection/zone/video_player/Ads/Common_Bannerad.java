/*
 * Loads a Facebook native banner into a given NativeAdLayout and, if that load fails, hides the
 * layout and loads a Google AdView banner in its place. loadbannerad stores the context, creates
 * the banner ad with a listener and starts the load; the listener's onAdLoaded hands the ad to
 * bannerShowAd, which inflates the banner layout, fills it with the ad's text and registers the
 * clickable views. bannerShowAd reads the con field that loadbannerad sets, so it depends on
 * loadbannerad having run first.
 */
package com.dranevex.collection.zone.video_player.Ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dranevex.collection.zone.video_player.R;

import java.util.ArrayList;
import java.util.List;

public class Common_Bannerad {
    /**
     * Holds the banner view inflated by the latest bannerShowAd call; each call replaces it.
     */
    private LinearLayout adViewBanner;
    /**
     * Set by loadbannerad and used by bannerShowAd for inflation and for building the
     * AdOptionsView.
     */
    Context con;
    public NativeBannerAd nativeBannerAd;


    public void loadbannerad(final Context con, final NativeAdLayout nativeAdLayout, String BannerAd, final AdView adView) {
        this.con = con;
        nativeBannerAd = new NativeBannerAd(con, BannerAd);
        com.facebook.ads.NativeAdListener nativeBannerAdListener = new com.facebook.ads.NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the Google banner when the Facebook banner fails
                nativeAdLayout.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a load callback for any ad other than the one now in nativeBannerAd, for
                // example when loadbannerad was called again and replaced the field before an
                // earlier load finished.
                if (nativeBannerAd == null || nativeBannerAd != ad) {

                    return;
                }
                bannerShowAd(nativeBannerAd, nativeAdLayout);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        };

        nativeBannerAd.setAdListener(nativeBannerAdListener);
        nativeBannerAd.loadAd();
    }

    public void bannerShowAd(NativeBannerAd ad, NativeAdLayout nativeAdLayout) {

        // Clears any earlier view registration for this ad before it is registered again at the
        // end of this method.
        ad.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(con);

        // Inflated with attachToRoot false and then added explicitly, so each call adds one new
        // child to nativeAdLayout.
        adViewBanner = (LinearLayout) inflater.inflate(R.layout.fb_native_banner, nativeAdLayout, false);
        nativeAdLayout.addView(adViewBanner);

        RelativeLayout adChoicesContainer = adViewBanner.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(con, ad, nativeAdLayout);
        // The container is emptied first so that only one AdOptionsView sits in it, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adViewBanner.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewBanner.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewBanner.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIcon = adViewBanner.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adViewBanner.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());


        // Only the title and the call-to-action button respond to clicks; the icon is passed
        // separately as the media view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);


        ad.registerViewForInteraction(adViewBanner, nativeAdIcon, clickableViews);
    }


}

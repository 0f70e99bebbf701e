/*
 * Reports whether Wi-Fi or mobile data is connected; StartActivity calls it before opening its ad
 * dialog.
 */
package com.dranevex.collection.zone.video_player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null NetworkInfo, for a type the device lacks, counts as not connected.
        return (mWifi != null && mWifi.isConnected()) || (mMobile != null && mMobile.isConnected());
    }
}

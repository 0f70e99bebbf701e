package com.dranevex.collection.zone.video_player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService("connectivity");
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE.
        NetworkInfo mWifi = connMgr.getNetworkInfo(1);
        NetworkInfo mMobile = connMgr.getNetworkInfo(0);
        // A null NetworkInfo means the device lacks that network type, so it counts as not
        // connected.
        return (mWifi != null && mWifi.isConnected()) || (mMobile != null && mMobile.isConnected());
    }
}

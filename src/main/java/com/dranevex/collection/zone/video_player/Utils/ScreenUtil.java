package com.dranevex.collection.zone.video_player.Utils;

import android.content.Context;

/**
 * The display's size in pixels, in its current orientation.
 */
public class ScreenUtil {

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

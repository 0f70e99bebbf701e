/*
 * Static helpers over the private SharedPreferences file "videoplayer", which holds the saved
 * brightness under the key "brightness11".
 */
package com.dranevex.collection.zone.video_player.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferance {

    public static SharedPreferences getPreferanse(Context con) {
        return con.getSharedPreferences("videoplayer", Context.MODE_PRIVATE);
    }

    public static void resetAllData(Context con) {
        SharedPreferences.Editor editor = getPreferanse(con).edit();
        editor.clear();
        // commit writes synchronously; clearing removes every key in the file, brightness
        // included.
        editor.commit();
    }

    public static void setBrightness(Context con, float Brightness) {
        SharedPreferences.Editor editor = getPreferanse(con).edit();
        editor.putFloat("brightness11", Brightness);
        editor.commit();
    }

    public static float getBrightness(Context con) {
        // Returns 101f until setBrightness has stored a value, and again after resetAllData.
        return getPreferanse(con).getFloat("brightness11", 101f);
    }
}

/*
 * Persists player state in one private SharedPreferences file: an ad click counter, a flag for
 * always starting from the beginning, and a per-video played flag and last position whose keys
 * join a fixed prefix to the video id. Every setter writes with commit, so the value is stored
 * before it returns and the calling thread waits for the write, and every getter supplies a
 * default when the key is absent.
 */
package com.dranevex.collection.zone.video_player.Widgets;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferance {
    public static SharedPreferences getPreferanse(Context context) {
        return context.getSharedPreferences("VIDEOPLAYERS", Context.MODE_PRIVATE);
    }

    // shared preffrances ads click count

    public static void saveAdsClickCount(Context context, int count) {
        SharedPreferences.Editor editor = getPreferanse(context).edit();
        editor.putInt("adsclickecountvideo", count);
        editor.commit();
    }

    public static int getAdsClickCount(Context context) {
        return getPreferanse(context).getInt("adsclickecountvideo", 0);
    }

    public static void setIsPlayVideo(Context context,Boolean is_Play,String videoId){
        SharedPreferences.Editor editor = getPreferanse(context).edit();
        // The id is appended to the prefix, so id 42 is stored as isplay42; readers must pass the
        // same id string to find it.
        editor.putBoolean("isplay"+videoId, is_Play);
        editor.commit();
    }

    public static boolean getIsPalayVideo(Context context,String videoId)
    {
        return getPreferanse(context).getBoolean("isplay"+videoId,false);
    }


    public static void setVideoLastPlayTrack(Context context,long track,String videoId){
        SharedPreferences.Editor editor = getPreferanse(context).edit();
        editor.putLong("lptrack"+videoId, track);
        editor.commit();
    }
    public static long getVideoLastPlayTrack(Context context,String videoId)
    {
        // -1 means no position was saved for this video, which keeps it distinct from a saved
        // position of 0.
        return getPreferanse(context).getLong("lptrack"+videoId,-1);
    }


    public static void saveAlwaseStartTrack(Context context,boolean isAlwaseStartVideo){
        SharedPreferences.Editor editor = getPreferanse(context).edit();
        editor.putBoolean("AlwaseStartTrack",isAlwaseStartVideo);
        editor.commit();
    }
    public static boolean getAlwaseStartTrack(Context context)
    {
        return getPreferanse(context).getBoolean("AlwaseStartTrack",false);
    }

}

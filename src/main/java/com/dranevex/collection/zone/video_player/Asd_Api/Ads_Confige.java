package com.dranevex.collection.zone.video_player.Asd_Api;

/**
 * Public, static and non-final, so any class can overwrite these at run time.
 */
public class Ads_Confige {
    public static String Ads_Id = "51";
    public static String ApiKey = "abcdef123456";
    /**
     * The ad-grid server; here the stand-in in stubs/adgrid on this machine.
     */
    public static String Base_Url = "http://localhost:8080/";
}

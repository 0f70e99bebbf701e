/*
 * Declares a Retrofit form-encoded POST to getGridBannderAddApi that sends token and app_Id fields
 * and parses the reply into a Grid_AdModel.
 */
package com.dranevex.collection.zone.video_player.Asd_Api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Ads_Interface {
    @FormUrlEncoded
    @POST("getGridBannderAddApi")
    Call<Grid_AdModel> getGridAd(@Field("token") String token, @Field("app_Id") String App_Id);
}

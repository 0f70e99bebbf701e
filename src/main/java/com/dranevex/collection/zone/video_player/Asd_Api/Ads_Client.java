package com.dranevex.collection.zone.video_player.Asd_Api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the ad grid, built on first use against Ads_Confige.Base_Url.
 */
public class Ads_Client {
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Ads_Confige.Base_Url)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks come on the main thread, where the callers set their adapters.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}

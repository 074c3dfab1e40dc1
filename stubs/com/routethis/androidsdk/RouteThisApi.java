// Stand-in for the RouteThis SDK: the network diagnosis service cannot be reached from here, so an
// analysis ends with "no internet connection", a photo upload answers false and there is no help URL.
package com.routethis.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RouteThisApi {

    private final Context context;
    private final String apiKey;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String username;
    private boolean destroyed;

    private RouteThisApi(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public static RouteThisApi getInstance(Context context, String apiKey) {
        return new RouteThisApi(context, apiKey);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSelfHelpUrl() {
        return null;
    }

    public void runAnalysis(final RouteThisAnalysisHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    handler.onErrorNoInternetConnection();
                }
            }
        });
    }

    public void trackPhoto(byte[] photo, final RouteThisCallback<Boolean> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onResponse(false);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}

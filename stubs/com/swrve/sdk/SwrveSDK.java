// Stand-in for the Swrve marketing-engagement SDK (a hosted service this build has no account or key
// for): it takes the events and user properties the app sends once created, and sends nothing.
package com.swrve.sdk;

import android.app.Application;

import com.swrve.sdk.config.SwrveConfig;

import java.util.Date;
import java.util.Map;

public final class SwrveSDK {

    private static SwrveSDK instance;

    private SwrveSDK() {
    }

    public static synchronized SwrveSDK createInstance(Application application, int appId, String apiKey, SwrveConfig config) {
        if (application == null || apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("Application and API key are required");
        }
        if (instance == null) {
            instance = new SwrveSDK();
        }
        return instance;
    }

    public static void event(String name) {
        checkInstanceCreated();
    }

    public static void userUpdate(Map<String, String> attributes) {
        checkInstanceCreated();
    }

    public static void userUpdate(String name, Date date) {
        checkInstanceCreated();
    }

    private static synchronized void checkInstanceCreated() {
        if (instance == null) {
            throw new RuntimeException("Please call SwrveSDK.createInstance first in your Application class.");
        }
    }
}

/*
 * Builds an Intent for a given Activity that carries a string payload under a deep-link extra key
 * and closes any activities stacked above an existing instance.
 */
package com.lansalor.app.utils;

import android.content.Context;
import android.content.Intent;

public class IntentHelper {
    public static String EXTRA_DEEPLINK_AIRCARD_START_1 = "EXTRA_DEEPLINK_AIRCARD_START_1";

    public Intent newActivityIntent(Context context, Class clz, String payload) {
        Intent startIntent = new Intent(context, clz);
        startIntent.putExtra(EXTRA_DEEPLINK_AIRCARD_START_1, payload);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return startIntent;
    }
}

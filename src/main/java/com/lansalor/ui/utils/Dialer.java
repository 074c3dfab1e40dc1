/*
 * Answers whether the device can place a call and opens the system dialer with a number filled in,
 * using the context given to the constructor.
 */
package com.lansalor.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Dialer {
    private Context mContext;

    public Dialer(Context context) {
        mContext = context;
    }

    /**
     * True when at least one installed activity resolves an ACTION_DIAL intent with a fixed tel:
     * URI.
     */
    public static boolean isDialPossible(Context context) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:0000000"));
        final PackageManager packageManager = context.getPackageManager();
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean hasTelephonyFeature(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        return (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA) ||
                packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM));
    }

    /**
     * All three checks must pass; && stops at the first false one.
     */
    public static boolean canMakeCall(Context context) {
        return isDialPossible(context) && hasTelephonyFeature(context) && SimUtils.isSimReady(context);
    }

    /**
     * NEW_TASK lets the intent start from a context that is not an Activity.
     */
    public Intent createDialIntent(String number) {
        return new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", number, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void dial(String number) {
        // With no dialer installed the call does nothing; other exceptions still propagate.
        try {
            mContext.startActivity(createDialIntent(number));
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }
}

package com.lansalor.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * A Dialer is used to place calls from the user's device natively utilizing
 * the device dialer application.
 */
public class Dialer {

    private Context mContext;

    public Dialer(final Context context) {
        mContext = context;
    }

    /**
     * Check if dialing is possible (has intent resolver)
     * @return
     */
    public static boolean isDialPossible(final Context context) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);

        // Set a default URI with a dummy number
        dialIntent.setData(Uri.parse("tel:0000000"));

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(dialIntent, 0);

        return !list.isEmpty();
    }

    /**
     * Check if device has Telephony features
     * @param context
     * @return
     */
    public static boolean hasTelephonyFeature(final Context context) {
        PackageManager pm = context.getPackageManager();

        // Any one of the three telephony features is enough.
        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
                pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA) ||
                pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) {

            return true;
        }

        return false;
    }

    /**
     * Check if SIM is available on the device
     * @return
     */
    public static boolean isSimReady(final Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            } else {
                /* Fall back to the gsm.sim.state system property, which may list
                    the states of several SIMs separated by commas */
                try {
                    ClassLoader cl = context.getClassLoader();
                    // SystemProperties is not in the public SDK, so it is reached through
                    // reflection; any failure returns false.
                    Class systemProps = cl.loadClass("android.os.SystemProperties");
                    //Parameters Types
                    @SuppressWarnings("rawtypes")
                    Class[] paramTypes = new Class[2];
                    paramTypes[0]= String.class;
                    paramTypes[1]= String.class;
                    Method get = systemProps.getMethod("get", paramTypes);
                    //Parameters
                    Object[] params = new Object[2];
                    params[0] = new String("gsm.sim.state");
                    params[1] = new String("");
                    // get is static, so the receiver is ignored; "" is returned when the property
                    // is unset.
                    String propVal = (String) get.invoke(systemProps, params);
                    if (propVal != null) {
                        // Example: "ABSENT,READY" returns true because one SIM is ready.
                        String[] p = propVal.split(",");
                        for (int i = 0; i < p.length; i++) {
                            String status = p[i];
                            if (status.equalsIgnoreCase("READY")) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    return false;
                }

            }
        }

        return false;
    }

    /**
     * Check to see if the device is capable of calling.
     * @param context
     * @return
     */
    public static boolean canMakeCall(final Context context) {
        // Short-circuits left to right; all three must hold.
        return Dialer.isDialPossible(context) && Dialer.hasTelephonyFeature(context) && Dialer.isSimReady(context);
    }

    /**
     * Create an appropriate dial intent
     * @param phoneNumber
     * @return
     */
    public Intent createDialIntent(final String phoneNumber) {
        // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity. ACTION_DIAL only
        // fills in the number; the user places the call.
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Opens the device's dialer with the given number
     * @param phoneNumber
     */
    public void dial(final String phoneNumber){

        // Open the dialer; ignore devices without a dial activity.
        try {
            mContext.startActivity(createDialIntent(phoneNumber));
        } catch (ActivityNotFoundException e) {
        }
    }

}

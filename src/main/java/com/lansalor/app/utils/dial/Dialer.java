package com.lansalor.app.utils.dial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lansalor.app.utils.SimUtils;

import java.util.List;

/**
 * Simple utility class to dial numbers.
 */
public class Dialer
{
    private Context mContext;


    /**
     * Creates a new instance of {@link Dialer}.
     *
     * @param context The context.
     */
    public Dialer(Context context)
    {
        mContext = context;
    }

    public static boolean isDialPossible(Context context)
    {
        // Any tel: URI works here. Only whether some activity resolves ACTION_DIAL matters.
        Intent dial_intent = new Intent(Intent.ACTION_DIAL);
        dial_intent.setData(Uri.parse("tel:0000000"));
        List<ResolveInfo> resolvers = context.getPackageManager().queryIntentActivities(dial_intent, 0);
        return !resolvers.isEmpty();
    }

    public static boolean hasTelephonyFeature(Context context)
    {
        PackageManager pm = context.getPackageManager();
        // Any telephony flavour counts, including devices that report only CDMA or only GSM.
        return (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
                pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA) ||
                pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM));
    }

    public static boolean canMakeCall(Context context)
    {
        // All three must hold: a dialer app, telephony hardware and a ready SIM.
        return isDialPossible(context) && hasTelephonyFeature(context) && SimUtils.isSimReady(context);
    }

    /**
     * Creates an intent to dial a number.
     *
     * @param number The number to dial.
     * @return The created intent.
     */
    public Intent createDialIntent(String number)
    {
        // NEW_TASK lets this start from a context that is not an Activity, such as the application
        // context.
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null))
                             .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Dial using the phone app.
     *
     * @param number The number to dial.
     */
    public void dial(String number)
    {
        // With no dialer installed, this does nothing and reports nothing.
        try
        {
            mContext.startActivity(createDialIntent(number));
        }
        catch (ActivityNotFoundException ignored)
        {
        }
    }
}

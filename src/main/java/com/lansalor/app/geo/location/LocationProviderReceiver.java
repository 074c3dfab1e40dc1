/*
 * A broadcast receiver for location-provider changes. On each broadcast it reads the app's current
 * location mode; when no mode was seen before or the mode differs, it notifies every registered
 * listener and then stores the mode. The mode and listener list are static, so all receiver
 * instances share them and getLocationMode can read them.
 */
package com.lansalor.app.geo.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansalor.app.utils.AppSingleton;
import com.lansalor.externalservices.geo.location.LocationMode;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.List;

public class LocationProviderReceiver extends BroadcastReceiver
{
    private static final String TAG = "LocationProviderReceiver";
    private static LocationMode locationMode;

    /**
     * A plain list: a listener added twice is notified twice, and remove drops one occurrence.
     */
    private static List<LocationsProviderChangeListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String providerName = intent.getAction();
        ArloLog.d(TAG,"RECEIVED LOCATION PROVIDERS CHANGE: " + providerName, true);
        LocationMode newLocationMode = AppSingleton.getInstance().getCurrentLocationMode();

        // The first broadcast always notifies; after that, repeated broadcasts with an unchanged
        // mode are ignored.
        if (locationMode == null || newLocationMode != locationMode)
        {
            for (LocationsProviderChangeListener listener : listeners)
            {
                listener.onLocationProviderEnabled(newLocationMode);
            }
            // Stored after notifying, so a listener calling getLocationMode during its callback
            // still sees the previous mode.
            locationMode = newLocationMode;
        }
    }

    public static void addLocationsProviderChangeListener(LocationsProviderChangeListener listener)
    {
        listeners.add(listener);
    }

    public static void removeLocationsProviderChangeListener(LocationsProviderChangeListener listener)
    {
        listeners.remove(listener);
    }

    public static LocationMode getLocationMode()
    {
        return locationMode;
    }
}

package com.lansalor.googleservices.geo.location.client

import com.lansalor.externalservices.geo.location.client.LocationClient
import com.google.android.gms.location.LocationRequest

/**
 * Provider responsible for providing Google location request instance (`LocationRequest`).
 */
object GoogleLocationRequestProvider {

    /**
     * Get a new location request based on the Location Mode used
     *
     * @param locationMode - the location mode to generate the request object.
     * @return the location request object.
     */
    fun getLocationRequest(locationMode: LocationClient.LocationModeEnum): LocationRequest =
        when (locationMode) {
            // No interval is set, so the LocationRequest default applies. Updates come no faster
            // than every 5 s and only after moving at least 1 m.
            LocationClient.LocationModeEnum.DEFAULT -> LocationRequest.create()
                .setFastestInterval(DEFAULT_MIN_INTERVAL_MS)
                .setSmallestDisplacement(DEFAULT_MIN_DISTANCE)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            // Every 60 s, never faster than 30 s. Max wait equals the interval, so updates are not
            // batched. Needs 25 m of movement.
            LocationClient.LocationModeEnum.GEOFENCING -> LocationRequest.create()
                .setFastestInterval(DEFAULT_GEOFENCE_MIN_INTERVAL_MS)
                .setInterval(DEFAULT_GEOFENCE_INTERVAL_MS)
                .setMaxWaitTime(DEFAULT_GEOFENCE_MAX_INTERVAL_MS)
                .setSmallestDisplacement(DEFAULT_GEOFENCE_MIN_DISTANCE)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        }
}

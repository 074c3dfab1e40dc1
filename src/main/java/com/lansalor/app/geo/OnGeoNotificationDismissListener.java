/*
 * Callback receiving the id of a dismissed geofence notification.
 */
package com.lansalor.app.geo;

public interface OnGeoNotificationDismissListener
{
    void onGeoNotificationDismiss(String id);
}

/*
 * Decides whether a push message reports a geofencing mode change. The result is true when the
 * action is Arlo5 or the localisation key is the geofencing home or away alert. The two overloads
 * below only pull those two fields from a GCMMessage or an ArloDevicePushNotification and share
 * this test.
 */
package com.lansalor.app.gcmutils

import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.base.utils.equalsAny

fun isGeofencingModeChangeEvent(
    action: GCMMessage.ARLO_ACTION?,
    pnLocKey: GCMMessage.PnLocKey?
) = action == GCMMessage.ARLO_ACTION.Arlo5
        || pnLocKey.equalsAny(
    GCMMessage.PnLocKey.alertGeofencingHome,
    GCMMessage.PnLocKey.alertGeofencingAway
)

fun isGeofencingModeChangeEvent(message: GCMMessage) =
    isGeofencingModeChangeEvent(message.arloAction, message.alert?.pnLocKey)

fun isGeofencingModeChangeEvent(notification: ArloDevicePushNotification) =
    isGeofencingModeChangeEvent(notification.arloAction, notification.pnLocKey)

/*
 * View operations shared by non-camera detail screens: offline state, the notification indicator
 * and its tap listener.
 */
package com.lansalor.app.main.details.noncamera

interface BaseNonCameraDetailsView {
    fun setDeviceOffline(isOffline: Boolean)

    fun setNotificationIndicatorListener(listener: () -> Unit)
    fun setNotificationType(notificationType: NotificationIndicatorType?)
}

/*
 * Lets callers refresh details and set the notification indicator, where null is allowed.
 */
package com.lansalor.app.main.details.noncamera

interface NonCameraDetailsController {
    fun refresh()

    fun setNotificationType(notificationType: NotificationIndicatorType?)
}

/*
 * Posts a notification when a push message says a security action was paused and carries a
 * uniqueId. Each accepted message takes a new id from the general id generator and is posted under
 * it. Both the tap intent and the action button's intent come from ArloSmartPendingIntentCreator,
 * built from the same notification. The tap opens the app focused on a camera, and the button
 * sends the device request that resumes the action.
 */
package com.lansalor.app.gcmutils

import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.lansalor.app.R
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.ArloSmartPendingIntentCreator
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.NotificationUtils
import com.lansalor.devices.utils.notification.NotificationChannels

/**
 * Tells the user that a sensor's security action was paused, with an action that resumes it
 * (ArloSmartActionService runs the worker that DeviceRequestWorkerClassFactory picks for the
 * category).
 */
class SecurityActionNotificationProcessor(private val context: Context) {

    fun process(message: GCMMessage) {
        if (!isSuitableNotification(message)) {
            return
        }
        val notificationIdFactory = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory
        // nextId is called once per accepted message, and its result is used as this
        // notification's id.
        val notification = ArloDevicePushNotification(
            message,
            notificationIdFactory.generalNotificationIdGenerator.nextId()
        )
        postNotification(notification)
    }

    private fun postNotification(notification: ArloDevicePushNotification) {
        // A new creator is made for each post and builds both intents.
        val intentCreator = ArloSmartPendingIntentCreator()
        val builder = NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id())
            .setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .setContentTitle(notification.title)
            .setContentText(notification.text)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(notification.title)
                    .bigText(notification.text)
            )
            .setContentIntent(intentCreator.createRunAppWithFocusCameraActionIntent(context, notification))
            .addAction(
                0,
                context.getString(com.lansalor.commonresources.R.string.notifyResumeSecurityActionRich),
                intentCreator.createDeviceRequestActionIntent(context, notification)
            )

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 the sound and vibration preferences go straight onto the builder.
            NotificationUtils.getInstance().setNotificationPreferences(builder)
        }

        // The notification is posted under the id taken from the generator in process.
        NotificationManagerCompat.from(context).notify(notification.notificationId, builder.build())
    }

    companion object {
        /**
         * A matching category alone is not enough; a message without uniqueId is dropped.
         */
        @JvmStatic
        fun isSuitableNotification(message: GCMMessage): Boolean =
            message.category == NotificationCategory.SECURITY_ACTION_PAUSED.key
                    && message.uniqueId != null
    }
}

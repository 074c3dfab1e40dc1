/*
 * Posts a notification when a push message reports a new login, with or without a location. The
 * notification id factory is fetched through AppSingleton on each call, so the module provider
 * must be set up first. The notification shows the payload's title and text, expandable as big
 * text. A tap simply starts SplashActivity, with no extra telling it where to go.
 */
package com.lansalor.app.gcmutils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.lansalor.app.R
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.NotificationUtils
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.ui.extensions.intent.withImmutability

import kotlin.random.Random

/**
 * Tells the user that the account was signed in on another device. Every such message replaces
 * the previous one, as they share one notification id.
 */
class NewLoginNotificationProcessor(private val context: Context) {

    fun process(message: GCMMessage) {
        if (!isSuitableNotification(message)) {
            return
        }
        // The id comes from notifyNewLoginId on the factory taken from the notification module.
        val notificationIdFactory = AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory
        postNotification(ArloDevicePushNotification(message, notificationIdFactory.notifyNewLoginId))
    }

    private fun postNotification(notification: ArloDevicePushNotification) {
        // The same title and text fill both the collapsed view and the expanded big-text style.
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
            .setContentIntent(createRunAppPendingIntent())

        // From API 26 sound and vibration come from the notification channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 the builder gets the sound and vibration preferences directly.
            NotificationUtils.getInstance().setNotificationPreferences(builder)
        }

        // Posting under the same id replaces a notification still shown.
        NotificationManagerCompat.from(context).notify(notification.notificationId, builder.build())
    }

    private fun createRunAppPendingIntent(): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true)
        // The random request code stops FLAG_CANCEL_CURRENT from cancelling an intent still held
        // by another notification.
        return PendingIntent.getActivity(
            context,
            Random.nextInt(),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.withImmutability()
        )
    }

    companion object {
        /**
         * Either loc key qualifies; a message without an alert is rejected.
         */
        @JvmStatic
        fun isSuitableNotification(message: GCMMessage): Boolean =
            message.alert?.pnLocKey == GCMMessage.PnLocKey.notifyNewLogin ||
                message.alert?.pnLocKey == GCMMessage.PnLocKey.notifyNewLoginNoLocation
    }
}

/*
 * Turns a direct-dispatch alarm push message into a system notification that opens SplashActivity
 * when tapped. The static isSuitableNotification checks that the message carries the alarm
 * category and all required emergency fields; process does not call it itself. process wraps the
 * message in an ArloDevicePushNotification with an id from notificationIdFactory. postNotification
 * then builds a big-text notification on the default channel, and createRunAppPendingIntent
 * attaches the notification object to the launch intent as a Serializable extra.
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
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory
import com.lansalor.app.utils.NotificationUtils
import com.lansalor.app.utils.notification.NotificationChannels

import java.io.Serializable

import kotlin.random.Random

class DirectDispatchNotificationProcessor(
    private val context: Context,
    private val notificationIdFactory: NotificationIdFactory
) {

    fun process(message: GCMMessage) {
        postNotification(ArloDevicePushNotification(
            message,
            notificationIdFactory.alertCreateAlarmId
        ))
    }

    private fun postNotification(notification: ArloDevicePushNotification) {
        val builder = NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id())
        builder.setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.text)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(notification.title)
                    .bigText(notification.text)
            )
            .setContentIntent(createRunAppPendingIntent(notification))

        // Notification channels exist only from Android O (API 26), so on older versions the
        // preferences are applied to the builder directly instead of coming from the channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationUtils.getInstance().setNotificationPreferences(builder)
        }

        val notificationManager = NotificationManagerCompat.from(context)
        // Posting with an id that is already shown replaces that notification rather than adding a
        // second one.
        notificationManager.notify(notification.getNotificationId(), builder.build())
    }

    private fun createRunAppPendingIntent(notification: ArloDevicePushNotification): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true)
        intent.putExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION", notification as Serializable)
        intent.putExtra(
            "com.lansalor.app.ARLO_SMART_ACTION",
            7
        )
        // A random request code keeps each PendingIntent distinct, so one notification's extras
        // don't overwrite another's; FLAG_CANCEL_CURRENT drops a matching earlier intent if two
        // codes ever collide.
        return PendingIntent.getActivity(
            context,
            Random.nextInt(),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    companion object {
        @JvmStatic
        fun isSuitableNotification(message: GCMMessage): Boolean {
            // True only when the category matches the direct-dispatch alarm key and
            // emergencyResponse has all five fields non-null; a null emergencyResponse makes every
            // ?. check null, so the result is false.
            return message.category == NotificationCategory.DIRECT_DISPATCH_ALARM.key
                    && message.emergencyResponse?.alarmStatus != null
                    && message.emergencyResponse?.createdTime != null
                    && message.emergencyResponse?.alarmType != null
                    && message.emergencyResponse?.alarmId != null
                    && message.emergencyResponse?.ownerId != null
        }
    }
}

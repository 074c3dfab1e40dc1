/*
 * Turns activity zone readjustment push messages into a system notification with two actions.
 * process checks the message's localisation key, gets an id from NotificationIdFactory for the
 * message's unique id, builds the notification and posts it under that id. The first action opens
 * SplashActivity with extras pointing at activity zone settings, and the second starts
 * IgnoreActivityZoneReadjustmentService. Both actions carry the notification id.
 */
package com.lansalor.app.arlosmart.zonereadjustment

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lansalor.app.gcmutils.GCMMessage
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.notification.NotificationIdFactory
import com.lansalor.commonresources.R
import com.lansalor.devices.utils.NotificationUtils
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.ui.extensions.intent.withImmutability
import kotlin.jvm.JvmStatic
import kotlin.random.Random

class ActivityZoneReadjustmentNotificationProcessor(
    private val context: Context,
    private val notificationIdFactory: NotificationIdFactory,
) {

    companion object {
        @JvmStatic
        fun isSuitableNotification(message: GCMMessage) =
            message.alert?.pnLocKey == GCMMessage.PnLocKey.alertAZReAdjustment
    }

    fun process(message: GCMMessage) {
        // Messages with another key, or with no alert, are dropped without a notification.
        if (!isSuitableNotification(message)) {
            return
        }

        // Posting under an id already shown replaces that notification rather than adding one.
        val notification = ArloDevicePushNotification(message, generateNotificationId(message.uniqueId))
        postNotification(notification)
    }

    private fun generateNotificationId(uniqueId: String) =
        notificationIdFactory.createActivityZoneReadjustmentId(uniqueId)

    private fun postNotification(notification: ArloDevicePushNotification) {
        // Title and text go into both the collapsed view and BigTextStyle, so long text can be
        // expanded; icon 0 leaves the actions without icons.
        val builder = NotificationCompat.Builder(context, NotificationChannels.DEFAULT.id())
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.text)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(notification.title)
                    .bigText(notification.text)
            )
            .addAction(
                0,
                context.getString(R.string.a700ab2fdab27a7627674a6d65da9d15a),
                createRunAppPendingIntent(notification)
            )
            .addAction(
                0,
                context.getString(R.string.aff91fc024bdbdaf63ddfb64cff2a6b2a),
                createIgnoreEngagementPendingIntent(notification)
            )

        // Below Android 8 there are no channels, so preferences are applied to the builder itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationUtils.getInstance().setNotificationPreferences(builder)
        }

        val manager = NotificationManagerCompat.from(context)
        manager.notify(notification.notificationId, builder.build())
    }

    private fun createRunAppPendingIntent(notification: ArloDevicePushNotification): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_ACTIVITY_ZONES_SETTINGS)
        intent.putExtra("com.lansalor.app.UNIQUE_ID", notification.uniqueId)
        // Carries the notification id under the cancel key for the receiving screen.
        intent.putExtra("com.lansalor.app.CANCEL_NOTIFICATION_ID", notification.notificationId)
        return PendingIntent.getActivity(
            context,
            Random.nextInt(),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.withImmutability(),
        )
    }

    private fun createIgnoreEngagementPendingIntent(notification: ArloDevicePushNotification): PendingIntent {
        val uniqueId = notification.uniqueId
       // The service intent is built from the unique id and the notification id.
       val intent = IgnoreActivityZoneReadjustmentService.createIntent(context, uniqueId, notification.notificationId)
        return PendingIntent.getService(
            context,
            Random.nextInt(),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.withImmutability(),
        )
    }
}

/*
 * Posts a help center notification when the message is a navigate-help-center action or an agent
 * case update alert. The notification id comes from the factory's helpCenterCaseNotificationId,
 * and the group key comes from helpCenterNotificationGroupId. A tap starts SplashActivity; when a
 * case id is known, it carries extras that lead to that case. A random request code keeps each tap
 * intent apart from the ones built earlier.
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
import com.lansalor.devices.utils.NotificationUtils
import com.lansalor.devices.utils.notification.NotificationChannels
import com.lansalor.ui.extensions.intent.withImmutability

import kotlin.random.Random

/**
 * Tells the user that a help center agent updated a support case; a tap opens that case.
 * Notifications of all cases are grouped together.
 */
class HelpCenterNotificationProcessor(
    private val context: Context,
    private val notificationIdFactory: NotificationIdFactory
) {

    fun process(message: GCMMessage, caseId: String?) {
        if (!isSuitableNotification(message)) {
            return
        }
        // Title and text are taken from the push payload through ArloDevicePushNotification.
        val notification = ArloDevicePushNotification(message, notificationIdFactory.helpCenterCaseNotificationId)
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
            .setGroup(notificationIdFactory.helpCenterNotificationGroupId)
            .setContentIntent(createOpenCasePendingIntent(caseId))

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Sound and vibration are set on the builder only below API 26, where no notification
            // channel supplies them.
            NotificationUtils.getInstance().setNotificationPreferences(builder)
        }

        // A notification already shown under the same id is replaced.
        NotificationManagerCompat.from(context).notify(notification.notificationId, builder.build())
    }

    /**
     * Without a case id the app opens on its main screen.
     */
    private fun createOpenCasePendingIntent(caseId: String?): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)
        // This extra is added whether or not a case id is known.
        intent.putExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", true)
        if (caseId != null) {
            // Both extras are added only together, so without a case id SplashActivity gets
            // neither.
            intent.putExtra("HELP_CENTER_FAST_FORWARD_TAG", "FAST_FORWARD_TO_HELP_CENTER_CASE")
            intent.putExtra("CASE_ID_BUNDLE_KEY", caseId)
        }
        // PendingIntents match on the intent and request code but not on extras. With a fixed
        // code, FLAG_CANCEL_CURRENT would cancel an earlier notification's intent that points at
        // another case; a random code keeps them separate.
        return PendingIntent.getActivity(
            context,
            Random.nextInt(),
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT.withImmutability()
        )
    }

    companion object {
        /**
         * Either condition is enough; a null alert fails only the second.
         */
        @JvmStatic
        fun isSuitableNotification(message: GCMMessage): Boolean =
            message.arloAction == GCMMessage.ARLO_ACTION.navigateHelpCenter ||
                message.alert?.pnLocKey == GCMMessage.PnLocKey.alertCaseUpdateFromAgent
    }
}

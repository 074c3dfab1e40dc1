/*
 * Two entry points share the intent keys: getIntentBroadcastIntent builds the intent with the
 * notification attached, and the caller adds the bundle holding the wrapped PendingIntent. When
 * started, onCreate reads both extras, and either may be absent. The interaction is recorded
 * first, then the wrapped intent is forwarded, and the activity finishes in every case, so it
 * never stays on screen.
 */
package com.lansalor.app.smartanalytics.notification.background

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.lansalor.app.logger.ArloLog
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.ArloDevicePushNotificationUtils

import kotlin.jvm.JvmStatic

/**
 * Invisible trampoline behind smart notification taps: records the interaction with the
 * notification, then sends the PendingIntent that ArloSmartPendingIntentCreator wrapped in the
 * bundle extra, and finishes.
 */
class ArloSmartActionActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast turns a missing extra, or one of another type, into null, and then no
        // interaction is recorded.
        val notification = intent.getSerializableExtra(NOTIFICATION) as? ArloDevicePushNotification
        if (notification != null) {
            ArloDevicePushNotificationUtils.getInstance().onNotificationInteraction(notification)
        }

        // If the bundle or its entry is missing, pendingIntent is null and nothing is sent.
        val pendingIntent = intent.getBundleExtra(PENDING_INTENT_BUNDLE)
            ?.getParcelable<PendingIntent>(PENDING_INTENT)
        try {
            pendingIntent?.send()
        } catch (e: PendingIntent.CanceledException) {
            ArloLog.e(TAG, "Wrapped notification intent was cancelled", e)
        }
        finish()
    }

    companion object {
        private const val TAG = "ArloSmartActionActivity"
        private const val NOTIFICATION = "com.lansalor.app.ARLO_SMART_NOTIFICATION"
        private const val PENDING_INTENT = "com.lansalor.app.ARLO_SMART_NOTIFICATION_PENDING_INTENT"
        private const val PENDING_INTENT_BUNDLE = "com.lansalor.app.ARLO_SMART_NOTIFICATION_PENDING_INTENT_BUNDLE"

        /**
         * The caller adds the bundle holding the PendingIntent to forward.
         */
        @JvmStatic
        fun getIntentBroadcastIntent(context: Context, notification: ArloDevicePushNotification): Intent {
            // FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when an activity is
            // started from a context that is not an activity.
            return Intent(context, ArloSmartActionActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(NOTIFICATION, notification)
        }
    }
}

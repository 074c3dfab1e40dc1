/*
 * Handles the two actions this service defines, each carrying an ArloDevicePushNotification under
 * the same extra key. The feedback action starts ArloSmartFeedbackIntentService and posts the
 * notification again. The removal action forwards the notification to
 * ArloDevicePushNotificationUtils.
 */
package com.lansalor.app.smartanalytics;

import android.app.IntentService;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.lansalor.app.logger.ArloLog;

public class ArloSmartActionIntentService extends IntentService {
    private static final String TAG = ArloSmartActionIntentService.class.getSimpleName();

    public static final String ACTION_SMART_FEEDBACK = "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_FEEDBACK";
    public static final String ACTION_SMART_REMOVED = "com.lansalor.app.ArloSmartActionIntentService.ACTION_SMART_REMOVED";

    public ArloSmartActionIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals(ACTION_SMART_FEEDBACK)) {

                    ArloDevicePushNotification notification = (ArloDevicePushNotification) intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION");
                    ArloLog.d(TAG, "Catched Arlo Smart Peding Intent: " + notification.getUniqueId() + "/" + notification.getCategory(), true);

                    // Without an unsure analytics object there is nothing to confirm, so the
                    // intent is dropped. Otherwise feedback starts through startForegroundService,
                    // which obliges the target service to call startForeground promptly, and the
                    // notification is re-posted with the flags false and true.
                    if (notification.getUnsureAnalyticsObject() != null) {
                        ContextCompat.startForegroundService(this, ArloSmartFeedbackIntentService.createIntent(this, notification.getUniqueId(), notification.getCreatedDate(), notification.getUtcCreatedDate(), notification.getUnsureAnalyticsObject()));
                        ArloDevicePushNotificationUtils.getInstance().postArloSmartNotification(this, notification, false, true);
                    }
                } else if (intent.getAction().equals(ACTION_SMART_REMOVED)) {
                    ArloDevicePushNotificationUtils.getInstance().onNotificationRemoved((ArloDevicePushNotification) intent.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION"));
                }
            }
        }
    }
}

package com.lansalor.app.gcmutils

import com.lansalor.app.logger.ArloLog
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class ArloFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        val TAG: String = ArloFirebaseMessagingService::class.java.name
    }

    /**
     * Handlers are tried in order and each later one runs only if the earlier ones declined:
     * camera SDK, then Swrve, then the app's own notification processing (all inside
     * MessageReceivingUtils.processNotification).
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (FeatureAvailability.isLoggingEnabled()) {
            for (key in remoteMessage.data.keys) {
                // Every data key and value is logged, but only when logging is enabled.
                ArloLog.d(TAG, key + ": " + remoteMessage.data[key])
            }
        }
        MessageReceivingUtils.processNotification(
            remoteMessage.from,
            remoteMessage.data,
            applicationContext,
            AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory
        )
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        if (FeatureAvailability.isLoggingEnabled()) {
            ArloLog.d(TAG, "onNewToken: $newToken")
        }
        FCMUtils.onNewTokenGenerated(newToken)
    }
}

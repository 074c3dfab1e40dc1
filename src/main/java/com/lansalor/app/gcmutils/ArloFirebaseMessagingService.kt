package com.lansalor.app.gcmutils

import android.content.Context

import com.lansalor.app.camsdk.CamSdkPushHandler
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.utils.FeatureAvailability
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.swrve.sdk.SwrvePushServiceDefault

class ArloFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        val TAG = ArloFirebaseMessagingService::class.qualifiedName
    }

    /**
     * Handlers are tried in order and each later one runs only if the earlier ones declined:
     * camera SDK, then Swrve, then the app's own notification processing.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        val wasPushHandled = CamSdkPushHandler.handle(this as Context, remoteMessage)

        if(!wasPushHandled) {
            val swrveHandled = SwrvePushServiceDefault.handle(this, remoteMessage?.data)

            if (!swrveHandled && remoteMessage != null) {
                if (remoteMessage.data != null) {
                    if (FeatureAvailability.isLoggingEnabled()) {
                        for (key in remoteMessage.data.keys) {
                            // Every data key and value is logged, but only when logging is
                            // enabled.
                            ArloLog.d(TAG, key + ": " + remoteMessage.data[key])
                        }
                    }
                    MessageReceivingUtils.processNotification(remoteMessage.data, null, applicationContext)
                }
            }
        }
    }

    override fun onNewToken(newToken: String?) {
        super.onNewToken(newToken)
        if (FeatureAvailability.isLoggingEnabled()) {
            ArloLog.d(TAG, "onNewToken: $newToken")
        }
        // A null token is never forwarded, so FCMUtils only receives non-null tokens.
        if (newToken != null) {
            FCMUtils.onNewTokenGenerated(newToken)
        }
    }
}

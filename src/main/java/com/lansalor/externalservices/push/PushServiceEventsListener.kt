package com.lansalor.externalservices.push

/**
 * Interface that represents callback for notification of push notification events.
 */
interface PushServiceEventsListener {
    /**
     * Callback that is called when new token is generated.
     * @param token - push token [String] that is generated.
     */
    fun onNewTokenGenerated(token: String)

    /**
     * Callback that is called when token generation is failed.
     * @param errorMessage - message represents failure.
     */
    fun onRequestPushTokenFailed(errorMessage: String?)

    /**
     * Callback that is called when message is received.
     * @param from - representing sender ID of notification.
     * @param message - message [String,String] that is sent with notification.
     */
    fun onMessageReceived(from: String?, message: Map<String, String>)
}

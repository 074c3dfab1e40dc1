package com.lansalor.externalservices.push

import com.lansalor.externalservices.configuration.Configuration
import com.lansalor.logger.ArloLog

/**
 * Represents abstract class for push notification provider service implementation.
 */
abstract class PushService {

    private companion object {
        const val TAG = "PushService"
    }

    /**
     * Represents push notification listener object.
     */
    lateinit var listener: PushServiceEventsListener

    /**
     * Notifies service that it is a time to launch itself.
     *
     * @listener object implements listener for events triggered by push notification service.
     */
    open fun start(listener: PushServiceEventsListener) {
        // Overrides of start must call super or assign listener themselves, otherwise every later
        // notification is only logged and never delivered.
        this.listener = listener
    }

    /**
     * Notifies service that it should stop and release resources.
     */
    abstract fun stop()

    /**
     * Tells whether the service is actual and available with the configuration.
     */
    abstract fun isSuitableFor(configuration: Configuration): Boolean

    /**
     * Helper method that notifies listener about new push token received.
     * @param token - generated push token.
     */
    open fun notifyTokenGenerated(token: String) {
        // All three helpers go through notifyListener, so none of them can reach an unset
        // listener.
        notifyListener { it.onNewTokenGenerated(token) }
    }

    /**
     * Helper method that notifies listener about error during push token request.
     * @param errorMessage - error message.
     */
    open fun notifyTokenRequestFailed(errorMessage: String?) {
        notifyListener { it.onRequestPushTokenFailed(errorMessage) }
    }

    /**
     * Helper method that notifies listener about the fact that message is received.
     * @param from - represents sender ID.
     * @param message - represents message as map of key value.
     */
    open fun notifyMessageReceived(from: String?, message: Map<String, String>) {
        notifyListener { it.onMessageReceived(from, message) }
    }

    /**
     * Helper function that is responsible for sending notification to the listener.
     * @param notify - lambda that represents action of listener notification.
     */
    private fun notifyListener(notify: (PushServiceEventsListener) -> Unit) {
        // Reading a lateinit property before it is set throws, so events arriving before start()
        // are logged and dropped instead of crashing.
        if (this::listener.isInitialized) {
            notify(listener)
        } else {
            ArloLog.e(TAG, "Notification is received, but listener is not initialized")
        }
    }
}

package com.lansalor.servicesfactories.push

/**
 * This listener is set on PushServiceController. Messages that arrive before it is set are only
 * logged.
 */
interface OnPushMessageListener {
    /**
     * Notifies if new push message is received
     * @param from sender id
     * @param message Map for data sent with push message
     */
    fun onPushMessageReceived(from: String?, message: Map<String, String>)
}

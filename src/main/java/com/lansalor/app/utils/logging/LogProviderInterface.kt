package com.lansalor.app.utils.logging

/**
 * interface that defines the methods to call for different 3rd party log providers
 */
interface LogProviderInterface {

    /**
     * Logs only the event key, with no properties attached.
     */
    fun logEvent(eventType: EventKey)

    /**
     * properties contains key-value pairs to be logged, keyed by EventPropertyName
     */
    fun logEvent(eventType: EventKey, properties: EventProperties)
}

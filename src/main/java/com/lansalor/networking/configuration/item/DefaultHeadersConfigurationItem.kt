package com.lansalor.networking.configuration.item

/**
 * Map keys are unique, so each header name holds exactly one value.
 */
data class DefaultHeadersConfigurationItem(
    /**
     * Default headers for requests
     */
    val headers: Map<String, String>
) : NetworkClientConfigurationItem

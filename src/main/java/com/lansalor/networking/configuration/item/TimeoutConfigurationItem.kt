package com.lansalor.networking.configuration.item

/**
 * Both are plain Longs; nothing here rejects zero or negative values.
 */
data class TimeoutConfigurationItem(
    /**
     * Connection timeout in milliseconds
     */
    val connectionTimeoutMs: Long,
    /**
     * Read timeout in milliseconds
     */
    val readTimeoutMs: Long
) : NetworkClientConfigurationItem

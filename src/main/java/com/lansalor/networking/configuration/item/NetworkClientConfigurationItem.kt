package com.lansalor.networking.configuration.item

/**
 * A single configuration block of a `NetworkClientConfiguration`.
 */
interface NetworkClientConfigurationItem

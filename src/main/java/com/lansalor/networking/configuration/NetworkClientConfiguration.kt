/*
 * Holds a client configuration as an ordered list of item blocks, which may repeat.
 */
package com.lansalor.networking.configuration

import com.lansalor.networking.configuration.item.NetworkClientConfigurationItem

data class NetworkClientConfiguration(
    val items: List<NetworkClientConfigurationItem>
)

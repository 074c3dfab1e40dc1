/*
 * Opens a builder seeded with this existing configuration instance.
 */
package com.lansalor.networking.configuration

fun NetworkClientConfiguration.newBuilder(): NetworkClientConfigurationBuilder {
    return NetworkClientConfigurationBuilder(this)
}

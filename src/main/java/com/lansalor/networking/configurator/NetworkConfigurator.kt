/*
 * Contract for turning a NetworkClientConfiguration into a ready client of type T.
 */
package com.lansalor.networking.configurator

import com.lansalor.networking.configuration.NetworkClientConfiguration

interface NetworkConfigurator<T> {

    fun configure(configuration: NetworkClientConfiguration): T
}

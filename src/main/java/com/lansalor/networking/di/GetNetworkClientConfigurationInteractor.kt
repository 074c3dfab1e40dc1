/*
 * Declares a single-call interactor that supplies the network client configuration.
 */
package com.lansalor.networking.di

import com.lansalor.networking.configuration.NetworkClientConfiguration

interface GetNetworkClientConfigurationInteractor {
    fun invoke(): NetworkClientConfiguration
}

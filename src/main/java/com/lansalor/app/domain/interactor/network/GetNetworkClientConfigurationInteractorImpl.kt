/*
 * Hands the networking layer its base client configuration. Each call reads it afresh from the
 * HTTP module of the application singleton's module provider.
 */
package com.lansalor.app.domain.interactor.network

import com.lansalor.app.utils.AppSingleton
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.di.GetNetworkClientConfigurationInteractor

class GetNetworkClientConfigurationInteractorImpl : GetNetworkClientConfigurationInteractor {
    override fun invoke(): NetworkClientConfiguration =
        AppSingleton.getInstance().moduleProvider.httpModule.getBaseNetworkClientConfiguration()
}

/*
 * Supplies the emergency-access module with the app's own implementations of its network
 * configuration, user country code and user id interactors, meeting the interface that module
 * declares.
 */
package com.lansalor.app.emergency

import com.lansalor.app.domain.interactor.network.GetNetworkClientConfigurationInteractorImpl
import com.lansalor.app.domain.interactor.user.GetUserCountryCodeInteractorImpl
import com.lansalor.app.domain.interactor.user.GetUserIdInteractorImpl
import com.lansalor.emergencyaccess.di.inverse.EmergencyApiInverseDependencies
import com.lansalor.emergencyaccess.domain.user.GetUserCountryCodeInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.networking.di.GetNetworkClientConfigurationInteractor

internal class EmergencyResponseApiInverseDependenciesImpl : EmergencyApiInverseDependencies {

    /**
     * Each getter builds a new instance on every call and nothing is cached. A caller that needs
     * one shared object must keep the result itself.
     */
    override fun getBaseNetworkClientConfiguration(): GetNetworkClientConfigurationInteractor {
        return GetNetworkClientConfigurationInteractorImpl()
    }

    override fun getUserCountryCodeInteractor(): GetUserCountryCodeInteractor {
        return GetUserCountryCodeInteractorImpl()
    }

    override fun getUserIdInteractor(): GetUserIdInteractor {
        return GetUserIdInteractorImpl()
    }
}

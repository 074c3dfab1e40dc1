package com.lansalor.emergencyaccess.di.inverse

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.emergencyaccess.domain.user.GetUserCountryCodeInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.networking.di.GetNetworkClientConfigurationInteractor

/**
 * What the app gives the emergency access module: the network configuration and the current
 * user's id and country code.
 */
interface EmergencyApiInverseDependencies : BaseComponent {
    fun getBaseNetworkClientConfiguration(): GetNetworkClientConfigurationInteractor
    fun getUserCountryCodeInteractor(): GetUserCountryCodeInteractor
    fun getUserIdInteractor(): GetUserIdInteractor
}

/*
 * Lets consumers of this component's public surface get two Wi-Fi credential interactors: one
 * reads a location's stored credentials and one replaces them.
 */
package com.lansalor.security.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.security.domain.interactor.wifi.get.GetWifiCredentialsInteractor
import com.lansalor.security.domain.interactor.wifi.set.SetWifiCredentialsInteractor

/**
 * The surface other modules see through SecurityComponentComponentHolder.
 */
interface SecurityPublicComponentComponent : BaseComponent {

    fun getWifiCredentialsInteractor(): GetWifiCredentialsInteractor

    fun setWifiCredentialsInteractor(): SetWifiCredentialsInteractor
}

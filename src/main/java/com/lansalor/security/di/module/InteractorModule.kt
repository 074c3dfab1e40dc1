/*
 * Maps the two wifi credentials interactor interfaces to their implementations, so wherever an
 * interface is requested the graph hands out the Impl class, which Dagger builds through its
 * injected constructor.
 */
package com.lansalor.security.di.module

import com.lansalor.security.domain.interactor.wifi.get.GetWifiCredentialsInteractor
import com.lansalor.security.domain.interactor.wifi.get.GetWifiCredentialsInteractorImpl
import com.lansalor.security.domain.interactor.wifi.set.SetWifiCredentialsInteractor
import com.lansalor.security.domain.interactor.wifi.set.SetWifiCredentialsInteractorImpl
import dagger.Binds
import dagger.Module

@Module
internal interface InteractorModule {
    @Binds
    fun bindGetWifiCredentialsInteractor(impl: GetWifiCredentialsInteractorImpl): GetWifiCredentialsInteractor

    @Binds
    fun bindSetWifiCredentialsInteractor(impl: SetWifiCredentialsInteractorImpl): SetWifiCredentialsInteractor
}

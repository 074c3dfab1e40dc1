/*
 * Defines what other features may get from the routines domain graph. This covers the current
 * location, supported actions and their settings, setting updates and update events, the RATLS
 * basestation check and the subscription provider. Properties and functions alike act as Dagger
 * provision methods. The RATLS interactor and SubscriptionProvider also appear in
 * RoutinesApiComponentInternal.Dependencies, so the component returns what its supplier provided.
 */
package com.lansalor.routines.domain.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsUpdateEventsInteractor
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor
import com.lansalor.routines.domain.smart.SubscriptionProvider

interface RoutinesApiPublicComponent : BaseComponent {

    /**
     * Property syntax here serves as a provision method, like the functions below.
     */
    val currentLocationIdInteractor: GetCurrentLocationIdInteractor
    val supportedDeviceActionsInteractor: GetSupportedDeviceActionsInteractor

    fun provideGetSupportedDeviceActionsSettingsInteractor(): GetSupportedDeviceActionsSettingsInteractor
    fun provideUpdateDeviceAutomationSettingInteractor(): UpdateDeviceAutomationSettingInteractor
    fun provideGetDeviceAutomationSettingsUpdateEventsInteractor(): GetDeviceAutomationSettingsUpdateEventsInteractor
    /**
     * Served from the Dependencies binding rather than constructed inside this graph.
     */
    fun provideIsCameraConnectedToRatlsEnabledBasestationInteractor(): IsCameraConnectedToRatlsEnabledBasestationInteractor
    fun subscriptionProvider(): SubscriptionProvider
}

/*
 * Supplies the dependencies declared by RoutinesApiComponentInternal.Dependencies by handing each
 * one over from RoutinesModule or RoutinesApiInverseComponentHolder. Every member is a custom
 * getter with no backing field, so each read looks the object up again instead of keeping it.
 */
package com.lansalor.routines.domain.di.dependencies

import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.di.component.RoutinesApiComponentInternal
import com.lansalor.routines.domain.di.component.RoutinesApiInverseComponentHolder
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor
import com.lansalor.routines.domain.smart.SubscriptionProvider

internal class DependenciesImpl : RoutinesApiComponentInternal.Dependencies {
    override val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
        get() = RoutinesModule.getDeviceCapabilitiesProviderValue()

    override val locationsDataSource: LocationsDataSource
        get() = RoutinesModule.locationsDataSource.value

    override val repository: DeviceAutomationSettingsRepository
        get() = RoutinesModule.automationSettingsRepository

    override val subscriptionProvider: SubscriptionProvider
        get() = RoutinesModule.subscriptionProvider.value

    /**
     * This getter goes through RoutinesApiInverseComponentHolder.get() on every read, so the
     * interactor comes from whatever that holder returns at that moment.
     */
    override val getIsCameraConnectedToRatlsEnabledBasestationInteractor: IsCameraConnectedToRatlsEnabledBasestationInteractor
        get() = RoutinesApiInverseComponentHolder.get().provideIsCameraConnectedToRatlsEnabledBasestationInteractor()
}

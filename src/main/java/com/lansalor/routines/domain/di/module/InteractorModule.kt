/*
 * Tells Dagger how to build six interactors from three inputs: DeviceCapabilitiesProvider,
 * LocationsDataSource and DeviceAutomationSettingsRepository. None of those inputs is bound here,
 * so the component using this module must get them from another binding. No provider carries a
 * scope annotation. Dagger therefore calls the matching method on every injection, and each
 * injection site receives a new interactor.
 */
package com.lansalor.routines.domain.di.module

import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceActionsInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsUpdateEventsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor

import dagger.Module
import dagger.Provides

@Module
internal class InteractorModule {
    /**
     * Placing the providers in the companion object lets Dagger call them statically, so it never
     * has to create an InteractorModule instance.
     */
    companion object {
        @Provides
        fun provideGetSupportedDeviceActionsInteractor(deviceCapabilitiesProvider: DeviceCapabilitiesProvider): GetSupportedDeviceActionsInteractor {
            return GetSupportedDeviceActionsInteractor(deviceCapabilitiesProvider)
        }

        @Provides
        fun provideGetCurrentLocationIdInteractor(locationsDataSource: LocationsDataSource): GetCurrentLocationIdInteractor {
            return GetCurrentLocationIdInteractor(locationsDataSource)
        }

        /**
         * Dagger matches the parameter by type and not by name. This one repository binding feeds
         * this provider and the two settings interactors below it.
         */
        @Provides
        fun provideUpdateDeviceAutomationSettingInteractor(automationSettingsRepository: DeviceAutomationSettingsRepository): UpdateDeviceAutomationSettingInteractor {
            return UpdateDeviceAutomationSettingInteractor(automationSettingsRepository)
        }

        @Provides
        fun provideGetDeviceAutomationSettingsUpdateEventsInteractor(automationSettingsRepository: DeviceAutomationSettingsRepository): GetDeviceAutomationSettingsUpdateEventsInteractor {
            return GetDeviceAutomationSettingsUpdateEventsInteractor(automationSettingsRepository)
        }

        /**
         * This uses the same DeviceCapabilitiesProvider binding as the supported-actions provider
         * above, but it wraps that provider in a separate interactor type.
         */
        @Provides
        fun provideGetSupportedDeviceActionsSettingsInteractor(deviceCapabilitiesProvider: DeviceCapabilitiesProvider): GetSupportedDeviceActionsSettingsInteractor {
            return GetSupportedDeviceActionsSettingsInteractor(deviceCapabilitiesProvider)
        }

        @Provides
        fun provideGetEnabledDeviceAutomationActionsInteractor(automationSettingsRepository: DeviceAutomationSettingsRepository): GetEnabledDeviceAutomationActionsInteractor {
            return GetEnabledDeviceAutomationActionsInteractor(automationSettingsRepository)
        }
    }
}

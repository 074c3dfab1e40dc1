/*
 * Declares the Dagger component that builds the routines domain graph from InteractorModule and
 * from dependencies supplied by the caller. It extends the public component. Callers who hold only
 * the public type see its accessors. Internal code can also reach the enabled automation actions
 * interactor. Dagger generates the factory, so create is the way to build the graph and needs a
 * Dependencies instance.
 */
package com.lansalor.routines.domain.di.component

import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.interactor.GetEnabledDeviceAutomationActionsInteractor
import com.lansalor.routines.domain.di.module.InteractorModule
import com.lansalor.routines.domain.ratls.IsCameraConnectedToRatlsEnabledBasestationInteractor
import com.lansalor.routines.domain.smart.SubscriptionProvider

import dagger.Component

@Component(
    modules = [InteractorModule::class],
    dependencies = [RoutinesApiComponentInternal.Dependencies::class]
)
interface RoutinesApiComponentInternal : RoutinesApiPublicComponent {

    /**
     * Declared only on the internal type, so RoutinesApiPublicComponentHolder reaches it through a
     * cast.
     */
    fun provideGetEnabledDeviceAutomationActionsInteractor(): GetEnabledDeviceAutomationActionsInteractor

    /**
     * As a Dagger component dependency, each property here is a binding for InteractorModule and
     * for the component's accessors.
     */
    interface Dependencies {
        val subscriptionProvider: SubscriptionProvider
        val deviceCapabilitiesProvider: DeviceCapabilitiesProvider
        val getIsCameraConnectedToRatlsEnabledBasestationInteractor: IsCameraConnectedToRatlsEnabledBasestationInteractor
        val repository: DeviceAutomationSettingsRepository
        val locationsDataSource: LocationsDataSource
    }

    /**
     * Dagger implements this in the generated DaggerRoutinesApiComponentInternal class.
     */
    @Component.Factory
    interface Factory {
        fun create(
            dependencies: Dependencies
        ): RoutinesApiComponentInternal
    }
}

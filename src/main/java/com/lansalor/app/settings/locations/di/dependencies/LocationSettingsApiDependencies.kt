/*
 * Implements the Dependencies contract of LocationSettingsApiInternalComponent with five computed
 * properties. The three repositories come from the app's provide functions; DeviceUtils and
 * HttpApi come from their getInstance accessors. The component reads a property each time it needs
 * the value.
 */
package com.lansalor.app.settings.locations.di.dependencies

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.locations.di.component.LocationSettingsApiInternalComponent
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

/**
 * Hands the app-wide repositories and singletons to the location settings API component. Each
 * getter asks its provider again, so nothing is held here.
 */
internal class LocationSettingsApiDependencies : LocationSettingsApiInternalComponent.Dependencies {

    override val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        get() = provideCurrentSelectedLocationIdRepository()

    override val userLocationsRepository: UserLocationsRepository
        get() = provideUserLocationsRepository()

    override val deviceUtils: DeviceUtils
        get() = DeviceUtils.getInstance()

    override val servicePlanRepository: ServicePlanRepository
        get() = provideServicePlanRepository()

    /**
     * Like DeviceUtils, HttpApi comes from its class-level getInstance accessor rather than from a
     * provide function.
     */
    override val httpApi: HttpApi
        get() = HttpApi.getInstance()
}

/*
 * Declares the Dagger component that builds the location settings interactors. An object supplying
 * five repositories and utilities is passed in through the factory, InteractorModule turns those
 * values into interactors, and the provide methods hand the interactors to callers such as
 * DependenciesImpl. It extends the public component so the holder can publish it under the
 * narrower type.
 */
package com.lansalor.app.settings.locations.di.component

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasPaidSubscriptionInteractor
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor
import com.lansalor.app.settings.locations.di.module.InteractorModule
import com.lansalor.app.settings.packagedetection.GetMaxCameraPackageDetectionFromPlanInteractor
import com.lansalor.app.settings.packagedetection.GetPackageDetectionSuitableCamerasInteractor
import com.lansalor.app.settings.packagedetection.SetCameraSmartAlertEnabledInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

import dagger.Component

@Component(dependencies = [LocationSettingsApiInternalComponent.Dependencies::class], modules = [InteractorModule::class])
internal interface LocationSettingsApiInternalComponent : LocationSettingsApiPublicComponent {

    /**
     * Component dependency: Dagger treats each property as a binding of its type, which satisfies
     * the matching InteractorModule parameters. Removing one fails code generation for any
     * provider that asks for that type.
     */
    interface Dependencies {
        val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        val userLocationsRepository: UserLocationsRepository
        val deviceUtils: DeviceUtils
        val servicePlanRepository: ServicePlanRepository
        val httpApi: HttpApi
    }

    /**
     * The only way to build the component; the holder passes a LocationSettingsApiDependencies,
     * which must implement Dependencies for that call to compile.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): LocationSettingsApiInternalComponent
    }

    /**
     * Neither the component nor the module declares a scope, so each provision call runs the
     * module provider and returns a new interactor.
     */
    fun provideGetMaxCameraPackageDetectionFromPlanInteractor(): GetMaxCameraPackageDetectionFromPlanInteractor
    fun provideGetPlanMetadataByLocationIdInteractor(): GetPlanMetadataByLocationIdInteractor
    fun provideGetAddonsPlanMetadataByLocationIdInteractor(): GetAddonsPlanMetadataByLocationIdInteractor
    fun provideSetCameraSmartAlertEnabledInteractor(): SetCameraSmartAlertEnabledInteractor
    fun provideIsCurrentSelectedLocationHasPaidSubscriptionInteractor(): IsCurrentSelectedLocationHasPaidSubscriptionInteractor
    fun provideGetPackageDetectionSuitableCamerasInteractor(): GetPackageDetectionSuitableCamerasInteractor

}

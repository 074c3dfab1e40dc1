/*
 * Supplies the Dagger bindings for the location settings interactors, building each one from
 * repositories and utilities that the component receives through its Dependencies. Every provider
 * is an unscoped companion-object function, so Dagger builds a new interactor for each request.
 * Every parameter type must be matched by a property of
 * LocationSettingsApiInternalComponent.Dependencies or by another binding in the graph.
 */
package com.lansalor.app.settings.locations.di.module

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasPaidSubscriptionInteractor
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor
import com.lansalor.app.settings.packagedetection.GetMaxCameraPackageDetectionFromPlanInteractor
import com.lansalor.app.settings.packagedetection.GetPackageDetectionSuitableCamerasInteractor
import com.lansalor.app.settings.packagedetection.SetCameraSmartAlertEnabledInteractor
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository

import dagger.Module
import dagger.Provides

import javax.inject.Provider

@Module
internal class InteractorModule {

    /**
     * Keeping the providers in the companion lets Dagger call them without creating an
     * InteractorModule instance.
     */
    companion object {
        @Provides
        fun provideGetPlanMetadataByLocationIdInteractor(
            servicePlanRepository: ServicePlanRepository
        ): GetPlanMetadataByLocationIdInteractor =
            GetPlanMetadataByLocationIdInteractor(servicePlanRepository)

        /**
         * Takes no inputs, so nothing from Dependencies is needed.
         */
        @Provides
        fun provideGetMaxCameraPackageDetectionFromPlanInteractor(): GetMaxCameraPackageDetectionFromPlanInteractor =
            GetMaxCameraPackageDetectionFromPlanInteractor()

        @Provides
        fun provideGetAddonsPlanMetadataByLocationIdInteractor(
            servicePlanRepository: ServicePlanRepository
        ): GetAddonsPlanMetadataByLocationIdInteractor =
            GetAddonsPlanMetadataByLocationIdInteractor(servicePlanRepository)

        /**
         * The Provider is resolved with get right away, so DeviceUtils is fetched when the
         * interactor is built; wrapping it defers nothing here.
         */
        @Provides
        fun provideGetPackageDetectionSuitableCamerasInteractor(
            deviceUtils: Provider<DeviceUtils>
        ): GetPackageDetectionSuitableCamerasInteractor = GetPackageDetectionSuitableCamerasInteractor(deviceUtils.get())

        /**
         * HttpApi comes from Dependencies, and this is the only binding in the module that uses
         * it.
         */
        @Provides
        fun provideSetCameraSmartAlertEnabledInteractor(
            httpApi: HttpApi
        ): SetCameraSmartAlertEnabledInteractor {
            return SetCameraSmartAlertEnabledInteractor(httpApi)
        }

        /**
         * Uses three of the five Dependencies values; the named arguments keep those same-looking
         * repository parameters from being swapped.
         */
        @Provides
        fun provideIsCurrentSelectedLocationHasPaidSubscriptionInteractor(
            servicePlanRepository: ServicePlanRepository,
            userLocationsRepository: UserLocationsRepository,
            currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        ): IsCurrentSelectedLocationHasPaidSubscriptionInteractor =
            IsCurrentSelectedLocationHasPaidSubscriptionInteractor(
                servicePlanRepository = servicePlanRepository,
                userLocationsRepository = userLocationsRepository,
                currentSelectedLocationIdRepository = currentSelectedLocationIdRepository
            )
    }
}

/*
 * Declares a Dagger component that injects three location settings fragments and also exposes
 * LocationSettingsUiPublicComponent. It has no modules. Everything it can provide comes from the
 * provision methods of the Dependencies instance that the factory receives. Build it through
 * Factory.create, then call the inject method that matches the fragment.
 */
package com.lansalor.app.settings.locations.di.component

import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesFragment
import com.lansalor.app.settings.locations.devices.SettingsLocationDevicesMigratedFragment
import com.lansalor.app.settings.packagedetection.GetMaxCameraPackageDetectionFromPlanInteractor
import com.lansalor.app.settings.packagedetection.GetPackageDetectionSuitableCamerasInteractor
import com.lansalor.app.settings.packagedetection.SetCameraSmartAlertEnabledInteractor
import com.lansalor.app.settings.packagedetection.SettingsUserLocationPackageDetectionFragment
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import dagger.Component

/**
 * Injects the location settings screens; every interactor comes from the Dependencies instance
 * given to the factory.
 */
@Component(dependencies = [LocationSettingsUiInternalComponent.Dependencies::class])
internal interface LocationSettingsUiInternalComponent : LocationSettingsUiPublicComponent {

    /**
     * Dagger reads each of the six getters as a provision method, so these interactor types are
     * what the fragments can have injected.
     */
    interface Dependencies {
        fun getGetUserLocationByIdFromCacheInteractor(): GetUserLocationByIdFromCacheInteractor
        fun getGetPackageDetectionSuitableCamerasInteractor(): GetPackageDetectionSuitableCamerasInteractor
        fun getSetCameraSmartAlertEnabledInteractor(): SetCameraSmartAlertEnabledInteractor
        fun getGetMaxCameraPackageDetectionFromPlanInteractor(): GetMaxCameraPackageDetectionFromPlanInteractor
        fun getGetPlanMetadataByLocationIdInteractor(): GetPlanMetadataByLocationIdInteractor
        fun getGetAddonsPlanMetadataByLocationIdInteractor(): GetAddonsPlanMetadataByLocationIdInteractor
    }

    /**
     * Dagger generates the implementation of this factory, and create takes the one Dependencies
     * object that backs every provision.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): LocationSettingsUiInternalComponent
    }

    /**
     * Fills the fragment's injectable members, which stay unset until this is called.
     */
    fun inject(fragment: SettingsLocationDevicesFragment)

    fun inject(fragment: SettingsLocationDevicesMigratedFragment)

    fun inject(fragment: SettingsUserLocationPackageDetectionFragment)
}

/*
 * Connects the UI component to two API components. Each Dependencies method forwards to a provide
 * method on either the locations API component or the location settings API component. Neither
 * component is stored: each access goes back through its holder's get, so the holders decide
 * whether a component is reused or rebuilt.
 */
package com.lansalor.app.settings.locations.di.dependencies

import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor
import com.lansalor.app.settings.locations.di.component.LocationSettingsApiComponentHolder
import com.lansalor.app.settings.locations.di.component.LocationSettingsApiInternalComponent
import com.lansalor.app.settings.locations.di.component.LocationSettingsUiInternalComponent
import com.lansalor.app.settings.packagedetection.GetMaxCameraPackageDetectionFromPlanInteractor
import com.lansalor.app.settings.packagedetection.GetPackageDetectionSuitableCamerasInteractor
import com.lansalor.app.settings.packagedetection.SetCameraSmartAlertEnabledInteractor
import com.lansalor.locations.di.component.LocationsApiComponentHolder
import com.lansalor.locations.di.component.LocationsApiPublicComponent
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor

internal class DependenciesImpl : LocationSettingsUiInternalComponent.Dependencies {

    /**
     * Re-reads LocationsApiComponentHolder on every access; only the user-location lookup uses it.
     */
    private val apiComponent: LocationsApiPublicComponent
        get() = LocationsApiComponentHolder.get()

    /**
     * Must be the internal type, because the public location settings API component declares no
     * provide methods; the other five getters go through it.
     */
    private val locationSettingsApiComponent: LocationSettingsApiInternalComponent
        get() = LocationSettingsApiComponentHolder.getInternal()

    /**
     * The only dependency taken from the separate locations feature.
     */
    override fun getGetUserLocationByIdFromCacheInteractor(): GetUserLocationByIdFromCacheInteractor {
        return apiComponent.provideGetUserLocationByIdFromCacheInteractor()
    }

    /**
     * The internal component is unscoped, so this getter and the four below return a new
     * interactor on each call.
     */
    override fun getGetPackageDetectionSuitableCamerasInteractor(): GetPackageDetectionSuitableCamerasInteractor {
        return locationSettingsApiComponent.provideGetPackageDetectionSuitableCamerasInteractor()
    }

    override fun getSetCameraSmartAlertEnabledInteractor(): SetCameraSmartAlertEnabledInteractor {
        return locationSettingsApiComponent.provideSetCameraSmartAlertEnabledInteractor()
    }

    override fun getGetMaxCameraPackageDetectionFromPlanInteractor(): GetMaxCameraPackageDetectionFromPlanInteractor {
        return locationSettingsApiComponent.provideGetMaxCameraPackageDetectionFromPlanInteractor()
    }

    override fun getGetPlanMetadataByLocationIdInteractor(): GetPlanMetadataByLocationIdInteractor {
        return locationSettingsApiComponent.provideGetPlanMetadataByLocationIdInteractor()
    }

    override fun getGetAddonsPlanMetadataByLocationIdInteractor(): GetAddonsPlanMetadataByLocationIdInteractor {
        return locationSettingsApiComponent.provideGetAddonsPlanMetadataByLocationIdInteractor()
    }
}

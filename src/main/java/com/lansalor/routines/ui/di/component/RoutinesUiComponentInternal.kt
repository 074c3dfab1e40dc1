/*
 * Dagger component for the routines UI that declares no modules and takes its dependencies from
 * the Dependencies interface. It is built through Factory.create with one Dependencies instance.
 * It injects the geofence type and color settings fragments and exposes the two configuration
 * checks of RoutinesUiPublicComponent.
 */
package com.lansalor.routines.ui.di.component

import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.geofences.interactor.GetLocationGeofenceDevicesInteractor
import com.lansalor.routines.ui.device.settings.adjust.color.AdjustableColorAutomationSettingsFragment
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter
import com.lansalor.routines.ui.geofencing.edit.type.EditGeofenceTypeFragment
import com.lansalor.routines.ui.router.GeofenceDevicesRouter
import dagger.Component

/**
 * Injects the routines UI screens; everything it binds comes from Dependencies.
 */
@Component(dependencies = [RoutinesUiComponentInternal.Dependencies::class])
internal interface RoutinesUiComponentInternal : RoutinesUiPublicComponent {

    /**
     * Each inject method fills the injected members of the fragment type it declares, so a
     * fragment must have its own method here to be injected by this component.
     */
    fun inject(fragment: EditGeofenceTypeFragment)

    fun inject(fragment: AdjustableColorAutomationSettingsFragment)

    /**
     * Dagger generates the implementation, and create must receive a Dependencies instance.
     */
    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): RoutinesUiComponentInternal
    }

    /**
     * Dagger takes the bindings from these provision methods by their return types, not by their
     * names.
     */
    interface Dependencies {
        fun isEmailAlertConfigurationAllowedInteractor(): IsEmailAlertConfigurationAllowedInteractor
        fun isGeofencingConfigurationAllowedInteractor(): IsGeofencingConfigurationAllowedInteractor
        fun getGetGeofenceDevicesInteractor(): GetLocationGeofenceDevicesInteractor
        fun getGetCurrentLocationIdInteractor(): GetCurrentLocationIdInteractor
        fun getGeofenceDevicesRouter(): GeofenceDevicesRouter
        fun getGetSupportedDeviceActionsSettingsInteractor(): GetSupportedDeviceActionsSettingsInteractor
        fun getColorPickerRouter(): ColorPickerRouter
    }
}

/*
 * Supplies the routines UI component's dependencies by forwarding each request to one of three
 * other component holders at call time. Permission checks and routers come from the inverse
 * holder. Geofence devices come from the geofence devices API holder. The current location id and
 * device action settings come from the routines API public holder. Nothing is cached, so each
 * holder is read only when a dependency is requested, not when DependenciesImpl is constructed.
 */
package com.lansalor.routines.ui.di.dependencies

import com.lansalor.routines.di.RoutinesGeofenceDevicesApiComponentHolder
import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.routines.domain.geofences.interactor.GetLocationGeofenceDevicesInteractor
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter
import com.lansalor.routines.ui.di.component.RoutinesUiComponentInternal
import com.lansalor.routines.ui.di.component.RoutinesUiInverseComponentHolder
import com.lansalor.routines.ui.router.GeofenceDevicesRouter

internal class DependenciesImpl : RoutinesUiComponentInternal.Dependencies {
    override fun isEmailAlertConfigurationAllowedInteractor(): IsEmailAlertConfigurationAllowedInteractor =
        getComponentHolder().provideIsEmailAlertConfigurationAllowedInteractor()

    override fun isGeofencingConfigurationAllowedInteractor(): IsGeofencingConfigurationAllowedInteractor =
        getComponentHolder().provideIsGeofencingConfigurationAllowedInteractor()

    /**
     * Fetched again on every call rather than stored, so the inverse component is read only when a
     * router or permission interactor is requested.
     */
    private fun getComponentHolder() = RoutinesUiInverseComponentHolder.get()

    override fun getGetGeofenceDevicesInteractor(): GetLocationGeofenceDevicesInteractor =
        RoutinesGeofenceDevicesApiComponentHolder.get().provideGetLocationGeofenceDevicesInteractor()

    override fun getGetCurrentLocationIdInteractor(): GetCurrentLocationIdInteractor =
        getPublicComponent().currentLocationIdInteractor

    override fun getGeofenceDevicesRouter(): GeofenceDevicesRouter = getComponentHolder().provideGeofenceDevicesRouter()

    override fun getGetSupportedDeviceActionsSettingsInteractor(): GetSupportedDeviceActionsSettingsInteractor =
        getPublicComponent().provideGetSupportedDeviceActionsSettingsInteractor()

    override fun getColorPickerRouter(): ColorPickerRouter = getComponentHolder().provideColorPickerRouter()

    /**
     * Public routines API component, the source of the current location id and of the supported
     * device action settings.
     */
    private fun getPublicComponent() = RoutinesApiPublicComponentHolder.get()
}

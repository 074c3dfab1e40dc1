/*
 * Lists, as provision methods, the host app objects the routines UI needs. These are the color
 * picker and geofence device routers, the geofencing, e-mail alert and education screen checks,
 * and the data model integrity checker. A component implementing the interface must supply each
 * one.
 */
package com.lansalor.routines.ui.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.data.integrity.DataModelIntegrityChecker
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor
import com.lansalor.routines.domain.user.IsEducationScreensAllowedInteractor
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter
import com.lansalor.routines.ui.router.GeofenceDevicesRouter

/**
 * Re-exposes the host app's dependencies to the routines UI.
 */
interface RoutinesUiInverseComponent : BaseComponent {
    /**
     * The geofencing and e-mail alert checks here have the same types as those exposed by
     * RoutinesUiPublicComponent.
     */
    fun provideColorPickerRouter(): ColorPickerRouter
    fun provideIsGeofencingConfigurationAllowedInteractor(): IsGeofencingConfigurationAllowedInteractor
    fun provideIsEmailAlertConfigurationAllowedInteractor(): IsEmailAlertConfigurationAllowedInteractor
    fun provideIsEducationScreensAllowedInteractor(): IsEducationScreensAllowedInteractor
    fun provideGeofenceDevicesRouter(): GeofenceDevicesRouter
    fun provideDataModelIntegrityChecker(): DataModelIntegrityChecker
}

package com.lansalor.routines.ui.di.component

import com.lansalor.data.integrity.DataModelIntegrityChecker
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor
import com.lansalor.routines.domain.user.IsEducationScreensAllowedInteractor
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter
import com.lansalor.routines.ui.router.GeofenceDevicesRouter

/**
 * What the host app gives the routines UI: the routers to its own screens and the checks of what
 * the user may configure.
 */
interface RoutinesUiInverseComponentDependencies {
    val colorPickerRouter: ColorPickerRouter
    val isGeofencingConfigurationAllowedInteractor: IsGeofencingConfigurationAllowedInteractor
    val isEmailAlertConfigurationAllowedInteractor: IsEmailAlertConfigurationAllowedInteractor
    val isEducationScreensAllowedInteractor: IsEducationScreensAllowedInteractor
    val geofenceDevicesRouter: GeofenceDevicesRouter
    val dataModelIntegrityChecker: DataModelIntegrityChecker
}

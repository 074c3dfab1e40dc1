/*
 * Supplies the routines UI component with app-side routers, permission interactors and a data
 * model integrity checker. Every property is a getter with no backing field, so each read builds a
 * new instance and nothing is shared between reads.
 */
package com.lansalor.app.routines.di

import com.lansalor.app.account.IsEducationScreensAllowedInteractorImpl
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker
import com.lansalor.app.routines.color.ColorPickerRouterImpl
import com.lansalor.app.routines.geofences.GeofenceDevicesRouterImpl
import com.lansalor.app.routines.interactors.IsEmailAlertConfigurationAllowedInteractorImpl
import com.lansalor.app.routines.interactors.IsGeofencingConfigurationAllowedInteractorImpl
import com.lansalor.app.utils.AppSingleton
import com.lansalor.data.integrity.DataModelIntegrityChecker
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor
import com.lansalor.routines.domain.user.IsEducationScreensAllowedInteractor
import com.lansalor.routines.ui.device.settings.adjust.color.ColorPickerRouter
import com.lansalor.routines.ui.di.component.RoutinesUiInverseComponentDependencies
import com.lansalor.routines.ui.router.GeofenceDevicesRouter

/**
 * Implementation of [RoutinesUiInverseComponentDependencies]: the app's routers and permission
 * checks for the routines UI, and the app's data model check.
 */
internal class RoutinesUiInverseDependenciesImpl : RoutinesUiInverseComponentDependencies {
    /**
     * A caller that reads this twice gets two separate routers.
     */
    override val colorPickerRouter: ColorPickerRouter get() = ColorPickerRouterImpl()
    override val isGeofencingConfigurationAllowedInteractor: IsGeofencingConfigurationAllowedInteractor
        get() = IsGeofencingConfigurationAllowedInteractorImpl()
    override val isEmailAlertConfigurationAllowedInteractor: IsEmailAlertConfigurationAllowedInteractor
        get() = IsEmailAlertConfigurationAllowedInteractorImpl()
    override val isEducationScreensAllowedInteractor: IsEducationScreensAllowedInteractor
        get() = IsEducationScreensAllowedInteractorImpl()
    override val geofenceDevicesRouter: GeofenceDevicesRouter get() = GeofenceDevicesRouterImpl()
    /**
     * An anonymous subclass passes the app singleton to the base constructor. On each call,
     * isDataModelSolid is delegated to a freshly built ArloDataModelIntegrityChecker.
     */
    override val dataModelIntegrityChecker: DataModelIntegrityChecker
        get() = object : DataModelIntegrityChecker(AppSingleton.getInstance()) {
            override fun isDataModelSolid() = ArloDataModelIntegrityChecker().isDataModelSolid()
        }
}

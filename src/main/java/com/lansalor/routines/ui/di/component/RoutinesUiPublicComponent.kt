/*
 * Exposes the geofencing and e-mail alert configuration checks to other modules.
 * RoutinesUiComponentInternal extends this interface, so its instances answer both calls.
 */
package com.lansalor.routines.ui.di.component

import com.lansalor.commondi.component.base.BaseComponent
import com.lansalor.routines.domain.common.IsEmailAlertConfigurationAllowedInteractor
import com.lansalor.routines.domain.common.IsGeofencingConfigurationAllowedInteractor

/**
 * What the routines UI component shows to other modules.
 */
interface RoutinesUiPublicComponent : BaseComponent {
    fun provideIsGeofencingConfigurationAllowedInteractor(): IsGeofencingConfigurationAllowedInteractor
    fun provideIsEmailAlertConfigurationAllowedInteractor(): IsEmailAlertConfigurationAllowedInteractor
}

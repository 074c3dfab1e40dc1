/*
 * Builds emergency settings routers that open the panic settings flow for the currently selected
 * location.
 */
package com.lansalor.app.routines.factory

import android.content.Context
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.ui.modes.settings.EmergencySettingsRouter
import com.lansalor.routines.ui.modes.settings.factory.EmergencySettingsRouterFactory

class EmergencySettingsRouterFactoryImpl(
    private val locationsDataSource: LocationsDataSource,
) : EmergencySettingsRouterFactory {
    override fun create(context: Context): EmergencySettingsRouter =
        object : EmergencySettingsRouter {
            // The location id is read when navigation happens, not when create() runs, so a later
            // location switch is picked up. It throws if no location is selected at that moment.
            override fun toEmergencySettingsFlow() =
                SettingsFragmentsActivity.startPanicSettingsFlow(
                    context,
                    locationsDataSource.getCurrentLocationId()
                )
        }
}

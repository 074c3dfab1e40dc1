/*
 * Activates an armed or disarmed mode on a base location. Geolocation is checked first: if it is
 * on, it is disabled on the server, then locally, and only then is the mode sent. A failure in
 * either server call throws and stops the steps after it.
 */
package com.lansalor.app.camera.mode

import com.lansalor.app.camera.mode.api.BaseLocationModeApi
import com.lansalor.app.geo.GeoLocationManager
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.logger.common.ArloContext

class SetModeRepository(
    private val httpModeApi: BaseLocationModeApi,
    private val geoLocationManager: GeoLocationManager
) {
    suspend fun setBaseLocationMode(location: BaseLocation, modeType: BaseMode.ModeType, arloContext: ArloContext) {
        // Geolocation is switched off before a mode is set manually
        if (geoLocationManager.isGeoLocationEnabledForLocation(location)) {
            httpModeApi.setGeoLocationEnabled(
                geoLocationManager.getGeoLocation(location).id,
                false,
                arloContext
            )
            // The local disable runs only after the server call succeeds, so a failed request
            // leaves local state enabled.
            geoLocationManager.disableGeoLocation(location)
        }

        // CUSTOM resolves to null, so no activation request is sent for it.
        location.getMode(modeType)?.also { mode ->
            httpModeApi.setActiveArloAutomations(location, mode, arloContext)
        }
    }
}

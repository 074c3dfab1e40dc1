/*
 * Derives the Mode to display from a location's active mode, override flag and schedule state,
 * plus the geofencing status reported by GeoLocationManager.
 */
package com.lansalor.app.settings.motionaudio.activemode

import com.lansalor.app.geo.GeoLocationManager
import com.lansalor.base.creation.Factory
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode

class SettingsMotionAudioActiveModeFactory(
        private val location: BaseLocation,
        private val geoManager: GeoLocationManager
) : Factory<Mode?> {

    override fun create(): Mode? {
        val activeMode = location.activeMode
        val isModeOverridden = location.isModeOverridden

        // Branch order sets priority: active geofencing for this location beats a running
        // schedule, which beats a bare override, then armed, disarmed, any other mode, and null
        // when none is active. For example, an overridden location with a schedule yields Schedule
        // with isOverridden true, not Overridden.
        return when {
            geoManager.isActive && geoManager.isGeoLocationEnabledForLocation(location) ->
                Mode.Geofencing(
                        isOverridden = isModeOverridden,
                        isHome = geoManager.isGeofencingHome(location)
                )
            location.isScheduleActive ->
                Mode.Schedule(
                        isOverridden = isModeOverridden,
                        modeName = activeMode?.modeName.orEmpty()
                )
            isModeOverridden -> Mode.Overridden
            activeMode?.modeType == BaseMode.ModeType.ARMED -> Mode.Armed
            activeMode?.modeType == BaseMode.ModeType.DISARMED -> Mode.Disarmed
            activeMode != null -> Mode.Custom(activeMode.modeName)
            else -> null
        }
    }
}

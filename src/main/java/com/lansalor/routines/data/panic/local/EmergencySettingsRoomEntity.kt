/*
 * Flat storage form of one location's emergency settings. Device ids are kept as plain string
 * lists, with one panic block each for manual and automation triggers.
 */
package com.lansalor.routines.data.panic.local

class EmergencySettingsRoomEntity(
    val locationId: String,
    val sirens: SirensSettings,
    val manualPanic: PanicSettings,
    val automationPanic: PanicSettings,
) {

    data class PanicSettings(
        val isSirensEnabled: Boolean,
        val isProfessionalMonitoringEnabled: Boolean,
        val enabledLights: List<String>,
        val durationSeconds: Int
    )

    data class SirensSettings(
        val durationSeconds: Int,
        val sirenDevices: List<String>
    )

}

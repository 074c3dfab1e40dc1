/*
 * Supplies the emergency response state to show for a device, given its id and optional display
 * profile.
 */
package com.lansalor.app.widget.card.small

import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState

interface EmergencyResponseStateFetcher {
    fun getEmergencyResponseState(
        deviceId: String,
        displayProfileType: DisplayProfileType?
    ): EmergencyResponseState
}

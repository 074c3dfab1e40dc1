/*
 * Turns a device into a list row, selected when its id is in the enabled list.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.turnonlights

import com.lansalor.base.function.Adapter
import com.lansalor.routines.domain.device.ArloDevice

class SettingsTurnOnLightsConverter(
        private val enabledDevices: List<String>
) : Adapter<ArloDevice, SettingTurnOnLightItem> {

    /**
     * Selection and metadata both use deviceId.value, so the row id matches the ids held in
     * enabledDevices.
     */
    override fun convert(input: ArloDevice) = SettingTurnOnLightItem(
            selected = enabledDevices.contains(input.deviceId.value),
            title = input.name,
            metadata = SettingTurnOnLightItem.DomainMetadata(input.deviceId.value)
    )
}

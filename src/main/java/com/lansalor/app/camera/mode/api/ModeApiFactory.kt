/*
 * Picks the mode API for each location: locations reporting automation get automationModeApi, and
 * all others get the legacy base-station API.
 */
package com.lansalor.app.camera.mode.api

import com.lansalor.devices.modes.BaseLocation

class ModeApiFactory(
    private val automationModeApi: AutomationModeApi,
    private val legacyModeApi: LegacyModeApi,
) {

    fun createFor(baseLocation: BaseLocation): ModeApi {
        return if (baseLocation.hasAutomation()) {
            automationModeApi
        } else {
            legacyModeApi
        }
    }
}

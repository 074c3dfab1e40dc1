/*
 * Sets a location's active mode through the automation mode API; each invoke makes one
 * setActiveMode call with a context from ArloContext.withNewTransId(), using an API built on
 * HttpApi.getInstance() unless another is passed.
 */
package com.lansalor.app.automation.interactors

import com.lansalor.app.camera.mode.api.AutomationModeApi
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.logger.common.ArloContext

class SetActiveModeLegacyInteractor(
    val baseLocation: BaseLocation,
    val baseMode: BaseMode,
    private val automationModeApi: AutomationModeApi = AutomationModeApi(HttpApi.getInstance()),
) {
    suspend operator fun invoke() {
        automationModeApi.setActiveMode(baseLocation, baseMode, ArloContext.withNewTransId())
    }
}

/*
 * Sets the given mode as the location's active mode through the automation mode API. The presenter
 * passes the disarmed mode and treats any exception as failure.
 */
package com.lansalor.app.setup.security.sensor.disarmhub

import com.lansalor.app.camera.mode.api.AutomationModeApi
import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.modes.BaseLocation
import com.lansalor.devices.modes.BaseMode
import com.lansalor.base.clean.domain.SuspendInteractor
import com.lansalor.app.logger.common.ArloContext

class DisarmSecurityHubInteractor(
    val baseLocation: BaseLocation,
    val baseMode: BaseMode,
    val automationModeApi: AutomationModeApi = AutomationModeApi(HttpApi.getInstance()),
) : SuspendInteractor<Unit> {

    override suspend fun execute() {
        // Each execute call gets its own new transaction context.
        val context = ArloContext.withNewTransId()
        automationModeApi.setActiveMode(baseLocation, baseMode, context)
    }
}

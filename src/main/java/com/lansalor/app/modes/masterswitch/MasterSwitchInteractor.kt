/*
 * Sets one mode type on several gateways at once. Each eligible gateway gets its own async
 * setBaseLocationMode call inside a supervisorScope, all calls share one transaction id, and
 * invoke waits on awaitAllCompletion over them.
 */
package com.lansalor.app.modes.masterswitch

import com.lansalor.app.camera.mode.SetModeRepository
import com.lansalor.app.modes.model.GatewayItem
import com.lansalor.app.modes.model.GatewayStateOffline
import com.lansalor.app.utils.coroutine.awaitAllCompletion
import com.lansalor.devices.modes.BaseMode
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class MasterSwitchInteractor(
    private val modeType: BaseMode.ModeType,
    private val setModeRepository: SetModeRepository,
    private val gatewayItems: List<GatewayItem>
) {

    suspend operator fun invoke() = supervisorScope {
        val transId = ArloContext.withNewTransId()

        // Ineligible gateways are dropped before any request starts, so an empty filtered list
        // launches nothing.
        gatewayItems.filter { ableToChangeMode(it) }.map { gatewayItem ->
            async {
                setModeRepository.setBaseLocationMode(gatewayItem.baseLocation, modeType, transId)
            }
        }
            .awaitAllCompletion()
    }

    /**
     * An offline gateway passes only when its base location has automation; any gateway that is
     * not offline always passes.
     */
    private fun ableToChangeMode(gatewayItem: GatewayItem) =
        gatewayItem.baseLocation.hasAutomation() || gatewayItem.gatewayState !is GatewayStateOffline
}

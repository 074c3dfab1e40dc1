/*
 * Exposes the active mode type of one gateway's location as a Flow, fed by the shared data-model
 * listener.
 */
package com.lansalor.app.automation.interactors

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.modes.BaseMode
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class GetActiveModeLegacyInteractor(
    private val gatewayId: String,
    private val automationsConfig: ArloAutomationConfig,
) {

    operator fun invoke(): Flow<BaseMode.ModeType?> = callbackFlow {
        fun sendUpdate() {
            val location = automationsConfig.getLocationById(gatewayId)
            val modeType = location?.activeMode?.modeType
            trySendBlocking(modeType)
        }

        val listener = DataModelEventClassListener { event ->
            when (event.source) {
                DataModelEventClass.ChangeType.AUTOMATION_REFRESHED -> sendUpdate()
                else -> {}
            }
        }

        // Emits the current mode first so collectors need not wait for a refresh event; the value
        // is null when no location or active mode exists.
        sendUpdate()
        VuezoneModel.addDataModelListener(listener)
        // Keeps the flow open until the collector cancels, then unregisters the listener so it is
        // not left attached.
        awaitClose { VuezoneModel.removeDataModelListener(listener) }
    }
}

/*
 * Starts service level initialization after camera setup, after a base station update, or after a
 * video doorbell setup.
 */
package com.lansalor.app.setupnew.flow.rules

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.app.setupnew.flow.BaseStationUpdateFlow
import com.lansalor.app.setupnew.flow.CameraSetupFlow
import com.lansalor.app.setupnew.flow.ChimeSetupFlow
import com.lansalor.app.setupnew.flow.SetupFlow
import com.lansalor.app.setupnew.flow.VideoDoorbellDiscoverySetupFlow
import com.lansalor.app.setupnew.flow.servicelevel.ServiceLevelInitializationFlow

class ServiceLevelInitialization : ClassBasedRule<SetupFlow>(SetupFlow::class) {
    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        return when {
            // This proceeds for CameraSetupFlow, BaseStationUpdateFlow,
            // VideoDoorbellDiscoverySetupFlow, or ChimeSetupFlow when a matching doorbell was
            // added; for example, a ChimeSetupFlow with no such doorbell gives null.
            currentFlow !is CameraSetupFlow && currentFlow !is BaseStationUpdateFlow && !isFromVideoDoorbellSetupFlow(currentFlow, state.sessionModel.addedDevices) -> null
            else -> ServiceLevelInitializationFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.accountClientFlow)
        }
    }

    /**
     * A chime flow counts as doorbell setup only if the session's added devices include a
     * DoorbellInfo with one of two model ids, compared case-insensitively.
     */
    private fun isFromVideoDoorbellSetupFlow(currentFlow: SetupFlow, addedDevices: List<ArloSmartDevice>): Boolean {
        val hasVideoDoorbell = addedDevices.asSequence()
                .filterIsInstance<DoorbellInfo>()
                .any {
                    it.modelId.equals("AVD1001A", ignoreCase = true) ||
                            it.modelId.equals("AVD1001B", ignoreCase = true)
                }
        return currentFlow is VideoDoorbellDiscoverySetupFlow || (currentFlow is ChimeSetupFlow && hasVideoDoorbell)
    }
}

/*
 * Decides, after any setup flow, whether to insert the service-level initialization flow. It never
 * does so when subscription management is not allowed. Otherwise it shows the flow after
 * FinishSetupFlow or BaseStationUpdateFlow, or after certain other flows when the session's added
 * devices include matching models. Each private check pairs a scan over sessionModel.addedDevices
 * with a required type for the current flow. The new flow reuses the current flow's
 * accountClientFlow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.bellchime.ChimeSetupFlow
import com.lansalor.app.setup.bellchime.VideoDoorbellDiscoverySetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeMountingFinishedFlow
import com.lansalor.app.setup.camera.WirefreeCameraSetupFlow
import com.lansalor.app.setup.flow.FinishSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.setup.flow.servicelevel.ServiceLevelInitializationFlow
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class ServiceLevelInitialization : ClassBasedRule<SetupFlow>(SetupFlow::class) {

    /**
     * Returns null when the feature is off or when no condition matches.
     */
    override fun getNext(
        state: SetupState,
        currentFlow: SetupFlow
    ): SetupFlow? {
        if (!FeaturesAccessUtils.isSubscriptionManagementAllowed()) {
            return null
        }

        var showServiceSetup = currentFlow is FinishSetupFlow
                || currentFlow is BaseStationUpdateFlow

        val addedDevices = state.sessionModel.addedDevices

        // The || chain short-circuits, so once a condition holds the remaining device scans are
        // not run.
        showServiceSetup = showServiceSetup
                || isFromVideoDoorbellSetupFlow(currentFlow, addedDevices)
                || isFromRoadRunnerApModeSetupFlow(currentFlow, addedDevices)
                || isFromVideoFloodlightSetupFlow(currentFlow, addedDevices)
                || isFromCuckooApModeSetupFlow(currentFlow, addedDevices)
                || isFromSparrowModeSetupFlow(currentFlow, addedDevices)

        return if (showServiceSetup)
            ServiceLevelInitializationFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                currentFlow.accountClientFlow
            )
        else null
    }

    /**
     * True for VideoDoorbellDiscoverySetupFlow or VideoDoorbellWireFreeMountingFinishedFlow
     * whatever the devices are. For ChimeSetupFlow it is true only when an added device is a
     * DoorbellInfo whose model id matches the list, ignoring case. For example, "avd2001b" on a
     * DoorbellInfo matches, while the same id on a device that isn't a DoorbellInfo does not.
     */
    private fun isFromVideoDoorbellSetupFlow(
        currentFlow: SetupFlow,
        addedDevices: List<ArloSmartDevice>
    ): Boolean {
        val doorbellModelIds = listOf(
            "AVD1001A", "AVD1001B",
            "AVD2001A", "AVD2001B",
            "AVD4001A", "AVD4001B",
            "AVD3001A", "AVD3001B"
        )

        val videoDoorbell = addedDevices.any { device ->
            doorbellModelIds.any { modelId ->
                (device as? DoorbellInfo)?.modelId?.equals(modelId, true) ?: false
            }
        }

        return currentFlow is VideoDoorbellDiscoverySetupFlow ||
                // TODO check ability to differ VDB from Chime
                currentFlow is VideoDoorbellWireFreeMountingFinishedFlow ||
                (currentFlow is ChimeSetupFlow && videoDoorbell)
    }

    /**
     * Matches either listed model id, ignoring case, on any added device, and only while the
     * current flow is FinishSetupFlow.
     */
    private fun isFromRoadRunnerApModeSetupFlow(
        currentFlow: SetupFlow,
        addedDevices: List<ArloSmartDevice>
    ): Boolean {
        val essentialOutdoor = addedDevices.any { device ->
            device.modelId.equals("VMC2030A", true)
                    || device.modelId.equals("VMC2030B", true)
        }

        return essentialOutdoor && currentFlow is FinishSetupFlow
    }

    private fun isFromCuckooApModeSetupFlow(
        currentFlow: SetupFlow,
        addedDevices: List<ArloSmartDevice>
    ): Boolean {
        // Each added device is cast unchecked to BaseArloDeviceModule, so a device of another type
        // throws ClassCastException during the scan. The floodlight and sparrow checks do the
        // same.
        val cuckoo = addedDevices.any { device ->
            DeviceModelUtils.isEssentialCuckoo(device as BaseArloDeviceModule)
        }

        return cuckoo && currentFlow is FinishSetupFlow
    }

    private fun isFromVideoFloodlightSetupFlow(
        currentFlow: SetupFlow,
        addedDevices: List<ArloSmartDevice>
    ): Boolean {
        val floodlight = addedDevices.any { device ->
            DeviceModelUtils.isVideoFloodlight(device as BaseArloDeviceModule)
        }

        // Unlike the other device checks, this one requires WirefreeCameraSetupFlow instead of
        // FinishSetupFlow.
        return floodlight && currentFlow is WirefreeCameraSetupFlow
    }

    private fun isFromSparrowModeSetupFlow(
        currentFlow: SetupFlow,
        addedDevices: List<ArloSmartDevice>
    ): Boolean {
        val sparrow = addedDevices.any { device ->
            DeviceModelUtils.isSparrow(device as BaseArloDeviceModule)
        }

        return sparrow && currentFlow is FinishSetupFlow
    }
}

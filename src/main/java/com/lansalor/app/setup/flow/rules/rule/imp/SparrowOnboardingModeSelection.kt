/*
 * Chooses how a Sparrow camera is onboarded after SparrowMeetTheCameraFlow. It scans the account's
 * gateway devices for an owned, provisioned base station whose capabilities list the one Sparrow
 * base station model id. If one exists, BaseOrWifiSelectionSetupFlow is started for the sparrow
 * product type; otherwise SparrowApModeSetupFlow is. This rule never returns null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.annimon.stream.Stream
import com.lansalor.app.setup.camera.sparrow.SparrowMeetTheCameraFlow
import com.lansalor.app.setup.camera.sparrow.mode.ap.SparrowApModeSetupFlow
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.setup.enums.ProductType

/**
 * Responsible for selecting between BaseStation onboarding and Sparrow camera ap mode onboarding.
 * If a supported Sparrow Base Station is in the account, the base station / Wifi selection flow is started.
 */
class SparrowOnboardingModeSelection :
    ClassBasedRule<SparrowMeetTheCameraFlow>(SparrowMeetTheCameraFlow::class) {
    override fun getNext(
        state: SetupState,
        currentFlow: SparrowMeetTheCameraFlow
    ): SetupFlow? {
        // If in account any supported Sparrow Base Station is present:
        return if (hasBaseStation()) {
            // Passing ProductType.sparrow lets the selection flow route the user to a base-station
            // or AP-mode path for this camera.
            BaseOrWifiSelectionSetupFlow(
                state.resources,
                state.sessionModel,
                state.flowHandler,
                ProductType.sparrow
            )
        } else SparrowApModeSetupFlow(
            state.resources,
            state.sessionModel,
            state.flowHandler
        )
    }

    private fun hasBaseStation(): Boolean {
        // anyMatch stops at the first base station that passes. An empty set of gateway devices
        // gives false, which sends setup to AP mode.
        val baseStations: Stream<BaseStation> = DeviceUtils.getInstance().gatewayDevices
        return baseStations.anyMatch { baseStation: BaseStation ->
            val isExpectedBasestation =
                baseStation.isOwnerRole && baseStation.state === DEVICE_STATE.provisioned
            // The role and state checks come first, so capabilities are read only for owned,
            // provisioned base stations.
            isExpectedBasestation && isSparrowSupported(baseStation)
        }
    }

    private fun isSparrowSupported(baseStation: BaseStation): Boolean {
        // Missing capabilities, or a missing supported-devices list, count as not supported, so
        // such a base station is skipped instead of causing a failure.
        val deviceCapabilities: DeviceCapabilities? = baseStation.getDeviceCapabilities()
        if (deviceCapabilities != null) {
            val supportedDevices: DeviceCapabilities.SupportedDevices? =
                deviceCapabilities.supportedDevices
            // The set holds only the single model id below, so one match is enough to pass.
            if (supportedDevices != null && supportedDevices.hasAtLeastOneModelIdFrom(setOf<String>(
                    SPARROW_BASESTATION_MODEL_ID
                ))
            ) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * This is the model id looked for among a base station's supported devices.
         */
        private const val SPARROW_BASESTATION_MODEL_ID: String = "VMC2040B"
    }
}

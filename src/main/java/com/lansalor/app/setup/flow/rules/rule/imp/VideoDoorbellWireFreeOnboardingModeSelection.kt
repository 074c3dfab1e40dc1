package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.bellchime.videodoorbellwirefree.VideoDoorbellWireFreeMeetTheCameraFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.ap.VideoDoorbellWireFreeApModeSetupFlow
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs.VideoDoorbellWirefreeDeviceQRScanSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.enums.DEVICE_STATE

/**
 * Decides which onboarding mode should be taken (wifi -> base station or just directly base station).
 */
class VideoDoorbellWireFreeOnboardingModeSelection :
        ClassBasedRule<VideoDoorbellWireFreeMeetTheCameraFlow>(VideoDoorbellWireFreeMeetTheCameraFlow::class) {

    /**
     * Always returns a flow, never null. AP mode is the fallback path.
     */
    override fun getNext(state: SetupState, currentFlow: VideoDoorbellWireFreeMeetTheCameraFlow): SetupFlow {
        // The feature flag is checked first, so the gateway device scan runs only when base
        // station support is enabled. With the flag off, onboarding always uses AP mode.
        return if (FeatureAvailability.isMacawBsSupportEnabled() && hasBaseStation()) {
            VideoDoorbellWirefreeDeviceQRScanSetupFlow(state.resources, state.sessionModel, state.flowHandler)
        } else {
            VideoDoorbellWireFreeApModeSetupFlow(state.resources, state.sessionModel, state.flowHandler)
        }
    }

    /**
     * @return if there is a provisioned base station that supports doorbell setup
     */
    private fun hasBaseStation(): Boolean = DeviceUtils.getInstance().gatewayDevices.anyMatch { baseStation: BaseStation ->
        baseStation.isOwnerRole &&
                baseStation.state === DEVICE_STATE.provisioned &&
                isVideoDoorbellWireFreeSupported(baseStation)
    }

    /**
     * @param baseStation a base station
     * @return is video doorbell is supported for wire-free mode
     */
    private fun isVideoDoorbellWireFreeSupported(baseStation: BaseStation): Boolean {
        // Missing capabilities or a missing supported-device list count as unsupported instead of
        // failing.
        return baseStation.getDeviceCapabilities()?.supportedDevices?.hasAtLeastOneModelIdFrom(setOf("AVD2001B"))
                ?: false
    }
}

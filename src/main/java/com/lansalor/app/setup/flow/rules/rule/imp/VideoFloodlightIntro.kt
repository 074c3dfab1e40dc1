/*
 * Offers the video floodlight product intro after any setup flow other than floodlight mounting or
 * the intro itself. It does so only once a floodlight camera is among the session's added devices
 * and the stored preferences show the intro has not been seen; otherwise it returns null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupVideoFloodlightProductIntroFlow
import com.lansalor.app.setup.flow.VideoFloodlightMountingSetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.device.DeviceModelUtils

class VideoFloodlightIntro : ClassBasedRule<SetupFlow>(SetupFlow::class) {

    override fun getNext(state: SetupState, currentFlow: SetupFlow): SetupFlow? {
        // Excluding the intro flow stops this rule from returning the intro again right after it
        // runs.
        if (currentFlow is VideoFloodlightMountingSetupFlow || currentFlow is SetupVideoFloodlightProductIntroFlow) {
            return null
        }

        val selectedDeviceId: String?
        if (currentFlow is VideoFloodlightMountingSetupFlow) {
            selectedDeviceId = currentFlow.getSelectedDeviceId()
        }

        val addedDevices = state.sessionModel.addedDevices

        // A device counts only if it is a CameraInfo that DeviceModelUtils reports as a
        // floodlight; the cast to BaseArloDeviceModule throws if a CameraInfo is not one.
        val isVideoFloodlightAdded = addedDevices.filterIsInstance<CameraInfo>().any {

            DeviceModelUtils.isVideoFloodlight(it as BaseArloDeviceModule)

        }

        if (!isVideoFloodlightAdded) {
            return null
        }

        val preferencesManager = PreferencesManagerProvider.getPreferencesManager()
        val isVideoFloodlightIntroShown = preferencesManager.isVideoFloodlightIntroShown

        // This rule only reads the shown flag and never sets it.
        if (isVideoFloodlightIntroShown) {
            return null
        }

        // The intro is opened with the device ID of the first added floodlight camera.
        return SetupVideoFloodlightProductIntroFlow(state.resources, state.sessionModel, state.flowHandler, (addedDevices.filterIsInstance<CameraInfo>().first { DeviceModelUtils.isVideoFloodlight(it as BaseArloDeviceModule) } as ArloSmartDevice).deviceId)

    }

}

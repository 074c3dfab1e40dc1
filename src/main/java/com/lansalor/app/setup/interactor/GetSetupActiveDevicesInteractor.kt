/*
 * Chooses the devices the current setup flow works on, taking the first case that applies. A
 * camera flow re-entering onboarding uses the selected camera, and a hub flow resuming onboarding
 * uses the selected hub. Otherwise it reloads the session's added devices from DeviceUtils, or
 * else takes the named discovered cameras. The first two cases also add the device to the session
 * model, so invoke changes state.
 */
package com.lansalor.app.setup.interactor

import android.text.TextUtils
import com.annimon.stream.Stream
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.security.hub.SecurityHubSetupFlow
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils

class GetSetupActiveDevicesInteractor(val setupFlow: SetupFlow) {
    operator fun invoke(): List<ArloSmartDevice> {
        var activeDevices: List<ArloSmartDevice>

        if (setupFlow is CameraSetupFlow && setupFlow.isOnboardingReentry) {
            // If the selected id has no known camera, the result is empty and the session model is
            // left unchanged.
            val existedCamera = DeviceUtils.getInstance().getCamera(setupFlow.selectedDeviceId)
            if (existedCamera != null) {
                existedCamera.deviceId = setupFlow.selectedDeviceId
                existedCamera.modelId = existedCamera.modelId
                activeDevices = listOf(existedCamera)
                setupFlow.setupSessionModel.addDevice(existedCamera)
            } else {
                activeDevices = emptyList<ArloSmartDevice>()
            }

        } else if (setupFlow is SecurityHubSetupFlow && setupFlow.flowState is SetupFlowState.OnboardingResume) {
            // The cast throws if selectedHub is null or not an ArloSmartDevice.
            activeDevices = listOf<ArloSmartDevice>( setupFlow.selectedHub as ArloSmartDevice)
            setupFlow.setupSessionModel.addDevice(setupFlow.selectedHub as ArloSmartDevice)
        } else if (setupFlow.setupSessionModel.addedDevices.size > 0) {
            val addedDevices = mutableListOf<ArloSmartDevice>()
            setupFlow.setupSessionModel.addedDevices.forEach{
                // Added devices no longer known to DeviceUtils are skipped, so the result can be
                // shorter than the session's list.
                val device = DeviceUtils.getInstance().getDeviceByDeviceId(it.deviceId)
                device?.let{
                    addedDevices.add(it)
                }
            }
            activeDevices = addedDevices
        } else {
            // Non-camera flows give a null collection, which yields an empty list. Discovered
            // cameras named "Front" and "" give only "Front".
            activeDevices = Stream.ofNullable((setupFlow as? CameraSetupFlow)?.discoveredCameras?.values)
                    .filter { cameraInfo -> !TextUtils.isEmpty(cameraInfo.deviceName) }
                    .toList()
        }

        return activeDevices
    }
}

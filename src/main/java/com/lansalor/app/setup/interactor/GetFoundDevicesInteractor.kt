/*
 * Returns the cameras that a setup flow should list as found, taking them from the first source
 * that applies. The first source is the selected camera on onboarding reentry. The second is the
 * cameras already added to the session. The last is the discovered cameras that have a non-empty
 * name.
 */
package com.lansalor.app.setup.interactor

import android.text.TextUtils
import com.annimon.stream.Stream
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.setup.camera.CameraSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.base.clean.domain.Interactor

import java.util.ArrayList

class GetFoundDevicesInteractor(val setupFlow: SetupFlow) : Interactor<List<CameraInfo?>?> {

    override fun execute(): List<CameraInfo> {
        val cameraInfoList: Collection<CameraInfo>?
        if ((setupFlow as? CameraSetupFlow)?.isOnboardingReentry == true) {
            val cameraInfo = DeviceUtils.getInstance().getCamera((setupFlow as CameraSetupFlow).selectedDeviceId)
            if (cameraInfo != null) {
                cameraInfo.deviceId = (setupFlow as CameraSetupFlow).selectedDeviceId
                cameraInfo.modelId = cameraInfo.modelId
                (setupFlow as CameraSetupFlow).setupSessionModel.addDevice(cameraInfo)
                return listOf(cameraInfo)
            }
            return emptyList()
        } else if (setupFlow.setupSessionModel.addedDevices.size > 0) {
            val list: MutableList<CameraInfo> = ArrayList()
            val addedDevices = setupFlow.setupSessionModel.addedDevices
            for (arloSmartDevice in addedDevices) {
                val camera = DeviceUtils.getInstance().getCamera(arloSmartDevice.deviceId)
                if (camera != null) {
                    list.add(camera)
                }
            }
            return list
        } else {
            // This is null when the flow is not a CameraSetupFlow, and Stream.ofNullable then
            // gives an empty list.
            cameraInfoList = (setupFlow as? CameraSetupFlow)?.discoveredCameras?.values
        }
        // The name filter applies only to discovered cameras; entries with a null or empty
        // deviceName are left out.
        return Stream.ofNullable(cameraInfoList)
            .filter { device: CameraInfo -> !TextUtils.isEmpty(device.deviceName) }
            .toList()
    }
}

/*
 * On resume, BS-mode wirefree doorbell flows look up the camera whose ID the flow holds in
 * deviceIdToBeRemoved and ask DeviceProvisioningManager to remove it; any other flow advances at
 * once. Each removal outcome is written to the flow's wasDeviceRemovedSuccessfully flag before
 * onNext is called, so the next step can read it.
 */
package com.lansalor.app.setup.fragment

import android.content.Context

import com.lansalor.app.devices.DeviceProvisioningManager
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.setup.bellchime.videodoorbellwirefree.mode.bs.VideoDoorbellWirefreeBsModeSetupFlow
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.logger.ArloLog

class SetupRemoveWirefreeVideoDoorbellFragment : SetupInformationalFragment() {


    override fun onResume() {
        super.onResume()

        if (setupFlow is VideoDoorbellWirefreeBsModeSetupFlow) {
            // The fragment's context is read once here and may be null if the fragment is no
            // longer attached.
            val context = context
            val device = DeviceUtils.getInstance().getDeviceByDeviceId(
                    (setupFlow as VideoDoorbellWirefreeBsModeSetupFlow).deviceIdToBeRemoved,
                    CameraInfo::class.java) as? CameraInfo
            // If no camera matches the ID, the flow advances without setting the removal flag.
            if (device != null) removeDevice(context, device) else setupFlow.onNext()
        } else {
            setupFlow.onNext()
        }


    }

    private fun removeDevice(context: Context?, device: CameraInfo) {
        // A null context is treated as a failed removal.
        if (context == null) {
            ArloLog.e(this.TAG, "Video Doorbell was NOT removed successfully. Null context")
            (setupFlow as VideoDoorbellWirefreeBsModeSetupFlow).wasDeviceRemovedSuccessfully = false
            setupFlow.onNext()
        } else {
            ArloLog.d(this.TAG, "Removing Wirefree Video Doorbell - " + device.deviceId + " " + device.deviceName)

            val deviceProvManager = DeviceProvisioningManager(provideServicePlanRepository())
            // Both callbacks set the flag and then call onNext, so the flow advances once per
            // removal attempt.
            deviceProvManager.removeDevice(device, object : DeviceProvisioningManager.RemoveDeviceListener {
                override fun onSuccess() {
                    ArloLog.d(this.TAG, "Video Doorbell was removed successfully. - " + device.deviceId + " " + device.deviceName)
                    (setupFlow as VideoDoorbellWirefreeBsModeSetupFlow).wasDeviceRemovedSuccessfully = true
                    // Connectivity state is reset only after a successful removal, before the flow
                    // moves on.
                    device.resetConnectivities()
                    setupFlow.onNext()
                }

                override fun onFailure(errorMessage: String) {
                    ArloLog.w(this.TAG, "Video Doorbell was NOT removed successfully. $errorMessage")
                    (setupFlow as VideoDoorbellWirefreeBsModeSetupFlow).wasDeviceRemovedSuccessfully = false
                    setupFlow.onNext()
                }
            })


        }

    }


}

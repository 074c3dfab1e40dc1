package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.utils.device.DeviceModelUtils

/**
 * For Sparrow cameras with CVR, when the camera is online and privacy is not active, show the "Privacy Shield is Open" row.
 */
object PrivacyShieldOpenDueToCvrScenario : CameraSettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // Only Sparrow-model CameraInfo devices qualify; every other device returns before the CVR
        // lookup.
        if (device !is CameraInfo || !DeviceModelUtils.isSparrow(device)) return false

        val isCvrEnabled = IsCvrEnabledInteractor(
            device,
            VuezoneModel.getArloSmart()
        ).invoke()

        // All three must hold: CVR on, camera online and privacy off.
        return isCvrEnabled && isOnline(device) && !isPrivacyActive(device)
    }
}

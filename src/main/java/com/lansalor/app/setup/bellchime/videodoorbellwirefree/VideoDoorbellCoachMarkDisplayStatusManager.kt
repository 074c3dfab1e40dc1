package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.utils.preferencesManager
import com.lansalor.devices.utils.device.isVideoDoorbell

fun resetVideoDoorbellCoachMarkDisplayStatus() {
    val userOwnsVideoDoorbell = DeviceUtils.getInstance()
        .getProvisionedDevicesForOwner(ArloSmartDevice::class.java)
        .any { it.isVideoDoorbell() }

    // The live stream and library coach marks are shown again only for a user's first video
    // doorbell; owners of one keep their current settings.
    if (!userOwnsVideoDoorbell) {
        preferencesManager.shouldShowAvdLiveStreamCoachMark = true
        preferencesManager.shouldShowAvdLibraryCoachMark = true
    }
}

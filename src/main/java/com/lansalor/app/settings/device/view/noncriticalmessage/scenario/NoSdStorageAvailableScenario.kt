/*
 * Matches only a camera built into a base station whose parent reports its SD card as
 * StorageStatus.Unavailable. No dismissal flag is checked.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.enums.StorageStatus

/**
 * Occurs when:
 *
 * - Base station is in SD state -> StorageState.Unavailable
 */
object NoSdStorageAvailableScenario : CameraSettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (!device.isCameraBuiltInBasestation) {
            return false
        }

        // A parent that is not a BaseStation casts to null, so the final comparison returns false.
        val basestation = device.parent as? BaseStation

        return basestation?.sdCardStatus == StorageStatus.Unavailable
    }
}

/*
 * Flags a device whose isCameraBuiltInBasestation is true for the insufficient SD space message,
 * unless the message was dismissed locally, overwrite is enabled, or the parent's SD status
 * differs.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.storage.PolicyTable
import com.lansalor.devices.storage.StorageType

object InsufficientSpaceSdCardScenario : CameraSettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (!device.isCameraBuiltInBasestation) {
            return false
        }
        val uniqueId = device.uniqueId
        // A null uniqueId also returns false, because the dismissal flag is looked up by that id.
        if (uniqueId == null || AppSingleton.getInstance()
                .moduleProvider
                .localDeviceFlagStorageModule
                .localDeviceFlagStorageRepository
                .isInsufficientSpaceSdMessageDismissed(uniqueId)
        ) {
            return false
        }
        // A parent that is missing or is not a BaseStation, or one that has no SD policy table,
        // gives false.
        val parent = device.parent as? BaseStation
        val table: PolicyTable? = parent?.getPolicyTable(StorageType.SD)
        return parent != null && table != null && !table.isOverwriteEnabled
                && parent.sdCardStatus == StorageStatus.InsufficientSpace
    }
}

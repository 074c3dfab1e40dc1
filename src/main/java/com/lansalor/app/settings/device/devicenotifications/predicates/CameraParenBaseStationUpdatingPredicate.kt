/*
 * Reports whether the parent base station of a camera is upgrading or waiting to upgrade, judged
 * by its activity state.
 */
package com.lansalor.app.settings.device.devicenotifications.predicates

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.ActivityState

class CameraParenBaseStationUpdatingPredicate(
        private val deviceUtils: DeviceUtils
) : BaseDeviceNotificationPredicate {

    override fun isSuitable(device: ArloSmartDevice): Boolean {

        // The elvis return yields false when there is no camera, no parent or a null activity
        // state, before any comparison runs.
        val activityState = deviceUtils.getCameraByUniqueId(device.uniqueId)
                ?.parentBasestation?.activityState ?: return false


        // Both upgradeInProgress and updatePending count, and any other activity state gives
        // false.
        return activityState == ActivityState.upgradeInProgress || activityState == ActivityState.updatePending
    }
}

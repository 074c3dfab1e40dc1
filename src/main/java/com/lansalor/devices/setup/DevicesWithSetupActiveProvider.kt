/*
 * Tracks, process-wide, the ids of devices whose setup is active: callers add, remove, query or
 * clear them, and the synchronized set keeps concurrent single calls consistent.
 */
package com.lansalor.devices.setup

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.util.Collections

object DevicesWithSetupActiveProvider {

    private val devicesWithSetupActiveIds =
        Collections.synchronizedSet(mutableSetOf<String>())

    fun addDeviceWithSetupActive(deviceId: String) {
        devicesWithSetupActiveIds.add(deviceId)
    }

    fun removeDeviceWithSetupActive(deviceId: String) {
        devicesWithSetupActiveIds.remove(deviceId)
    }

    /**
     * A null id is logged as an error and treated as not present.
     */
    fun contains(deviceId: String?): Boolean {
        return if (deviceId == null) {
            ArloLog.e(TAG, "Unexpected null deviceId passed.")
            false
        } else {
            devicesWithSetupActiveIds.contains(deviceId)
        }
    }

    fun reset() {
        devicesWithSetupActiveIds.clear()
    }
}

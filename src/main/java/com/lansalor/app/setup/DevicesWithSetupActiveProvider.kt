/*
 * Keeps a process-wide set of device ids that callers add, query and remove by id; the
 * synchronized set lets these calls come from any thread.
 */
package com.lansalor.app.setup

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import java.util.Collections

object DevicesWithSetupActiveProvider {
    private val devicesWithSetupActiveIds = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Adding an id already present changes nothing, so one remove undoes any number of adds.
     */
    fun addDeviceWithSetupActive(deviceId: String) {
        devicesWithSetupActiveIds.add(deviceId)
    }

    fun removeDeviceWithSetupActive(deviceId: String) {
        devicesWithSetupActiveIds.remove(deviceId)
    }

    fun contains(deviceId: String?): Boolean {
        if(deviceId == null) {
            ArloLog.e(TAG, "Unexpected null deviceId passed.")
            return false
        }
        return devicesWithSetupActiveIds.contains(deviceId)
    }

    fun reset() {
        devicesWithSetupActiveIds.clear()
    }
}

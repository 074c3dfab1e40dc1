/*
 * Restores saved device data from the database into DeviceUtils, but only while DeviceUtils
 * reports that no device data is present. The suspend operator holds the logic. The callback
 * overload runs it on Dispatchers.IO and returns a Cancellable to the caller.
 */
package com.lansalor.app.devices

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.Dispatchers

class RestoreDevicesInteractor(
    private val deviceUtils: DeviceUtils,
    private val databaseModelController: DatabaseModelController
) {
    suspend operator fun invoke() {
        // devices have already been restored
        if (deviceUtils.devicesDataPresenceState != DevicesDataPresenceState.NONE) {
            return
        }

        val restoredDevices = databaseModelController.getDevices()
        // A null result means nothing was saved, so only a debug log is written and DeviceUtils is
        // left untouched.
        if (restoredDevices != null) {
            deviceUtils.parseDevicesJSON(restoredDevices, true, true, true)
        } else {
            ArloLog.d(TAG, "restoreDevicesFromDatabase: No saved devices in database", true)
        }
    }

    fun invoke(callback: Callback<Unit>): Cancellable = executeAsync(callback, Dispatchers.IO) {
        invoke()
    }
}

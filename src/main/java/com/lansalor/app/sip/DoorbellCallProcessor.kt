/*
 * Handles an incoming doorbell call: it rejects invalid call info, queues the incoming-call UI on
 * the main thread and makes sure the ringing doorbell can be found among the known devices. When
 * devices are not loaded yet, it first restores them and the doorbell's model capabilities from
 * the database. In either case, the call's unique id may be rewritten to match a known device.
 */
@file:JvmName("DoorbellCallProcessor")

package com.lansalor.app.sip

import android.os.Handler
import android.os.Looper
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.utils.VuezoneModel

@Throws(IllegalArgumentException::class)
fun processDoorbellCallInfo(doorbellCallInfo: DoorbellCallInfo) {
    if (!doorbellCallInfo.isValid) {
        throw IllegalArgumentException("Doorbell call info isn't correct!")
    }

    // Posting lets this function run on a background thread; the UI step runs later on the main
    // thread while the remaining work continues here.
    Handler(Looper.getMainLooper()).post {
        DoorbellCallsHolder.getInstance().createAndShowIncomingCall(doorbellCallInfo)
    }

    val deviceUtils = DeviceUtils.getInstance()
    if (!deviceUtils.isDevicesReady) {
        DevicesFetcher.restoreDevicesFromDatabase()

        updateUniqueIdIfNeeded(doorbellCallInfo)

        // Without a matching device there are no capabilities to restore, so the function ends
        // quietly.
        val doorbell = DeviceUtils.getInstance().getDeviceByUniqueId(doorbellCallInfo.doorbellUniqueId) ?: return

        val databaseModelController = DatabaseModelController()
        try {
            databaseModelController.restoreDeviceCapabilities(
                doorbell.modelId, doorbell.interfaceVersion,
                doorbell.interfaceSchemaVer
            )
        } finally {
            // The finally block closes the database even if restoring capabilities throws.
            databaseModelController.CloseDatabase()
        }
    } else {
        updateUniqueIdIfNeeded(doorbellCallInfo)
    }
}

private fun updateUniqueIdIfNeeded(callInfo: DoorbellCallInfo) {
    val doorbellUniqueId = callInfo.doorbellUniqueId
    // An id that already resolves to a device is left untouched.
    if (DeviceUtils.getInstance().getDeviceByUniqueId(doorbellUniqueId) != null) {
        return
    }

    val userID = VuezoneModel.getUserIDFromMemoryOrPreferences()

    if (userID != null && doorbellUniqueId.contains(userID)) {
        // For example, userID "u1" and id "u1_abc" give deviceId "abc"; if the id contains the
        // userID without the following underscore, nothing is removed.
        val deviceId = doorbellUniqueId.replace("${userID}_", "")
        val device = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId)

        if (device != null) {
            // The call info is changed in place, so later users of this object see the corrected
            // id.
            callInfo.doorbellUniqueId = device.uniqueId
            ArloLog.d("DoorbellCallProcessor", "device unique id fixed to ${callInfo.doorbellUniqueId}")
        } else {
            ArloLog.d("DoorbellCallProcessor", "device unique id wasn't fixed")
        }
    } else {
        ArloLog.d("DoorbellCallProcessor", "Can't fix device unique id for $doorbellUniqueId userId - $userID")
    }
}

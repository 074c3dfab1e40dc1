@file:JvmName("DoorbellCallProcessor")

package com.lansalor.app.sip.call.doorbell

import android.os.Handler
import android.os.Looper
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.devices.RestoreDevicesInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val TAG = "DoorbellCallProcessor"

/**
 * Processes the incoming doorbell call.
 *
 * Functionality:
 *     Validates the required fields in the DoorbellCallInfo, if some field is not defined throws IllegalArgumentException.
 */
@Throws(IllegalArgumentException::class)
fun processDoorbellCallInfo(doorbellCallInfo: DoorbellCallInfo) {
    if (doorbellCallInfo.isValid().not())
        throw IllegalArgumentException("Doorbell call info isn't correct!")

    // if devices data is absent, restore it before looking up the doorbell
    if (DeviceUtils.getInstance().devicesDataPresenceState == DevicesDataPresenceState.NONE) {
        // The restore runs on IO and is not awaited, so the function returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            // update device data
            RestoreDevicesInteractor(
                deviceUtils = DeviceUtils.getInstance(),
                databaseModelController = DatabaseModelController(),
            ).invoke()

            // The id fix looks devices up, so it must follow the restore.
            updateUniqueIdIfNeeded(doorbellCallInfo)

            // Posted to the main thread once doorbellUniqueId is final.
            Handler(Looper.getMainLooper()).post {
                DoorbellCallsManager.processCall(doorbellCallInfo)
            }

            // If there is still no device for this id after the fix, capabilities are not
            // restored.
            val doorbell = DeviceUtils.getInstance().getDeviceByUniqueId(doorbellCallInfo.doorbellUniqueId)
                ?: return@launch

            val modelId = doorbell.modelId
            if (modelId == null) {
                ArloLog.w(TAG, "device has null modelId, deviceId = ${doorbell.deviceId}")
            } else {
                DatabaseModelController().restoreDeviceCapabilities(
                    modelId = modelId,
                    interfaceVersion = doorbell.interfaceVersion,
                    interfaceSchemaVersion = doorbell.interfaceSchemaVersion,
                )
            }
        }
    } else {
        updateUniqueIdIfNeeded(doorbellCallInfo)
        // Posted, so when called on the main thread this runs after the function returns.
        Handler(Looper.getMainLooper()).post {
            DoorbellCallsManager.processCall(doorbellCallInfo)
        }
    }
}

/**
 * Updates the Unique Id in the DoorbellCallInfo if the current Id is not valid for user Id.
 */
private fun updateUniqueIdIfNeeded(callInfo: DoorbellCallInfo) {
    val uniqueId = callInfo.doorbellUniqueId
    val currentDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId)
    // The id already resolves to a device, so there is nothing to fix.
    if (currentDevice != null) return

    val userId = VuezoneModel.getUserIDFromMemoryOrPreferences()
    // Only an id that contains the current user id can be rewritten.
    if (userId == null || uniqueId.contains(userId).not()) {
        ArloLog.d(TAG, "Can't fix device unique id for $uniqueId userId - $userId")
        return
    }

    // For example, user id u1 and unique id u1_d9 give device id d9. That device's own unique id
    // then replaces the old one.
    val deviceId = uniqueId.replace("${userId}_", "")
    val newDevice = DeviceUtils.getInstance().getDeviceByDeviceId(deviceId)
    if (newDevice != null) {
        callInfo.doorbellUniqueId = newDevice.uniqueId
        ArloLog.d(TAG, "device unique id fixed to ${callInfo.doorbellUniqueId}")
    } else {
        ArloLog.d(TAG, "device unique id wasn't fixed")
    }
}

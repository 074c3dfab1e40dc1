package com.lansalor.app.devices

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Removes a device from the user's account: asks the backend to remove it, then drops it from the
 * device cache and refreshes the service plans, whose device counts change with it.
 */
class DeviceProvisioningManager(private val servicePlanRepository: ServicePlanRepository) {

    interface RemoveDeviceListener {
        fun onSuccess()
        fun onFailure(errorMessage: String)
    }

    /**
     * The listener gets exactly one call, on the thread that delivers the HTTP result.
     */
    fun removeDevice(device: ArloSmartDevice, listener: RemoveDeviceListener) {
        HttpApi.getInstance().removeDevice(device.parentId, device.uniqueId, object : IAsyncResponseProcessor {
            override fun onHttpFinished(success: Boolean, errorCode: Int, errorTitle: String?) {
                if (!success) {
                    ArloLog.w(TAG, "Device ${device.deviceId} was not removed: $errorTitle")
                    listener.onFailure(errorTitle ?: "Device ${device.deviceId} could not be removed")
                    return
                }
                DeviceUtils.getInstance().removeDevice(device)
                CoroutineScope(Dispatchers.IO).launch {
                    runCatching { servicePlanRepository.refresh() }
                        .onFailure { ArloLog.w(TAG, "Service plans were not refreshed after removing a device", it) }
                }
                listener.onSuccess()
            }
        })
    }

    companion object {
        private const val TAG = "DeviceProvisioningManager"
    }
}

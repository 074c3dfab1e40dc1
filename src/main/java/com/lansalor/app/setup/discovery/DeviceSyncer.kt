/*
 * Registers detected devices with their gateway and reports the result to a single listener. The
 * gateway is looked up by id, and devices flagged isAddRequired are sent to the gateway's firmware
 * API in one addNewDevices request. Success reports the serial numbers of every device in the
 * list, including those that needed no add.
 */
package com.lansalor.app.setup.discovery

import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class DeviceSyncer(val deviceSyncedListener: OnDeviceSyncedListener) {

    fun syncDevice(gatewayDeviceId: String, syncedDevice: SyncedDevice) {
        syncDevices(gatewayDeviceId, listOf(syncedDevice))
    }

    fun syncDevices(gatewayDeviceId: String, syncedDevices: List<SyncedDevice>) {
        val gatewayDevice = DeviceUtils.getInstance()
            .getDeviceByDeviceId(gatewayDeviceId, GatewayArloSmartDevice::class.java)
        // If the lookup returns null, failure is reported at once and nothing is sent.
        if (gatewayDevice == null) {
            deviceSyncedListener.onDevicesSyncFailed()
            return
        }
        // For example, with devices A (add required) and B (not), only A is sent, but success
        // reports both A's and B's serial numbers.
        if (syncedDevices.any { it.isAddRequired }) {
            (DeviceFirmwareApiUtils.getFirmwareApi(gatewayDevice as BaseArloDeviceModule))
                .addNewDevices(
                    syncedDevices.filter { it.isAddRequired }.toTypedArray(),
                    object : DeviceMessageCallback {
                        override fun onSuccess(response: JSONObject) {
                            ArloLog.d(TAG, "syncDevice onSuccess - $response")
                            deviceSyncedListener.onDevicesSynced(
                                syncedDevices.map { it.serialNumber!! }
                            )
                        }

                        override fun onError(error: DeviceMessengerException) {
                            ArloLog.d(TAG, "syncDevice failed $error")
                            deviceSyncedListener.onDevicesSyncFailed()
                        }
                    }
                )
        } else {
            // Nothing needs adding, so success is reported synchronously without contacting the
            // gateway.
            deviceSyncedListener.onDevicesSynced(syncedDevices.map { it.serialNumber!! })
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = DeviceSyncer::class.java.simpleName
    }
}

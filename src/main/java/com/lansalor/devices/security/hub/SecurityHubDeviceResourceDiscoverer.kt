/*
 * Refreshes a security hub and the devices under it during resource discovery. startDiscovery runs
 * the base discovery and asks the firmware API for the basestation when only self discovery is
 * pending. It then requests config and state properties for every sensor provisioned under the
 * hub, and each reply is parsed into its SensorInfo. parseJsonDevicesObject takes a payload keyed
 * by device id and applies properties and states to the hub or to a matching provisioned device.
 * Malformed entries are logged and skipped, so the remaining work still runs.
 */
package com.lansalor.devices.security.hub

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.DeviceResourcesDiscoverer
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.storage.domain.GetNonGatewayNonEmulatedDeviceInteractor
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject
import java.util.TreeSet

class SecurityHubDeviceResourceDiscoverer(private val hub: SecurityHub) :
    DeviceResourcesDiscoverer(hub) {

    /**
     * The base discovery runs first, so the inherited flags checked below are whatever it leaves
     * set.
     */
    override fun startDiscovery() {
        super.startDiscovery()
        val api: DeviceFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(hub)
        // The basestation request goes out only when self discovery is needed and device discovery
        // is not. In every case, the sensor requests below are sent afterwards.
        if (isNeedsSelfDiscovery && !isNeedsDevicesDiscovery) {
            api.getBasestation(this)
        }
        // Request config and state properties of the sensors provisioned under this hub
        discoverySensorPropertiesIfNeeded(api)
    }

    private fun discoverySensorPropertiesIfNeeded(api: DeviceFirmwareApi) {
        val sensors: TreeSet<SensorInfo> = DeviceUtils.getInstance()
            .getProvisionedDevicesByParentId(
                hub.deviceId,
                SensorInfo::class.java
            )
        // Each sensor gets two requests, each with its own SensorInfoProcessor, and both write
        // into the same SensorInfo. Every sensor module must have a non-null deviceId, or the !!
        // throws.
        for (sensorInfo in sensors) {
            api.getSensorConfigProperties(sensorInfo.sensorModule.deviceId!!, SensorInfoProcessor(sensorInfo))
            api.getSensorStateProperties(sensorInfo.sensorModule.deviceId!!, SensorInfoProcessor(sensorInfo))
        }

    }

    /**
     * Expects a non-null object holding a "devices" object. A missing "devices" key is caught and
     * logged by the outer handler, and nothing is applied.
     */
    override fun parseJsonDevicesObject(jsonDevices: JSONObject?) {
        try {
            val devicesObject: JSONObject = jsonDevices!!.getJSONObject("devices")
            for (deviceId in devicesObject.keys()) {
                val provisioned = DEVICE_STATE.provisioned
                val device: ArloSmartDevice? =
                    if (deviceId.equals(hub.deviceId, ignoreCase = true))
                        hub
                    else
                        GetNonGatewayNonEmulatedDeviceInteractor(deviceId, provisioned, hub).invoke()

                if (device == null) continue

                try {
                    val jsonDevice: JSONObject = devicesObject.getJSONObject(deviceId)

                    val jsonProperties: JSONObject? = jsonDevice.optJSONObject("properties")
                    if (jsonProperties != null) {
                        device.parsePropertiesJsonObject(jsonProperties)
                    }

                    val jsonStates: JSONObject? = jsonDevice.optJSONObject("states")
                    if (jsonStates != null) {
                        device.parseStatesJsonObject(jsonStates)
                        // Only state updates notify SSE listeners. A properties-only entry updates
                        // the device silently.
                        SseUtils.notificateSSEListeners(DeviceNotification(device, DeviceResource.States))
                    }

                } catch (ex: JSONException) {
                    ArloLog.w(
                    TAG,
                    "Error parsing device $deviceId - " + devicesObject.optJSONObject(deviceId),
                    ex
                    )
                }
            }
        } catch (ex: JSONException) {
            ArloLog.w(TAG, "Error parsing devices", ex)
        }
    }

    /**
     * Both the config and the state requests are answered here, and each reply must hold a
     * "properties" object.
     */
    private class SensorInfoProcessor(private val sensorInfo: SensorInfo) :
        DeviceMessageCallback {
        override fun onSuccess(response: JSONObject) {
            try {
                val properties = response.getJSONObject("properties")
                sensorInfo.parsePropertiesJsonObject(properties)
            } catch (e: JSONException) {
                // A reply without "properties" leaves the SensorInfo unchanged, and the error only
                // reaches standard error.
                e.printStackTrace()
            }
        }

        override fun onError(messengerException: DeviceMessengerException) {
            ArloLog.d(TAG, "Unable to parse SensorInfo properties during discovery")
        }
    }
}

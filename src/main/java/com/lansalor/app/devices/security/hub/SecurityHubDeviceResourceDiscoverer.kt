/*
 * Runs resource discovery for a security hub and applies the device JSON it gets back to the hub
 * and its child devices. startDiscovery first lets the base class run, may request the hub's own
 * basestation data, and then asks the firmware API for the config and state properties of every
 * provisioned sensor under the hub. Each of those sensor requests gets its own
 * SensorInfoProcessor, which parses the reply into its SensorInfo. parseJsonDevicesObject walks a
 * "devices" map keyed by device id and hands each entry's properties and states to the matching
 * device. It notifies SSE listeners only when states were applied.
 */
package com.lansalor.app.devices.security.hub

import com.lansalor.app.camera.DeviceResourcesDiscoverer
import com.lansalor.app.communication.DeviceNotification
import com.lansalor.app.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.app.communication.device.api.DeviceMessageCallback
import com.lansalor.app.communication.device.api.DeviceResource
import com.lansalor.app.communication.device.api.error.DeviceMessengerException
import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.app.devices.DeviceUtils
import com.lansalor.app.devices.sensors.SensorInfo
import com.lansalor.devices.storage.domain.GetNonGatewayNonEmulatedDeviceInteractor
import com.lansalor.devices.utils.DeviceFirmwareApiUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

class SecurityHubDeviceResourceDiscoverer(
    private val hub: SecurityHub
) : DeviceResourcesDiscoverer(hub) {

    /**
     * The base class runs first, before the isNeedsSelfDiscovery and isNeedsDevicesDiscovery flags
     * are read.
     */
    override fun startDiscovery() {
        super.startDiscovery()

        val firmwareApi: DeviceFirmwareApi = DeviceFirmwareApiUtils.getFirmwareApi(hub)
        // The basestation request is sent only when self-discovery is needed and device discovery
        // is not. The sensor property requests below are sent in every case.
        if (isNeedsSelfDiscovery && !isNeedsDevicesDiscovery) {
            firmwareApi.getBasestation(this)
        }

        discoverySensorPropertiesIfNeeded(firmwareApi)
    }

    private fun discoverySensorPropertiesIfNeeded(firmwareApi: DeviceFirmwareApi) {
        val provisionedDevicesByParentId = DeviceUtils.getInstance()
            .getProvisionedDevicesByParentId(hub.deviceId, SensorInfo::class.java)
        // Each sensor gets two requests, config and state, and each request gets a fresh processor
        // bound to that sensor.
        for (sensorInfo in provisionedDevicesByParentId) {
            firmwareApi.getSensorConfigProperties(
                sensorInfo.sensorModule.deviceId!!,
                SensorInfoProcessor(sensorInfo)
            )
            firmwareApi.getSensorStateProperties(
                sensorInfo.sensorModule.deviceId!!,
                SensorInfoProcessor(sensorInfo)
            )
        }
    }

    override fun parseJsonDevicesObject(deviceJsonObject: JSONObject?) {
        try {
            val devicesJsonObject = deviceJsonObject!!.getJSONObject("devices")
            val iterator = devicesJsonObject.keys()
            while (iterator.hasNext()) {
                val deviceId = iterator.next()
                val arloSmartDevice: ArloSmartDevice?

                if (deviceId.equals(hub.deviceId, ignoreCase = true)) {
                    arloSmartDevice = hub
                } else {
                    arloSmartDevice = GetNonGatewayNonEmulatedDeviceInteractor(
                        deviceId,
                        DEVICE_STATE.provisioned,
                        hub
                    ).invoke()
                }

                // Ids that resolve to no device are skipped without logging.
                if (arloSmartDevice != null) {
                    // A JSONException here is caught per device, so one bad entry is logged and
                    // the loop moves on to the remaining ids.
                    try {
                        val deviceValueJsonObject = devicesJsonObject.getJSONObject(deviceId)
                        val properties = deviceValueJsonObject.optJSONObject("properties")
                        if (properties != null) {
                            arloSmartDevice.parsePropertiesJsonObject(properties)
                        }

                        // Applying properties alone sends no notification. Listeners get a States
                        // notification only when a "states" object was present and parsed.
                        val states = deviceValueJsonObject.optJSONObject("states")
                        if (states != null) {
                            arloSmartDevice.parseStatesJsonObject(states)
                            SseUtils.notificateSSEListeners(
                                DeviceNotification(
                                    arloSmartDevice,
                                    DeviceResource.States
                                )
                            )
                        }
                    } catch (e: JSONException) {
                        ArloLog.w(
                            TAG,
                            "Error parsing device " + deviceId + " - " + devicesJsonObject.optJSONObject(
                                deviceId
                            ), e
                        )
                    }

                }
            }
        } catch (e: JSONException) {
            ArloLog.w(TAG, "Error parsing devices", e)
        }

    }

    /**
     * Config and state replies are handled the same way: both read the "properties" object of the
     * response into the sensor.
     */
    private class SensorInfoProcessor(private val sensorInfo: SensorInfo) : DeviceMessageCallback {

        override fun onSuccess(response: JSONObject) {
            try {
                val jsonObject = response.getJSONObject("properties")
                sensorInfo.parsePropertiesJsonObject(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        /**
         * A failed request is only logged, and the sensor keeps whatever values it already had.
         */
        override fun onError(error: DeviceMessengerException) {
            ArloLog.d(TAG, "Unable to parse SensorInfo properties during discovery")
        }
    }

}

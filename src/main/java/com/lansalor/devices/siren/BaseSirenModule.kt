/*
 * Models a base station's siren. The siren takes its id, online status, name and state from the
 * parent base station. parseSirenState maps the "sirenState", "timestamp" and "sirenTrigger"
 * fields onto the shared SirenModule state. SirenModule.updateSirenInfo calls it only when
 * "sirenState" is present.
 */
package com.lansalor.devices.siren

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

class BaseSirenModule(baseArloDeviceModule: BaseArloDeviceModule, parentBsDeviceId: String) : SirenModule(baseArloDeviceModule) {

    private var online = false

    init {
        parentId = parentBsDeviceId
        // When no device id is known, the siren reuses the base station id passed in, so the
        // events it raises with deviceId name the base station.
        if(deviceId == null) {
            deviceId = parentId
        }
    }

    override var isOnline: Boolean
        get() {
            // Online status is derived from the parent base station on every read, so it is false
            // when no base station is found.
            return parentBasestation?.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online
        }
        set(isOnline) {
            this.online = isOnline
        }

    override var deviceName: String?
        get() {
            // An empty name is filled from the base station's name and stored in the shared
            // module, so later reads skip this lookup.
            if (baseArloDeviceModule.deviceName.isNullOrEmpty()) {
                baseArloDeviceModule.deviceName = parentBasestation?.name
            }

            return baseArloDeviceModule.deviceName
        }
        set(value) {
            baseArloDeviceModule.deviceName = value
        }

    /**
     * State is read from the parent base station, so a value assigned here is not stored.
     */
    override var state: DEVICE_STATE?
        get() = parentBasestation?.state
        set(value) {}

    @Throws(JSONException::class)
    override fun parseSirenState(json: JSONObject) {
        var sirenStatePropertiesState = json.getString("sirenState")
        if (sirenStatePropertiesState.equals("on", true)) {
            sirenState = SirenState.on
            // -1 marks a missing timestamp: setSirenEnabledByCamera then stamps the current time,
            // and without a camera the time set by the sirenState setter stays.
            var timestamp = -1L
            if (json.has("timestamp")) {
                timestamp = json.getLong("timestamp")
                this@BaseSirenModule.timestampTriggered = timestamp
            }
            if (json.has("sirenTrigger")) {
                val triggeredByDevId = json.getString("sirenTrigger")
                // A manual trigger links no camera; the sirenState assignment above has already
                // unlinked any earlier one.
                if (triggeredByDevId.equals("manual", true)) {
                } else {
                    val camera: CameraInfo? = DeviceUtils.getInstance().getCamera(triggeredByDevId)
                    camera?.let {
                        setSirenEnabledByCamera(it, timestamp)
                    }
                }
            }
        } else if (sirenStatePropertiesState.equals("off", true)) {
            sirenState = SirenState.off
        } else {
            (ArloLog.d(TAG, "Unsupported sirenState: $sirenStatePropertiesState"))
            // Any other value is treated as off, which resets timestampTriggered to -1.
            this@BaseSirenModule.sirenState = SirenState.off
        }
    }
}

/*
 * Represents a siren that belongs to a base station. Its id defaults to the parent's id, and its
 * online status, state and default name are all read from the parent base station. parseSirenState
 * turns siren JSON into an on/off state, and can attach a triggering camera and timestamp.
 */
package com.lansalor.app.devices.siren

import com.lansalor.app.camera.GatewayArloSmartDevice
import com.lansalor.app.devices.DeviceUtils
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class BaseSirenModule(baseArloDeviceModule: BaseArloDeviceModule,
                      parentBsDeviceId: String) : SirenModule(baseArloDeviceModule) {

    /**
     * The module takes the base station id as its parentId, and a module without its own deviceId
     * falls back to that same id.
     */
    init {
        parentId = parentBsDeviceId
        if (deviceId == null) {
            deviceId = parentId
        }
    }

    private var online = false

    override fun setOnline(isOnline: Boolean) {
        online = isOnline
    }

    /**
     * The result depends only on the parent base station's connectivity, and is false when there
     * is no parent base station.
     */
    override fun isOnline(): Boolean {
        return getParentBasestation()?.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online
    }

    override fun getDeviceName(): String? {
        // An empty or missing name is filled from the base station's name and written back, so
        // later calls return the stored value.
        if (baseArloDeviceModule.deviceName.isNullOrEmpty()) {
            baseArloDeviceModule.deviceName = getParentBasestation()?.name
        }
        return baseArloDeviceModule.deviceName
    }

    override fun setDeviceName(value: String?) {
        baseArloDeviceModule.deviceName = value
    }

    /**
     * Reads return the base station's state, or null with no parent, and writes are ignored.
     */
    override var state: DEVICE_STATE?
        get() = getParentBasestation()?.state
        set(value) {}

    @Throws(JSONException::class)
    override fun parseSirenState(json: JSONObject) {
        // getString throws JSONException when the key is missing, and the exception passes up to
        // the caller.
        val sirenState = json.getString("sirenState")
        if (sirenState.equals("on", ignoreCase = true)) {
            this.sirenState = SirenState.on
            // The value -1 means no timestamp was given, so setSirenEnabledByCamera falls back to
            // the current time.
            var timeStampTriggered: Long = -1
            if (json.has("timestamp")) {
                timeStampTriggered = json.getLong("timestamp")
                timestampTriggered = timeStampTriggered
            }
            if (json.has("sirenTrigger")) {
                val sirenTrigger = json.getString("sirenTrigger")
                // Any trigger other than "manual" is looked up as a camera id, and an unknown
                // camera leaves the state on with no trigger set.
                if (!sirenTrigger.equals("manual", ignoreCase = true)) {
                    val camera = DeviceUtils.getInstance()
                            .getCamera(sirenTrigger)
                    camera?.let { setSirenEnabledByCamera(it, timeStampTriggered) }
                }
            }
        } else if (sirenState.equals("off", ignoreCase = true)) {
            this.sirenState = SirenState.off
        } else {
            // An unrecognised value is logged and then treated as off.
            ArloLog.d(TAG, "Unsupported sirenState: $sirenState")
            this.sirenState = SirenState.off
        }
    }
}

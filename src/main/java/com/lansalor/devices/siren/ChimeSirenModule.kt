/*
 * Models a chime's siren. Online status and parent come from the wrapped ChimeInfo, the base
 * station is the chime's, and parseSirenState follows the same on, off and trigger rules as the
 * base station siren.
 */
package com.lansalor.devices.siren

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.enums.ConnectionState
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

class ChimeSirenModule(baseArloDeviceModule: BaseArloDeviceModule, private val chimeInfo: ChimeInfo) : SirenModule(baseArloDeviceModule) {

    private var online = false

    override var isOnline: Boolean
        get() {
            // Online only while the chime's connection state is available.
            return chimeInfo.connectionState == ConnectionState.available
        }
        set(isOnline) {
            this.online = isOnline
        }

    override val parent: ArloSmartDevice?
        get() = this.chimeInfo
    override fun getParentBasestation(): BaseStation = this.chimeInfo.parentBasestation

    @Throws(JSONException::class)
    override fun parseSirenState(json: JSONObject) {
        // Unlike the other variants, this reads sirenState with optString, which does not throw
        // when the key is missing.
        var sirenStatePropertiesState = json.optString("sirenState")
        if (sirenStatePropertiesState.equals("on", true)) {
            // Stored first, so the timestamp and camera set below are not overwritten by the setter.
            sirenState = SirenState.on
            var timestamp = -1L

            if (json.has("timestamp")) {
                timestamp = json.getLong("timestamp")
                timestampTriggered = timestamp
            }

            if (json.has("sirenTrigger")) {
                val triggeredByDevId = json.getString("sirenTrigger")
                // A manual trigger links no camera; the sirenState assignment above has already
                // unlinked any earlier one.
                if (triggeredByDevId.equals("manual", true)) {
                    // do nothing
                } else {
                    // The trigger id is looked up as a camera; an unknown id leaves the siren on
                    // with no camera linked.
                    val camera: CameraInfo? = DeviceUtils.getInstance().getCamera(triggeredByDevId)
                    camera?.let {
                        setSirenEnabledByCamera(it, timestamp)
                    }
                }
            }
        } else if (sirenStatePropertiesState.equals("off", true)) {
            sirenState = SirenState.off
        } else {
            (ArloLog.d(
                TAG, "Unsupported sirenState: $sirenStatePropertiesState"
            ))
            // Unknown values are treated as off.
            sirenState = SirenState.off
        }
    }

}

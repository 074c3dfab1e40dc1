/*
 * Represents a siren housed in a chime, taking its online status, parent and base station from the
 * given ChimeInfo. parseSirenState maps the JSON to on or off, falls back to off for anything
 * else, and links a camera when a non-manual trigger names one.
 */
package com.lansalor.app.devices.siren

import com.lansalor.devices.camera.BaseStation
import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.app.devices.DeviceUtils
import com.lansalor.app.devices.chime.ChimeInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.enums.ConnectionState
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class ChimeSirenModule(baseArloDeviceModule: BaseArloDeviceModule,
                       private val chimeInfo : ChimeInfo): SirenModule(baseArloDeviceModule) {

    private var online = false

    override fun setOnline(isOnline: Boolean) {
        online = isOnline
    }

    override fun isOnline(): Boolean {
        // Online status depends only on the chime's connection state being available.
        return chimeInfo.connectionState == ConnectionState.available
    }

    override fun getParent(): ArloSmartDevice? {
        return chimeInfo
    }

    override fun getParentBasestation(): BaseStation {
        // The return type is non-null, unlike the nullable base version, so callers need no null
        // check.
        return chimeInfo.parentBasestation
    }

    @Throws(JSONException::class)
    override fun parseSirenState(json: JSONObject) {
        // Using optString means a missing key does not throw. The state then lands in the final
        // branch and is set to off.
        val sirenState = json.optString("sirenState")
        // The new state is stored first in each branch, so a camera trigger and timestamp set
        // inside the branch come after the new state is stored.
        if (sirenState.equals("on", ignoreCase = true)) {
            this.sirenState = SirenState.on
            // The value -1 stands for "no timestamp", which setSirenEnabledByCamera replaces with
            // the current time.
            var timeStampTriggered: Long = -1
            if (json.has("timestamp")) {
                timeStampTriggered = json.getLong("timestamp")
                this.timestampTriggered = timeStampTriggered
            }
            if (json.has("sirenTrigger")) {
                val sirenTrigger = json.getString("sirenTrigger")
                // Any trigger other than "manual" is treated as a camera id, and an unknown id is
                // ignored.
                if (!sirenTrigger.equals("manual", ignoreCase = true)) {
                    val camera = DeviceUtils.getInstance()
                            .getCamera(sirenTrigger)
                    camera?.let { setSirenEnabledByCamera(it, timeStampTriggered) }
                }
            }
        } else if (sirenState.equals("off", ignoreCase = true)) {
            this.sirenState = SirenState.off
        } else {
            ArloLog.d(TAG, "Unsupported sirenState: $sirenState")
            // An unrecognised value is logged and then treated as off.
            this.sirenState = SirenState.off
        }
    }
}

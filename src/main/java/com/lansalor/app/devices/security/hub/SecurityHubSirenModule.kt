/*
 * Parses siren state JSON for a security hub's siren and derives its parent and online state from
 * the device registry. getParent searches gateway devices for parentId on every call. isOnline
 * reads the parent each time, so setting the online state directly is refused.
 */
package com.lansalor.app.devices.security.hub

import com.lansalor.app.camera.GatewayArloSmartDevice
import com.lansalor.app.devices.ArloSmartDevice
import com.lansalor.app.devices.DeviceUtils
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.app.devices.siren.SirenModule
import com.lansalor.app.devices.siren.SirenState
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import org.json.JSONException
import org.json.JSONObject

/**
 * Siren module of a security hub; its online state follows the parent gateway.
 */
class SecurityHubSirenModule(
    baseArloDeviceModule: BaseArloDeviceModule
) : SirenModule(baseArloDeviceModule) {

    @Throws(JSONException::class)
    override fun parseSirenState(json: JSONObject) {
        // getString throws JSONException when "sirenState" is missing, and this method declares
        // that exception instead of catching it.
        val sirenStateText = json.getString("sirenState")
        when {
            sirenStateText.equals("on", ignoreCase = true) -> {
                sirenState = SirenState.on
                // The timestamp changes only when "sirenTimestamp" is present, and a missing
                // "duration" keeps the previous value. For example,
                // {"sirenState":"ON","duration":30} sets the state to on and duration to 30, and
                // leaves timestampTriggered as it was.
                if (json.has("sirenTimestamp")) {
                    timestampTriggered = json.getLong("sirenTimestamp")
                }
                duration = json.optInt("duration", duration)
            }
            sirenStateText.equals("off", ignoreCase = true) -> {
                sirenState = SirenState.off
            }
            else -> {
                // Any value other than "on" or "off", compared without case, is logged and treated
                // as off.
                ArloLog.d(TAG, "Unsupported sirenState: $sirenStateText")
                sirenState = SirenState.off
            }
        }
    }

    override fun getParent(): ArloSmartDevice? {
        val id = parentId
        // A null parentId gives no parent. Otherwise the result is the first gateway in the device
        // stream whose deviceId equals parentId, or null if none matches.
        return id?.let {
            DeviceUtils.getInstance().deviceStream
                .select(GatewayArloSmartDevice::class.java)
                .filter { parentId == it.deviceId }
                .findFirst()
                .orElse(null)
        }
    }

    override fun isOnline(): Boolean {
        // Online state is taken from the parent gateway; offline if the parent cannot be found.
        return parent?.isOnline() ?: false
    }

    override fun setOnline(value: Boolean) {
        // This always throws, because the online state comes from the parent gateway and has no
        // stored value here.
        throw IllegalStateException("isOnline state should not be set manually")
    }
}

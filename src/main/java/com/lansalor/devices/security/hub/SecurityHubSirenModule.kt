/*
 * Adapts the generic siren module to a security hub. It reads the siren state from hub JSON and
 * resolves its parent gateway from the device stream on every access. It also derives its online
 * flag from that parent.
 */
package com.lansalor.devices.security.hub

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.siren.SirenModule
import com.lansalor.logger.ArloLog
import org.json.JSONException
import org.json.JSONObject

class SecurityHubSirenModule(baseArloDeviceModule: BaseArloDeviceModule) :
    SirenModule(baseArloDeviceModule) {

    /**
     * Parses the siren state from a JSON object holding a "sirenState" string flag.
     * @param sirenStateJson JSON object containing the "sirenState" value.
     */
    @Throws(JSONException::class)
    override fun parseSirenState(sirenStateJson: JSONObject) {
        // getString throws JSONException when "sirenState" is absent. The caller receives that
        // exception through @Throws, and the state stays unchanged.
        val sirenState: String? = sirenStateJson.getString("sirenState")
        // Matching ignores case, so "ON" turns the siren on. The timestamp is updated only when it
        // is sent, and a missing "duration" keeps the previous duration.
        if (sirenState.equals("on", ignoreCase = true)) {
            this.sirenState = com.lansalor.devices.siren.SirenState.on
            if (sirenStateJson.has("sirenTimestamp")) {
                timestampTriggered = sirenStateJson.getLong("sirenTimestamp")
            }
            duration = sirenStateJson.optInt("duration", duration)
        } else if (sirenState.equals("off", ignoreCase = true)) {
            this.sirenState = com.lansalor.devices.siren.SirenState.off
        } else {
            // Any other value, for example "unknown", is logged and treated as off.
            ArloLog.d(TAG, "Unsupported sirenState: $sirenState")
            this.sirenState = com.lansalor.devices.siren.SirenState.off
        }
    }

    /**
     * Nothing is cached. Each read scans the gateway devices for an id equal to parentId, and it
     * returns null when parentId is null or no gateway matches.
     */
    override val parent: ArloSmartDevice?
        get() {
            val id: String? = parentId
            var parent: ArloSmartDevice? = null
            if (id != null) {
                parent = DeviceUtils.getInstance().deviceStream
                    .select(GatewayArloSmartDevice::class.java)
                    .filter { x: GatewayArloSmartDevice -> parentId == x.deviceId }
                    .findFirst()
                    .orElse(null)
            }

            return parent
        }

    override var isOnline: Boolean
        get() {
            // Online state always follows the parent. Reported offline when the parent cannot be
            // found.
            return parent?.isOnline ?: false
        }
        set(online) {
            // Any assignment fails at runtime, because the value can only come from the parent.
            throw IllegalStateException("isOnline state should not be set manually")
        }
}

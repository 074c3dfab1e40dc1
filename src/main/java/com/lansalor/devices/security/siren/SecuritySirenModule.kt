/*
 * Adapts the generic siren module to a security siren whose online state, parent and hub come from
 * the device stream. Property parsing runs the base parse, then updateSirenInfo, and siren state
 * goes through the mapper's inverse mapping. The parent is the SecuritySirenInfo device with a
 * matching deviceId, and the hub is that parent's own parent when it is a SecurityHub.
 */
package com.lansalor.devices.security.siren

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenStateMapper
import org.json.JSONObject

class SecuritySirenModule(private val sirenStateMapper: SirenStateMapper, baseArloDeviceModule: BaseArloDeviceModule) :
    SirenModule(baseArloDeviceModule) {

    override var isOnline: Boolean
        get() = requireNotNull(parent).isOnline
        set(value) {
            // online state is taken from the parent device and must not be set directly
            throw IllegalStateException("isOnline state should not be set manually")
        }

    public override fun parsePropertiesJsonObject(json: JSONObject) {
        super.parsePropertiesJsonObject(json)
        updateSirenInfo(json)
    }

    override fun parseSirenState(json: JSONObject) {
        // Leaves sirenState unchanged when the key is absent.
        if (json.has(SIREN_STATE)) {
            sirenState = sirenStateMapper.mapInverse(json.getString(SIREN_STATE))
        }
    }

    override val parent: ArloSmartDevice?
        get() {
            // A null deviceId gives null without searching; otherwise the first match, or null if
            // none.
            return deviceId?.let {
                DeviceUtils.getInstance().deviceStream.select(SecuritySirenInfo::class.java)
                    .filter { deviceId == it.deviceId }.findFirst().orElse(null)
            }
        }

    fun getParentHub(): SecurityHub? {
        var hub = parent?.parent
        if (hub is SecurityHub) {
            return hub
        } else {
            return null
        }
    }

    companion object {
        const val SIREN_STATE = "sirenState"
    }
}

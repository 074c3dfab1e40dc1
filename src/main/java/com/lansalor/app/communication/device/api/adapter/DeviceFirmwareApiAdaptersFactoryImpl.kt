/*
 * Supplies the JSON adapters for the device firmware API: a one-way adapter that writes a
 * SecurityPin as a JSONObject, and a two-way mapper between NfcPass and JSONObject.
 */
package com.lansalor.app.communication.device.api.adapter

import com.lansalor.app.communication.device.api.DeviceFirmwareApiAdaptersFactory
import com.lansalor.app.devices.security.pin.SecurityPin
import com.lansalor.app.setup.nfc.repository.model.NfcPass
import com.lansalor.app.setup.nfc.repository.model.NfcPassAdapter
import com.lansalor.base.function.Adapter
import com.lansalor.base.function.BaseTwoWayMapper
import org.json.JSONObject

class DeviceFirmwareApiAdaptersFactoryImpl : DeviceFirmwareApiAdaptersFactory {

    /**
     * A new adapter instance is built on every call.
     */
    override fun createSecurityPinsAdapter(): Adapter<SecurityPin, JSONObject> {
        return SecurityPinAdapter()
    }
    override fun createNfcAdapter(): BaseTwoWayMapper<NfcPass, JSONObject> {
        return NfcPassAdapter()
    }
}

package com.lansalor.app.communication.device.api

import com.lansalor.app.devices.security.pin.SecurityPin
import com.lansalor.app.setup.nfc.repository.model.NfcPass
import com.lansalor.base.function.Adapter
import com.lansalor.base.function.BaseTwoWayMapper
import org.json.JSONObject

/**
 * Factory of adapters required for communication between Base and Device
 */
interface DeviceFirmwareApiAdaptersFactory {

    /**
     * Creates adapter to convert FW NFC JSON tags data to [NfcPass] model object and vice versa
     */
    fun createNfcAdapter(): BaseTwoWayMapper<NfcPass, JSONObject>

    /**
     * Creates adapter to extract [SecurityPin] from FW JSON model
     */
    fun createSecurityPinsAdapter(): Adapter<SecurityPin, JSONObject>
}

package com.lansalor.devices.communication.device.api

import com.lansalor.base.function.Adapter
import com.lansalor.base.function.BaseMapper
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.zones.model.DeviceZone
import org.json.JSONObject

/**
 * Defines methods for creation of adapters to convert the properties between the modules that are sent from and to the device.
 */

interface DeviceFirmwareApiAdaptersFactory {
    
    /**
     * Creates the nfc adapter that converts the nfc model to and from [JSONObject].
     *
     * @return the adapter instance.
     */
    fun createNfcAdapter(): BaseTwoWayMapper<NfcPass, JSONObject>
    
    /**
     * Creates a two-way adapter that converts between the [DeviceZone] and its [JSONObject] representation.
     * @return instance of the adapter.
     */
    fun createDeviceZoneMapper(): BaseTwoWayMapper<DeviceZone, JSONObject>
    
    /**
     * Creates the siren state adapter that converts the siren state to [String] value.
     *
     * @return the adapter instance.
     */
    fun createSirenStateAdapter(): BaseMapper<SirenState, String>
    
    /**
     * Creates an adapter that converts between the [SecurityPin] and its [JSONObject] representation.
     * @return instance of the adapter.
     */
    fun createSecurityPinsAdapter(): Adapter<SecurityPin, JSONObject>
}

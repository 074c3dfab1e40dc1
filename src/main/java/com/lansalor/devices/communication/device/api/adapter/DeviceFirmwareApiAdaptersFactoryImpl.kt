/*
 * Supplies the converters used for firmware API payloads: security pins to JSON, siren state to a
 * string, and two-way mappers between JSON and both NFC passes and device zones. Each call builds
 * a fresh instance, so callers never share one converter object.
 */
package com.lansalor.devices.communication.device.api.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.base.function.BaseMapper
import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.devices.communication.device.api.DeviceFirmwareApiAdaptersFactory
import com.lansalor.devices.security.pin.SecurityPin
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.devices.setup.nfc.repository.model.NfcPassAdapter
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.siren.SirenStateMapper
import com.lansalor.devices.zones.mapper.DeviceZoneMapperImpl
import com.lansalor.devices.zones.mapper.PointMapperImpl
import com.lansalor.devices.zones.model.DeviceZone
import org.json.JSONObject

class DeviceFirmwareApiAdaptersFactoryImpl : DeviceFirmwareApiAdaptersFactory {
    override fun createSecurityPinsAdapter(): Adapter<SecurityPin, JSONObject> = SecurityPinAdapter()
    override fun createNfcAdapter(): BaseTwoWayMapper<NfcPass, JSONObject> = NfcPassAdapter()
    override fun createSirenStateAdapter(): BaseMapper<SirenState, String> = SirenStateMapper()
    /**
     * The zone mapper receives its own new PointMapperImpl each time rather than a shared one.
     */
    override fun createDeviceZoneMapper(): BaseTwoWayMapper<DeviceZone, JSONObject> = DeviceZoneMapperImpl(PointMapperImpl())
}

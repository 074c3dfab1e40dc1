/*
 * Turns a soft-AP registration result into a BaseStation record. The cloud id and claim code come
 * from the RegisterStatus.Ready input, while the model and device ids are fixed when the adapter
 * is constructed.
 */
package com.lansalor.app.setup.security.hub

import com.lansalor.app.devices.generateOwnedDeviceUniqueId
import com.lansalor.app.setup.bellchime.chimev2.softap.adapter.SoftApDiscoveredDeviceAdapter
import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice

class DiscoveredSecurityHubAdapter(
    private val modelId: String,
    private val deviceId: String,
    private val userId: String
) :
    SoftApDiscoveredDeviceAdapter {
    override fun convert(input: RegisterStatus.Ready): GatewayArloSmartDevice {
        return BaseStation().apply {
            xCloudId = input.xCloudId
            claimCode = input.claimCode
            // The qualified this is needed because, inside apply, a bare modelId would refer to
            // the BaseStation's own property.
            modelId = this@DiscoveredSecurityHubAdapter.modelId
            deviceId = this@DiscoveredSecurityHubAdapter.deviceId
            // The unique id is built from the constructor's deviceId, not from anything in the
            // registration response.
            uniqueId = generateOwnedDeviceUniqueId(this@DiscoveredSecurityHubAdapter.deviceId)
        }
    }
}

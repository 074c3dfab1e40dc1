/*
 * Builds the BaseStation for a device that has finished registering. It combines the cloud id and
 * claim code from the Ready status with the model, device and user ids given at construction.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap.adapter

import com.lansalor.app.setup.bellchime.chimev2.softap.response.RegisterStatus
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice

internal class ChimeV2DeviceAdapter(
    private val modelId: String,
    private val deviceId: String,
    private val userId: String
) : SoftApDiscoveredDeviceAdapter {
    override fun convert(input: RegisterStatus.Ready): GatewayArloSmartDevice {
        val station = BaseStation()
        station.xCloudId = input.xCloudId
        station.claimCode = input.claimCode
        station.modelId = modelId
        station.deviceId = deviceId
        // Joins the user id and device id with an underscore, so user u1 and device d9 give u1_d9.
        station.uniqueId = "${userId}_$deviceId"
        return station
    }
}

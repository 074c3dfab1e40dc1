/*
 * Sorts a device into a StorageDeviceType by testing conditions in order, so the first test that
 * matches decides the result.
 */
package com.lansalor.app.settings.device.basestation.storage.type

import com.lansalor.devices.ArloSmartDevice

object StorageGatewayTypeQualifier {

    internal fun getDeviceType(device: ArloSmartDevice): StorageDeviceType = when {
        // This test runs first, so a device that also passes the smart hub test is still classed
        // as camera built-in.
        device.isCameraBuiltInBasestation -> StorageDeviceType.CameraBuiltInBaseStation(device.deviceName)
        device.isSmartHub(device.modelId) -> StorageDeviceType.SmartHub
        else -> StorageDeviceType.BaseStation
    }
}

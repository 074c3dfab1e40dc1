/*
 * Decides whether a gateway needs device-shadow resources fetched and, if so, requests them
 * through the get-device interactor from CoreDevicesModule. initDiscoveryParameters must run first
 * because it caches whether shadows are enabled. When any child has another id, the request covers
 * all devices; otherwise it names only the gateway's id.
 */
package com.lansalor.devices.camera

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.deviceshadow.isDeviceShadowEnabled
import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.devices.module.BaseArloDeviceModule

class DeviceShadowDiscoverer internal constructor(gatewayArloSmartDevice: GatewayArloSmartDevice) :
    BaseDeviceResourcesDiscoverer(gatewayArloSmartDevice) {
    /**
     * Stays false until initDiscoveryParameters runs, so calling startDiscovery first requests
     * nothing.
     */
    private var needsDeviceShadowDiscovery = false

    override fun initDiscoveryParameters() {
        // Precondition: the gateway must also be a BaseArloDeviceModule, or this cast throws
        // ClassCastException.
        needsDeviceShadowDiscovery = isDeviceShadowEnabled(gatewayArloSmartDevice as BaseArloDeviceModule)
    }

    override fun startDiscovery() {
        if (needsDeviceShadowDiscovery) {
            val resourcesInitializationInteractor = CoreDevicesModule.dependencies
                .provideCallGetDeviceInteractor()

            if (needsAllDevicesShadowDiscovery()) {
                resourcesInitializationInteractor(listener = null)
            } else {
                resourcesInitializationInteractor(gatewayArloSmartDevice.uniqueId, null)
            }
        }
    }

    // True when the gateway has a child device other than itself.
    private fun needsAllDevicesShadowDiscovery(): Boolean {
        val childDevices = DeviceUtils.getInstance()
            .getDevicesByParentUniqueId(
                gatewayArloSmartDevice.uniqueId,
                ArloSmartDevice::class.java
            )
        for (device in childDevices) {
            // A null gateway id never counts, and ids are compared ignoring case, so a child
            // listed as "abc" under gateway "ABC" is skipped.
            if (gatewayArloSmartDevice.uniqueId != null && !gatewayArloSmartDevice.uniqueId.equals(
                    device.uniqueId,
                    ignoreCase = true
                )
            ) {
                return true
            }
        }
        return false
    }
}

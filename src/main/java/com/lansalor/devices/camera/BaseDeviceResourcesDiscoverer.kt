/*
 * Base for discoverers tied to one gateway device, with a set-up step and a separate start step.
 */
package com.lansalor.devices.camera

abstract class BaseDeviceResourcesDiscoverer internal constructor(internal val gatewayArloSmartDevice: GatewayArloSmartDevice) {
    abstract fun initDiscoveryParameters()

    abstract fun startDiscovery()
}

/*
 * Declares how to start and stop discovery, register a sensor sync callback and ask the controller
 * to begin pairing; every method takes a nullable callback.
 */
package com.lansalor.app.setup.security

import com.lansalor.app.setup.security.sensor.SensorSyncCallback
import com.lansalor.devices.setup.flow.OperationCallback

interface SecurityDeviceDiscoveryFlowController {
    fun stopDiscovery(operationCallback: OperationCallback?)
    fun startDiscovery(operationCallback: OperationCallback?)
    fun setSensorSyncCallback(sensorSyncCallback: SensorSyncCallback?)
    fun sendInitiatePairingCommandToController(operationCallback: OperationCallback?)
}

/*
 * Lets a setup flow start and stop sensor discovery, ask the controller to begin pairing, and
 * register a sync callback.
 */
package com.lansalor.app.setup.security.sensor

import com.lansalor.devices.setup.flow.OperationCallback

internal interface SensorDiscoveryFlowController {

    fun setSensorSyncCallback(callback: SensorSyncCallback?)

    fun startDiscovery(callback: OperationCallback?)

    fun stopDiscovery(callback: OperationCallback?)

    fun sendInitiatePairingCommandToController(callback: OperationCallback?)
}

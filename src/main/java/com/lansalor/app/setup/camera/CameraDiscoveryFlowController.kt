/*
 * Contract a setup flow implements for camera discovery: start and stop discovery, send the WPS
 * listener command to the base station, and set or clear the sync callback.
 */
package com.lansalor.app.setup.camera

import com.lansalor.app.setup.discovery.CameraSyncCallback
import com.lansalor.devices.communication.device.api.DeviceMessageCallback
import com.lansalor.devices.setup.flow.OperationCallback

interface CameraDiscoveryFlowController {

    fun startDiscovery(callback: OperationCallback?)
    fun stopDiscovery(callback: OperationCallback?)
    fun sendWPSListenerCommandToBaseStation(listener: DeviceMessageCallback?)
    fun setCameraSyncCallback(callback: CameraSyncCallback?)
}

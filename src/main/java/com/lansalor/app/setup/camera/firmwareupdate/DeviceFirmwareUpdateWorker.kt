package com.lansalor.app.setup.camera.firmwareupdate

import com.lansalor.devices.ArloSmartDevice

interface DeviceFirmwareUpdateWorker {
    /**
     * The outcome is reported to callback as a Boolean.
     */
    fun start(device: ArloSmartDevice, callback: (Boolean) -> Unit)

    /**
     * Always call:
     * [DeviceFirmwareUpdateWorker.stop]
     * when stopping update.
     */
    fun stop()
}

package com.lansalor.app.setup.camera.firmwareupdate

interface FirmwareUpdateController {
    /**
     * Status changes are delivered to listener as UpdateStatus values.
     */
    fun start(listener: UpdateStatusListener)

    /**
     * Always call:
     * [FirmwareUpdateController.stop]
     * when stopping update.
     */
    fun stop()
}

package com.lansalor.app.setup.camera.firmwareupdate

interface SuspendFirmwareUpdateController {
    /**
     * Both calls suspend until a status is available; stop() is still required.
     */
    suspend fun getFirmwareAvailableStatus(): UpdateStatus
    suspend fun updateFirmware(): UpdateStatus

    /**
     * Always call:
     * [SuspendFirmwareUpdateController.stop]
     * when stopping update.
     */
    fun stop()
}

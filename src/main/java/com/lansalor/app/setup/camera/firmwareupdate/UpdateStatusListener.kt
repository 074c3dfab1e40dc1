/*
 * Used by FirmwareUpdateController.start to report each change in UpdateStatus.
 */
package com.lansalor.app.setup.camera.firmwareupdate

interface UpdateStatusListener {
    fun onUpdateStatusChanged(status: UpdateStatus)
}

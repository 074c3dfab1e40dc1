/*
 * Receives UpdateStatus changes through a single callback method.
 */
package com.lansalor.app.setup.camera.update

interface UpdateStatusListener {
    fun onUpdateStatusChanged(status: UpdateStatus)
}

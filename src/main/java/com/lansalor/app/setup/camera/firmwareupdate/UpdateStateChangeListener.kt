/*
 * Receives the two events that ActivityUpdatingStateController sends when app visibility changes.
 */
package com.lansalor.app.setup.camera.firmwareupdate

interface UpdateStateChangeListener {
    fun onReadyToRestartUpdate()
    fun onUpdateInterrupted()
}

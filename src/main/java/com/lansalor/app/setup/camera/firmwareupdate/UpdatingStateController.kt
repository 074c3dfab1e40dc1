package com.lansalor.app.setup.camera.firmwareupdate

interface UpdatingStateController {
    /**
     * it should start listening the phenomenon which can
     * interrupt firmware update. It should notify listener with one of:
     * [UpdateStateChangeListener.onUpdateInterrupted]
     * [UpdateStateChangeListener.onReadyToRestartUpdate]
     * when [stop] method is called listeners should not be notified and listeners scope should be cleared correctly
     */
    fun start(listener: UpdateStateChangeListener)
    /**
     * Must undo start. ActivityUpdatingStateController does this by removing its lifecycle
     * listener, so no callbacks follow.
     */
    fun stop()
}

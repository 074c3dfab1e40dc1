/*
 * Turns changes in app visibility into firmware update events. start registers a lifecycle
 * listener under uniqueId on the app-wide handler: becoming visible calls onReadyToRestartUpdate,
 * becoming hidden calls onUpdateInterrupted, and foreground changes are ignored. stop removes the
 * listener by the same key.
 */
package com.lansalor.app.setup.camera.firmwareupdate

import com.lansalor.app.main.MyLifecycleHandler
import com.lansalor.app.utils.AppSingleton

class ActivityUpdatingStateController(private val uniqueId: String): UpdatingStateController {
    override fun start(listener: UpdateStateChangeListener) {
        AppSingleton.getInstance().activityLifecycleHandler.addListener(
            uniqueId, object : MyLifecycleHandler.IChangeListener {
                override fun foregroundChanged(value: Boolean) = Unit
                override fun visibilityChanged(value: Boolean) {
                    if (value) {
                        listener.onReadyToRestartUpdate()
                    }
                    else {
                        listener.onUpdateInterrupted()
                    }
                }
            }
        )
    }

    override fun stop() {
        // Because removal is by uniqueId, the listener that start registered stops receiving
        // events.
        AppSingleton.getInstance().activityLifecycleHandler.removeListener(uniqueId)
    }
}

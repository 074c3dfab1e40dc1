/*
 * Pushes the behavior name supplied by the subclass into the view each time refresh runs, and
 * leaves it to subclasses to decide where that name comes from.
 */
package com.lansalor.app.settings.floodlight.behavior

import com.lansalor.ui.mvp.Binder

abstract class SettingsFloodlightBehaviorBinder : Binder<SettingsFloodlightBehaviorView>() {

    override fun refresh() {
        view.setBehavior(behavior)
    }

    protected abstract val behavior: String
}

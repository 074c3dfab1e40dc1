/*
 * Abstract binder whose refresh pushes subclass-supplied floodlight brightness and behavior to the
 * settings view.
 */
package com.lansalor.app.settings.floodlight

import com.lansalor.ui.mvp.Binder

abstract class SettingsFloodlightBinder : Binder<SettingsFloodlightView>() {

    override fun refresh() {
        // Brightness may be null and is passed to the view unchanged.
        getView().setBrightness(getBrightness())
        getView().setBehaviour(getBehavior())
    }

    protected abstract suspend fun getDuration(): Int?

    protected abstract fun getBrightness(): Int?

    protected abstract fun getBehavior(): String
}

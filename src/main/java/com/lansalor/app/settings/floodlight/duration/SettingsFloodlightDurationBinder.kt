package com.lansalor.app.settings.floodlight.duration

import com.lansalor.ui.mvp.Binder

/**
 * Used to bind the data to the view.
 */
abstract class SettingsFloodlightDurationBinder : Binder<SettingsFloodlightDurationView>() {

    protected abstract val duration: Int?

    override fun refresh() {
        // A null duration is forwarded; the fragment's setDuration ignores it.
        view.setDuration(duration)
    }
}

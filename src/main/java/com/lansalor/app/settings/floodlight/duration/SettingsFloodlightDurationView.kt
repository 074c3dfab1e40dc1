/*
 * The duration presenter uses this contract to register its listener and to push the duration to
 * show.
 */
package com.lansalor.app.settings.floodlight.duration

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsFloodlightDurationView: SettingsView {
    fun setOnDurationChangeListener(listener: SettingsFloodlightDurationChangeListener)
    fun setDuration(als: Int?)
}

/*
 * Contract for the floodlight duration screen, with durations in whole seconds and user edits
 * returned through ActionsListener.
 */
package com.lansalor.app.modes.floodlight

import com.lansalor.app.settings.base.view.SettingsView

interface ModeWizardFloodlightView : SettingsView {
    fun setDurationRange(minDurationSec: Int, maxDurationSec: Int)
    fun setDuration(durationSec: Int)
    fun setActionsListener(actionsListener: ActionsListener)


    interface ActionsListener {
        fun onDurationChanged(duration: Int)
        fun onDurationDefault()
    }
}

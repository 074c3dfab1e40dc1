/*
 * The contract the presenter uses to give the fragment its listener and its screen data.
 */
package com.lansalor.app.modes.melody.chime

import com.lansalor.app.settings.base.view.SettingsView

interface ModeWizardMelodyView : SettingsView {
    fun setActionListener(listener: ModeWizardMelodyActionListener)

    fun setData(data: MelodyViewData)
}

/*
 * Wizard form of the audio sensitivity screen: createPresenter parses the wizard arguments from
 * the fragment bundle and passes them to ModeWizardAudioPresenter.
 */
package com.lansalor.app.modes.audio.wizard

import android.os.Bundle
import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.app.modes.audio.AudioTriggerSettingsFragment
import com.lansalor.app.settings.base.presenter.SettingsPresenter

class ModeWizardAudioFragment() : AudioTriggerSettingsFragment() {
    override fun createPresenter(bundle: Bundle): SettingsPresenter<*> {
        val arguments = ModeWizardArguments()
        arguments.parse(bundle)
        return ModeWizardAudioPresenter(arguments)
    }
}

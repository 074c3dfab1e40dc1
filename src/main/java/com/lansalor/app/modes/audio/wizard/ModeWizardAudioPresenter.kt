/*
 * Drives the audio sensitivity step, working on the rule held by ModeWizardPresenter. In wizard
 * mode, bind resets the sensitivity to the rule default, shows the restore button and labels the
 * action Next. Outside wizard mode, the current value is kept and the button is hidden. The slider
 * and the restore button both write into that rule. onAction moves on to the action-device step
 * when the rule has automation, otherwise to the action step.
 */
package com.lansalor.app.modes.audio.wizard

import com.lansalor.app.R
import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.app.modes.ModeWizardPresenter
import com.lansalor.app.modes.action.ModeWizardActionFragment
import com.lansalor.app.modes.actiondevice.ModeWizardActionDeviceFragment
import com.lansalor.app.modes.audio.ModeWizardAudioView
import com.lansalor.app.settings.model.SupportFragmentKlassBundle

class ModeWizardAudioPresenter(modeWizardArguments: ModeWizardArguments) : ModeWizardPresenter<ModeWizardAudioView>(modeWizardArguments) {
    override fun bind(view: ModeWizardAudioView) {
        super.bind(view)

        if (isModeWizard) {
            // This runs on every bind, so binding again during the wizard throws away a value
            // chosen earlier.
            rule.audioSensitivity = rule.defaultAudioSensitivity
            view.setRestoreDefaultsButtonVisible(true)
            view.setOnRestoreDefaultsClickListener(RestoreDefaultsClickListener())
            view.setBarActionText(getString(R.string.activity_next))
        } else {
            view.setRestoreDefaultsButtonVisible(false)
        }
        // The range goes before the value so that the fragment's offset is set when the value
        // arrives.
        view.setAudioSensitivityRange(rule.minAudioSensitivity, rule.maxAudioSensitivity)
        view.setAudioSensitivity(rule.audioSensitivity)
        view.setOnAudioSensitivityChangeListener(object : ModeWizardAudioView.OnAudioSensitivityChangeListener {
            override fun onAudioSensitivityChanged(sensitivity: Int) {
                rule.audioSensitivity = sensitivity
            }
        })
    }

    override fun onAction() {
        if (rule.hasAutomation()) {
            view?.navigator?.startFragment(SupportFragmentKlassBundle(
                    defaultBundle, ModeWizardActionDeviceFragment::class.java
            ))
        } else {
            view?.navigator?.startFragment(SupportFragmentKlassBundle(
                    defaultBundle, ModeWizardActionFragment::class.java
            ))
        }
    }

    private inner class RestoreDefaultsClickListener : ModeWizardAudioView.OnRestoreDefaultsClickListener {
        override fun onRestoreDefaultsClick() {
            rule.audioSensitivity = rule.defaultAudioSensitivity
            // Moves the bar to the default; the fragment reports only touch-driven changes, so
            // this does not come back through the sensitivity listener.
            view?.setAudioSensitivity(rule.audioSensitivity)
        }
    }
}

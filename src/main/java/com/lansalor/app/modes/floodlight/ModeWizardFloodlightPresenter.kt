/*
 * Drives the floodlight duration screen and keeps the working value in floodlightDuration. In the
 * mode wizard it starts from the rule's default and writes each change to the rule at once.
 * Otherwise it starts from the stored duration and writes only when the bar action fires. The bar
 * action saves the value, then either goes back or opens the notifications step with the default
 * bundle.
 */
package com.lansalor.app.modes.floodlight

import android.os.Bundle

import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.app.modes.ModeWizardNotificationsFragment
import com.lansalor.app.modes.ModeWizardPresenter
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.commonresources.R

class ModeWizardFloodlightPresenter (modeWizardArguments: ModeWizardArguments) : ModeWizardPresenter<ModeWizardFloodlightView>(modeWizardArguments) {

    var floodlightDuration : Int

    init {
        // In the wizard the screen starts from the default, not from any duration already stored
        // on the rule.
        floodlightDuration = if (isModeWizard()) {
            rule.getDefaultFloodlightActionDuration(actionDeviceId)
        } else {
            rule.getFloodlightDuration(actionDeviceId)
        }
    }

    override fun bind(view: ModeWizardFloodlightView) {
        super.bind(view)

        if (!isModeWizard()) {
            view.setBarActionText(getString(R.string.global_cta_done))
        } else {
            view.setBarActionText(getString(R.string.global_cta_next))
        }

        // The range is sent before the duration because the view stores progress relative to the
        // minimum it receives here.
        view.setDurationRange(rule.getMinFloodlightActionDuration(actionDeviceId),rule.getMaxFloodlightActionDuration(actionDeviceId))
        view.setDuration(floodlightDuration)
        view.setActionsListener(ActionsListener())
    }

    override fun onAction() {
        // Saves the duration in both flows, so leaving the settings screen through this action
        // keeps the edit.
        rule.setFloodlightDuration(actionDeviceId, floodlightDuration)
        if (!isModeWizard()) {
            view?.onBack()
        } else {
            val bundle = defaultBundle

            view?.apply {
                navigator?.startFragment(
                    SupportFragmentKlassBundle(bundle, ModeWizardNotificationsFragment::class.java)
                )
            }
        }
    }

    inner class ActionsListener : ModeWizardFloodlightView.ActionsListener {
        override fun onDurationDefault() {
            floodlightDuration = rule.getDefaultFloodlightActionDuration(actionDeviceId)
            view?.setDuration(floodlightDuration)
            // Outside the wizard the default stays in memory only, until onAction saves it.
            if (isModeWizard()) {
                rule.setFloodlightDuration(actionDeviceId, floodlightDuration)
            }
        }

        override fun onDurationChanged(duration: Int) {
            floodlightDuration = duration
            // Outside the wizard a drag changes only the working value, so leaving without the bar
            // action keeps the stored duration.
            if (isModeWizard()) {
                rule.setFloodlightDuration(actionDeviceId, floodlightDuration)
            }
        }
    }
}

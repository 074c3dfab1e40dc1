/*
 * Base presenter for the chime sound step of the mode wizard. On bind it registers itself as the
 * view's action listener and then pushes the data built by the subclass. Subclasses supply
 * getViewData and saveProperties. onNext always saves first, then either opens the notifications
 * step inside the wizard or returns to the previous screen.
 */
package com.lansalor.app.modes.melody.chime

import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.app.modes.ModeWizardMelodySelectionFragment
import com.lansalor.app.modes.ModeWizardNotificationsFragment
import com.lansalor.app.modes.ModeWizardPresenter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.devices.modes.BaseRule

abstract class ModeWizardMelodyPresenter(arguments: ModeWizardArguments, protected val melodyType: BaseRule.ChimePlayTrackMode) :
    ModeWizardPresenter<ModeWizardMelodyView>(arguments), ModeWizardMelodyActionListener {

    override fun bind(view: ModeWizardMelodyView) {
        super.bind(view)
        // The listener is set before setData, so the toolbar button built during setData can call
        // back.
        view.setActionListener(this)
        view.setData(getViewData())
    }

    abstract fun getViewData(): MelodyViewData

    override fun onChangeMelody() {
        val bundle = defaultBundle
        // Passes the rule's current track mode so the selection screen knows which kind of sound
        // to list. The !! throws if the rule has no mode for this device.
        bundle.putString("com.lansalor.app.TRACK_MODE", rule.getChimePlayTrackMode(actionDeviceId)!!.name)
        view?.navigator?.startFragment(SupportFragmentKlassBundle(bundle, ModeWizardMelodySelectionFragment::class.java))
    }

    /**
     * Either value is null when the view never created that seek bar.
     */
    override fun onNext(duration: Int?, loudness: Int?) {
        saveProperties(duration, loudness)
        if (isModeWizard)
            view?.navigator?.startFragment(SupportFragmentKlassBundle(defaultBundle, ModeWizardNotificationsFragment::class.java))
        else
            view?.onBack()
    }

    abstract fun saveProperties(duration: Int?, loudness: Int?)
}

/*
 * Connects the SIP settings screen to PjSipLibManager and to persisted preferences. On bind it
 * registers itself as the view's actions listener. Each time the view becomes visible, and after
 * every change, refresh reads the current error correction mechanism, I-frame request flag and
 * H264 codec from PjSipLibManager and pushes them to the view. Each change is applied to
 * PjSipLibManager first and then stored in the preferences, with enum values turned into strings
 * by their converters.
 */
package com.lansalor.app.settings.sip

import com.lansalor.app.sip.pjsip.PjSipLibManager
import com.lansalor.app.sip.pjsip.codec.H264Codec
import com.lansalor.app.sip.pjsip.codec.H264CodecStringConverter
import com.lansalor.app.sip.pjsip.codec.OpenH264ErrorCorrectionMechanism
import com.lansalor.app.sip.pjsip.codec.OpenH264ErrorCorrectionMechanismStringConverter
import com.lansalor.devices.utils.preferences.AppPreferencesManager

internal class SipSettingsPresenter(
    private val preferenceManager: AppPreferencesManager,
) : SipSettingsContract.Presenter(), SipSettingsContract.ActionsListener {

    // ----------------------------------------------------------------------------------------------------
    // BaseViewPresenter API
    // ----------------------------------------------------------------------------------------------------

    override fun bind(view: SipSettingsContract.View) {
        super.bind(view)
        // Registering here means user actions reach this presenter only while it is bound.
        view.setActionsListener(this)
    }

    override fun unbind() {
        super.unbind()
        // Clears the listener so the view stops forwarding actions to this presenter after
        // unbinding.
        view?.setActionsListener(null)
    }

    // ----------------------------------------------------------------------------------------------------
    // BasePresenter API
    // ----------------------------------------------------------------------------------------------------

    override fun onViewVisible() {
        super.onViewVisible()
        refresh()
    }

    // ----------------------------------------------------------------------------------------------------
    // Private API
    // ----------------------------------------------------------------------------------------------------

    private fun refresh() {
        // Values are read back from PjSipLibManager rather than taken from the chosen option, so
        // after a change the view shows what the manager holds.
        view?.apply {
            setErrorCorrectionOption(PjSipLibManager.currentH264CodecCorrectionMechanism)
            setIframeRequestEnabled(PjSipLibManager.iframeRequestsEnabled)
            setSelectedH264Codec(PjSipLibManager.selectedh264Codec)
        }
    }


    // ----------------------------------------------------------------------------------------------------
    // SipSettingsContract.ActionsListener API
    // ----------------------------------------------------------------------------------------------------

    override fun onErrorCorrectionChangeRequested() {
        // Every enum constant is offered, in declaration order.
        val options = OpenH264ErrorCorrectionMechanism.values().toList()
        // The callback runs only when the user picks an entry; it applies the choice to the
        // running manager, saves it in preferences as a converted string, then refreshes the view.
        view?.showErrorCorrectionOptionsSelectionDialog(options) { option ->
            PjSipLibManager.setOpenH264CodecCorrectionMechanism(option)
            preferenceManager.pjSipErrorH264ErrorCorrectionMechanism =
                OpenH264ErrorCorrectionMechanismStringConverter().convert(option)
            refresh()
        }
    }

    /**
     * The switch state is applied and persisted directly, with no dialog.
     */
    override fun onIframeRequestEnabled(isEnabled: Boolean) {
        PjSipLibManager.iframeRequestsEnabled = isEnabled
        preferenceManager.pjSipIframeRequestEnabled = isEnabled
        refresh()
    }

    override fun onH264CodecSelectionRequested() {
        val codecOptions = H264Codec.values().toList()
        // Same flow as the error correction choice: apply to the manager, persist the converted
        // string, then refresh.
        view?.showH264CodecSelectionDialog(codecOptions) { option ->
            PjSipLibManager.selectedh264Codec = option
            preferenceManager.pjSipSelectedH264Codec =
                H264CodecStringConverter().convert(option)
            refresh()
        }
    }
}

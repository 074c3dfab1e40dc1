package com.lansalor.app.settings.sip

import com.lansalor.app.sip.pjsip.codec.H264Codec
import com.lansalor.app.sip.pjsip.codec.OpenH264ErrorCorrectionMechanism
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

/**
 * Groups the view, the listener for its user actions and the presenter base for the SIP settings
 * screen. The presenter reads and writes the current values. The view only shows them and reports
 * taps.
 */
internal interface SipSettingsContract {

    interface View : BaseView {

        /**
         * Sets the listener used to inform about user actions
         */
        fun setActionsListener(listener: ActionsListener?)

        /**
         * Sets the current error correction mechanism option used
         */
        fun setErrorCorrectionOption(currentOption: OpenH264ErrorCorrectionMechanism)

        /**
         * Opens a dialog to allow the user to select a new error correction mechanism option.
         * [onOptionSelected] is called with the (new) selected option
         */
        fun showErrorCorrectionOptionsSelectionDialog(
            options: List<OpenH264ErrorCorrectionMechanism>,
            onOptionSelected: (OpenH264ErrorCorrectionMechanism) -> Unit,
        )

        /**
         * Sets the current state of enabled/disabled iframe requests
         */
        fun setIframeRequestEnabled(isEnabled: Boolean)

        /**
         * Sets the current selected h264 codec to use
         */
        fun setSelectedH264Codec(codec: H264Codec)

        /**
         * Opens a dialog to allow the user to select a h264 codec to use.
         * [onOptionSelected] is called with the (new) selected option
         */
        fun showH264CodecSelectionDialog(
            options: List<H264Codec>,
            onOptionSelected: (H264Codec) -> Unit,
        )
    }

    /**
     * The presenter implements this and registers itself on the view in bind(). Callbacks only
     * report the user's intent. The implementer applies the change and pushes the new state back
     * to the view.
     */
    interface ActionsListener {

        /**
         * Requests a change in the error correction mechanism to use
         */
        fun onErrorCorrectionChangeRequested()

        /**
         * Informs that the iframe request is enabled/disabled
         */
        fun onIframeRequestEnabled(isEnabled: Boolean)

        /**
         * Requests changing the used h264 codec
         */
        fun onH264CodecSelectionRequested()
    }

    /**
     * Lets the fragment hold its presenter through the contract type rather than the concrete
     * class.
     */
    abstract class Presenter : BasePresenter<SipSettingsContract.View>()
}

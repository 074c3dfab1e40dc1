/*
 * Base screen for an active doorbell call, built on the MVP base fragment. It takes the call id
 * from the arguments, looks up that call's handler and lets a subclass build the presenter around
 * it. It then wires the shared call buttons to presenter actions and applies the presenter's state
 * updates to those buttons, the timer and the name label. Subclasses supply every view through the
 * abstract properties. Any quick-reply popup is held in one nullable field, and a flag keeps the
 * list popup open until the user picks or dismisses it. Permission and wake-lock requests go to
 * the holder captured in onAttach, so they only work after attach.
 */
package com.lansalor.app.sip.call.doorbell.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageButton
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler
import com.lansalor.app.sip.call.doorbell.DoorbellCallsManager
import com.lansalor.app.sip.call.doorbell.ui.mvp.DoorbellCallPresenter
import com.lansalor.app.sip.call.doorbell.ui.mvp.DoorbellCallView
import com.lansalor.app.sip.call.doorbell.ui.qrm.QuickReplyMessagePopup
import com.lansalor.app.sip.call.doorbell.ui.qrm.QuickReplyMessagesListPopup
import com.lansalor.app.sip.call.doorbell.ui.qrm.QuickReplyPopup
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.doorbell.AudioFileInfo
import com.lansalor.logger.ArloLog
import com.lansalor.ui.mvp.BaseViewFragment

abstract class DoorbellCallFragment<V : DoorbellCallView, P : DoorbellCallPresenter<V>>(
    layoutId: Int
) : BaseViewFragment<V, P>(layoutId), DoorbellCallView {

    /**
     * Assigned only in onAttach. Using it before attach throws because it is lateinit.
     */
    protected lateinit var callFragmentHolder: CallFragmentHolder

    protected abstract val callDurationView: TextView
    protected abstract val deviceNameView: TextView
    protected abstract val speakerButton: ImageButton
    protected abstract val emergencyButton: ImageButton
    protected abstract val quickReplyMessageButton: ImageButton
    protected abstract val muteButton: ImageButton
    protected abstract val finishCallButton: ImageButton
    protected abstract val rootView: View

    /**
     * Holds either the playing-message popup or the list popup, whichever was shown last, so
     * hidePopup can close it.
     */
    private var qrmPopup: QuickReplyPopup? = null
    /**
     * While true, hidePopup leaves qrmPopup open. Only the list popup's select and dismiss
     * callbacks set it back to false.
     */
    private var shouldKeepQrmListPopupVisible: Boolean = false

    /**
     * The host must implement CallFragmentHolder: the parent fragment (DoorbellCallHostFragment),
     * or the activity when the fragment sits in it directly (DoorbellCallActivity). Any other host
     * throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked first, so a nested fragment never falls back to the
        // activity while it has a parent.
        val holder = parentFragment ?: activity
        if (holder is CallFragmentHolder) {
            callFragmentHolder = holder
        } else {
            throw IllegalArgumentException("Holder fragment must implement DoorbellCallFragment.CallFragmentHolder")
        }
    }

    /**
     * Returns null instead of throwing when no handler is registered for the id. onViewCreated
     * then finds the presenter uninitialized and finishes the screen.
     */
    final override fun createPresenter(): P? {
        // A missing call id throws here, unlike a missing handler, which is only logged.
        val callId = arguments?.getString(KEY_CALL_ID)
        if (callId == null) {
            throw IllegalArgumentException("Doorbell callId must be passed into CallFragment")
        }
        val handler = DoorbellCallsManager.getCallHandler(callId)
        return if (handler != null) {
            createPresenter(handler)
        } else {
            ArloLog.e(TAG, "No DoorbellCallHandler found. Call will be dropped.", null, true)
            null
        }
    }

    abstract fun createPresenter(callHandler: DoorbellCallHandler): P

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lambdas read presenter only when clicked, so setting the listeners is harmless even
        // if the presenter was never created.
        speakerButton.setOnClickListener { presenter.toggleSpeaker() }
        emergencyButton.setOnClickListener { presenter.onEmergencyClicked() }
        quickReplyMessageButton.setOnClickListener { presenter.onQuickRepliesRequested() }
        muteButton.setOnClickListener { presenter.toggleMicrophone() }
        finishCallButton.setOnClickListener { presenter.finishCall() }

        if (!isPresenterInitialized) {
            ArloLog.e(TAG, "Presenter is not initialized. Cannot start doorbell call.")
            finish()
        }
    }

    private fun updateTimer(timeInMilliseconds: Long) {
        // Example: 125000 ms gives 2 minutes and 5 seconds, shown as "02:05". Minutes do not wrap,
        // so 3700000 ms gives "61:40".
        val seconds = timeInMilliseconds / 1000 % 60
        val minutes = timeInMilliseconds / (60 * 1000)
        val time = String.format("%02d:%02d", minutes, seconds)
        callDurationView.text = time
    }

    override fun setSpeakerEnabled(isSpeakerEnabled: Boolean) {
        speakerButton.setImageResource(if (isSpeakerEnabled) R.drawable.ic_sipcall_speaker_on else R.drawable.ic_sipcall_speaker_off)
    }

    override fun setEmergencyButtonAvailable(isEmergencyEnabled: Boolean) {
        emergencyButton.visibility = if (isEmergencyEnabled) VISIBLE else GONE
    }

    override fun setMicrophoneMuteAvailable(isMicrophoneAvailable: Boolean) {
        muteButton.visibility = if (isMicrophoneAvailable) VISIBLE else GONE
    }

    override fun setFinishCallAvailable(isFinishCallAvailable: Boolean) {
        finishCallButton.visibility = if (isFinishCallAvailable) VISIBLE else GONE
    }

    override fun setQrmAvailable(isQrmEnabled: Boolean) {
        quickReplyMessageButton.visibility = if (isQrmEnabled) VISIBLE else GONE
    }

    override fun setMicrophoneMuted(isMicrophoneMuted: Boolean) {
        muteButton.setImageResource(if (isMicrophoneMuted) R.drawable.btn_sipcall_mic_off else R.drawable.btn_sipcall_mic_on)
    }

    /**
     * A null argument means no message is playing: the buttons are re-enabled and no popup is
     * shown. A non-null argument greys out the buttons and shows the message popup.
     */
    override fun setPlayingQuickReplyMessage(audioFileInfo: AudioFileInfo?) {
        hidePopup()
        val isEnabled = audioFileInfo == null
        updateViewEnabled(quickReplyMessageButton, isEnabled)
        updateViewEnabled(finishCallButton, isEnabled)
        if (isEnabled) return
        val popup =
            QuickReplyMessagePopup(requireContext(), audioFileInfo!!)
        // The popup drops down below the mute button, so a negative y offset of this sum lifts it
        // above the button. The sum is the button height plus the message and padding dimensions.
        val height = muteButton.height + resources.getDimensionPixelSize(R.dimen.doorbell_call_qrm_message_height) + resources.getDimensionPixelSize(R.dimen.doorbell_call_qrm_popup_horizontal_padding)

        // Position the popup above the mute button
        popup.showAsDropDown(muteButton, 0, -height)
        qrmPopup = popup
    }

    override fun displayQuickReplyMessages(quickReplies: List<AudioFileInfo>) {
        // Raised before hidePopup so the list stays protected until one of the callbacks below
        // clears the flag.
        shouldKeepQrmListPopupVisible = true
        val context = requireContext()
        hidePopup()
        QuickReplyMessagesListPopup(context,
            quickReplies, {
                // Clearing the flag first lets the presenter's reaction, such as
                // setPlayingQuickReplyMessage, close the list through hidePopup.
                shouldKeepQrmListPopupVisible = false
                presenter.onQuickReplySelected(it)
            }) {
            shouldKeepQrmListPopupVisible = false
            presenter.onQuickRepliesDismiss()
        }.let {
            // showing it at the bottom of the root view
            it.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
            qrmPopup = it
        }
    }

    private fun hidePopup() {
        if (!shouldKeepQrmListPopupVisible) {
            qrmPopup?.let {
                it.dismiss()
                qrmPopup = null
            }
        }
    }

    override fun setCallDurationMs(callTime: Long) {
        updateTimer(callTime)
    }

    override fun setDeviceName(deviceName: String) {
        deviceNameView.text = deviceName
    }

    override fun requestPermissions(vararg permissions: String) {
        // The method references are bound to the current presenter, and the holder calls one of
        // them once the permission result arrives.
        callFragmentHolder.requestPermissions(presenter::onPermissionsGranted, presenter::onPermissionsDenied, *permissions)
    }

    override fun updateWakeLock(acquire: Boolean) {
        callFragmentHolder.updateWakeLock(acquire)
    }

    /**
     * Enables or disables a view and adjusts its alpha accordingly.
     */
    private fun updateViewEnabled(view: View, isEnabled: Boolean) {
        // Alpha only changes the look. Clicks are blocked by isEnabled.
        view.alpha = if (isEnabled) 1f else DISABLED_VIEW_ALPHA
        view.isEnabled = isEnabled
    }

    interface CallFragmentHolder {

        fun updateWakeLock(acquire: Boolean)

        /**
         * Not called anywhere in this class. It is left for subclasses or the host.
         */
        fun setOrientation(orientation: Int)

        fun requestPermissions(onPermissionsGranted: () -> Unit, onPermissionsDenied: () -> Unit, vararg permissions: String)
    }

    companion object {
        /**
         * The argument key that createPresenter reads the call id from.
         */
        const val KEY_CALL_ID = "com.lansalor.app.UNIQUE_ID"
        const val DISABLED_VIEW_ALPHA = 0.5f
    }
}

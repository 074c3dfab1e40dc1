/*
 * Describes the call screen the presenter drives: setters that mirror call state and control
 * availability, plus permission requests and wake-lock changes that the presenter hands to the
 * view.
 */
package com.lansalor.app.sip.call.doorbell.ui.mvp

import com.lansalor.devices.doorbell.AudioFileInfo
import com.lansalor.base.clean.ui.BaseView

/** View for Doorbell call */
interface DoorbellCallView : BaseView {
    fun updateWakeLock(acquire: Boolean)

    fun setDeviceName(deviceName: String)

    fun setMicrophoneMuted(isMicrophoneMuted: Boolean)
    fun setMicrophoneMuteAvailable(isMicrophoneAvailable: Boolean)

    fun setSpeakerEnabled(isSpeakerEnabled: Boolean)

    fun setCallDurationMs(callTime: Long)

    fun setQrmAvailable(isQrmEnabled: Boolean)
    fun displayQuickReplyMessages(quickReplies: List<AudioFileInfo>)
    /**
     * Null means no quick reply is shown as playing.
     */
    fun setPlayingQuickReplyMessage(audioFileInfo: AudioFileInfo?)

    fun setEmergencyButtonAvailable(isEmergencyEnabled: Boolean)

    fun setFinishCallAvailable(isFinishCallAvailable: Boolean)
    fun requestPermissions(vararg permissions: String)
}

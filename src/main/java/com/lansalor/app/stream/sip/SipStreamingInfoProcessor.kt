/*
 * Turns a SipInfo into SipStreamingData. It first registers transports for the info's port with
 * PjSipLibManager, then builds a PjSipAccount from the id, password, domain and port, with fixed
 * flags and an inline call handler. It returns that account paired with the unchanged SipInfo.
 */
package com.lansalor.app.stream.sip

import com.lansalor.app.sip.pjsip.PjSipAccount
import com.lansalor.app.sip.pjsip.PjSipCall
import com.lansalor.app.sip.pjsip.PjSipCallHandler
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import com.lansalor.app.sip.pjsip.PjSipLibManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import org.pjsip.pjsua2.VideoWindow

class SipStreamingInfoProcessor {
    fun processSipStreamingInfo(sipInfo: SipInfo): SipStreamingData {
        // Runs before the account is created, so the transports for this port are set up once the
        // account exists; with SipInfo's default port this gets 0.
        PjSipLibManager.addTransportsForPort(sipInfo.port)
        // The Int port is widened to Long for this constructor, and the three boolean arguments
        // are fixed, so every SipInfo yields an account with the same flag values.
        val pjSipAccount = PjSipAccount(
            sipInfo.id,
            sipInfo.password,
            sipInfo.domain,
            sipInfo.port.toLong(),
            false,
            true,
            false,
            object: PjSipCallHandler {

                override fun postWork(work: Runnable) {
                    TODO("Not yet implemented")
                }

                override fun onVideoReceived(videoWindow: VideoWindow) {
                    TODO("Not yet implemented")
                }

                override fun onHadNonEmptyVideoFrame() {
                    TODO("Not yet implemented")
                }

                override fun onCallDeleted() {
                    TODO("Not yet implemented")
                }

                override fun onIncomingCall(call: PjSipCall) {
                    TODO("Not yet implemented")
                }

                override fun onMessageReceived(message: String) {
                    TODO("Not yet implemented")
                }

                override fun isSpeakerOn(): Boolean {
                    TODO("Not yet implemented")
                }

                override fun isOnMute(): Boolean {
                    TODO("Not yet implemented")
                }

                override fun onActionAcceptCall() {
                    TODO("Not yet implemented")
                }

                // Only logs an error-level message under this class's TAG and ignores the status,
                // returning normally.
                override fun notifyCallStatus(status: PjSipCallStatus) {
                    ArloLog.e(TAG, "Not expected to be called")
                }
            }
        )
        // The original SipInfo is passed through unchanged, so callers keep the source details
        // next to the account built from them.
        return SipStreamingData(
            sipInfo,
            pjSipAccount
        )
    }
}

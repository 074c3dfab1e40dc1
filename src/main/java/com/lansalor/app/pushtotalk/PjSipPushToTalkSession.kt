/*
 * Runs a push-to-talk audio session with a camera as an outgoing PJSIP call and reports progress
 * to an optional listener. startSession marks the status as calling and posts call creation to a
 * Handler on the creating thread's looper, or the main looper. PJSIP then drives the session
 * through the PjSipCallHandler callbacks. notifyCallStatus maps each status to a connection state
 * and, on the first connected state of a call, starts the audio router and publishes the session
 * descriptor to StreamUtils. onCallDeleted undoes those steps, and a failure while making the call
 * ends the session.
 */
package com.lansalor.app.pushtotalk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.lansalor.app.sip.pjsip.PjSipCall
import com.lansalor.app.sip.pjsip.PjSipCallHandler
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import com.lansalor.app.sip.pjsip.PjSipLibManager
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.sip.SipStreamingUtils
import com.lansalor.app.pushtotalk.IPushToTalkSession.PTT_CONNECTION_STATE
import com.lansalor.app.utils.audio.AudioManagerBasedRouter
import com.lansalor.app.utils.audio.AudioRouterListener
import com.lansalor.app.utils.audio.BaseAudioRouter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.pushtotalk.PushToTalkSessionDescriptor
import com.lansalor.logger.ArloLog
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.SipHeader
import org.pjsip.pjsua2.VideoWindow

class PjSipPushToTalkSession(
    private val context: Context,
    private val camera: CameraInfo
) : IPushToTalkSession, PjSipCallHandler, AudioRouterListener {
    /**
     * Starts true, so isOnMute reports false until setAudioEnabled is called while a call exists.
     */
    private var pushToTalkSessionAudioEnabled = true
    internal var connectionListener: OnPTTConnectionListener? = null
    private var pjSipCallStatus: PjSipCallStatus? = PjSipCallStatus.none
    private var mHandler: Handler? = null
    private var call: PjSipCall? = null
    /**
     * Makes audio routing start and the descriptor be published once per call; onCallDeleted
     * resets it.
     */
    private var wasCallStarted = false
    private var audioRouter: BaseAudioRouter? = null

    init {
        // myLooper returns null on threads without a looper, so posted PJSIP work falls back to
        // the main thread.
        val looper = Looper.myLooper() ?: Looper.getMainLooper()
        mHandler = Handler(looper)

        audioRouter = AudioManagerBasedRouter(context, this)
    }

    override fun startSession() {
        // Set before the call is posted so the listener hears connecting at once, since calling
        // maps to connecting.
        pjSipCallStatus = PjSipCallStatus.calling
        updateConnectionState()
        makeCall()
    }

    private fun makeCall() {
        // Call creation runs later on the handler's thread, not inside startSession.
        postWork(Runnable {
            try {
                // Inside the try, so a library load failure is caught and ends the session like
                // any other failure.
                PjSipLibManager.loadLibraries()

                // Create and Make the call
                call = PjSipCall(
                    SipStreamingUtils.getInstance().pjSipAccount as Account,
                    -1,
                    this,
                    true
                )

                call!!.makeCall(
                    SipStreamingUtils.getInstance().calleeURI,
                    createCallParameters(call!!)
                )
            } catch (t: Throwable) {
                // Catches any Throwable; endSession then finds no active call and goes to
                // onCallDeleted, which reports disconnected, so the listener sees failed.
                ArloLog.e(TAG, "Failed to make PjSip call.", t, true)
                endSession()
            }
        })
    }

    override fun endSession() {
        // Only an active call is finished, but the local cleanup below runs in every case, even
        // with no call.
        if (call?.isActive == true) {
            call?.finishCall()
        }

        onCallDeleted()
    }

    override fun setAudioEnabled(enable: Boolean) {
        // Local copy so the let block works on one stable value of the mutable property.
        val call = call
        call?.let {
            pushToTalkSessionAudioEnabled = enable
            // The negated flag is passed, so setAudioEnabled(false) calls updateMicrophone(true).
            // Without a call, the method does nothing and the mute state stays as it was.
            it.updateMicrophone(!enable)
        }
    }

    override fun setConnectionListener(connectionListener: OnPTTConnectionListener?) {
        this.connectionListener = connectionListener
    }

    override fun getConnectionState(): PTT_CONNECTION_STATE {
        // Example: ringing gives connecting and callInProgress gives connected. none,
        // disconnected, null and any other status give failed, including the initial none before
        // startSession.
        return when (pjSipCallStatus) {
            PjSipCallStatus.calling, PjSipCallStatus.ringing, PjSipCallStatus.registration, PjSipCallStatus.registered -> {
                PTT_CONNECTION_STATE.connecting
            }

            PjSipCallStatus.callInProgress -> {
                PTT_CONNECTION_STATE.connected
            }

            else -> {
                PTT_CONNECTION_STATE.failed
            }
        }
    }

    override fun onVideoReceived(videoWindow: VideoWindow?) {
        ArloLog.w(TAG, "onVideoReceived not supported")
    }

    override fun onIncomingCall(call: PjSipCall?) {
        ArloLog.w(TAG, "onIncomingCall not supported")
    }

    override fun onActionAcceptCall() {
        ArloLog.w(TAG, "onActionAcceptCall not supported")
    }

    override fun onCallDeleted() {
        // Reported before the fields are cleared, while wasCallStarted may still be true, so this
        // status cannot restart audio. disconnected maps to failed for the listener.
        notifyCallStatus(PjSipCallStatus.disconnected)
        call = null
        wasCallStarted = false
        StreamUtils.getInstance().activePttSessionDescriptor = null

        audioRouter?.stop()
    }

    override fun notifyCallStatus(status: PjSipCallStatus?) {
        pjSipCallStatus = status
        // Checked on every status update, so only the first connected state after a reset starts
        // the router and sets the descriptor.
        if (!wasCallStarted && getConnectionState() == PTT_CONNECTION_STATE.connected) {
            wasCallStarted = true

            audioRouter?.start()

            StreamUtils.getInstance()
                .setActivePttSessionDescriptor(sessionDescriptor)
        }

        // The listener is told on every status update, even when the mapped state has not changed.
        updateConnectionState()
    }

    override fun onMessageReceived(message: String?) {
        ArloLog.w(TAG, "onMessageReceived not supported")
    }

    override fun isSpeakerOn(): Boolean {
        // False when there is no router.
        return audioRouter?.isSpeakerOn() ?: false
    }

    override fun isOnMute(): Boolean {
        return !pushToTalkSessionAudioEnabled
    }

    override fun postWork(work: Runnable?) {
        if (work != null) {
            // A null work item is ignored.
            mHandler?.post(work) ?: throw NullPointerException("Handler for posting runnables from PjSip is null.")
        }
    }

    override fun onHadNonEmptyVideoFrame() {
        ArloLog.w(TAG, "onHadNonEmptyVideoFrame not supported")
    }

    private fun updateConnectionState() {
        connectionListener?.onConnectionChange(getConnectionState())
    }

    override fun updateUI(isHeadsetInUse: Boolean) {
        // not used
        ArloLog.w(TAG, "updateUI not supported")
    }

    private fun createCallParameters(call: PjSipCall): CallOpParam {
        val header = SipHeader()
        header.hName = "X-extension"
        // The header value is the camera's device ID followed by a semicolon, for example "ABC"
        // becomes "ABC;".
        header.hValue = camera.deviceId + ";"

        val callParams = CallOpParam(true)
        // The existing transmit headers and the extension header go to getHeaders and the result
        // is stored; if txOption is null, nothing is assigned.
        callParams.txOption?.headers = call.getHeaders(callParams.txOption?.headers, false, header)
        // No video streams are requested, so the call is audio only.
        callParams.opt.videoCount = 0
        return callParams
    }

    /**
     * The descriptor is full duplex and keyed by device ID; deviceId!! throws if the camera has
     * none.
     */
    override fun getSessionDescriptor(): PushToTalkSessionDescriptor {
        return PushToTalkSessionDescriptor(
            camera.deviceId!!,
            PushToTalkSessionDescriptor.CommunicationType.fullDuplex
        )
    }
}

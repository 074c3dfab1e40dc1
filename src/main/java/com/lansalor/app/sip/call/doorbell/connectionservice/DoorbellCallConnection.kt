/*
 * Mirrors a SIP doorbell call's progress onto an Android Telecom self-managed connection. On
 * construction the connection subscribes to its handler's status callbacks and hands itself to the
 * handler. Each status change is mapped to the matching Telecom state. Failure and hang-up states
 * end the connection for good. When Telecom asks for the incoming-call screen, a notification is
 * posted instead, keyed by the handler's call info id.
 */
package com.lansalor.app.sip.call.doorbell.connectionservice

import android.telecom.Connection
import android.telecom.DisconnectCause
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler
import com.lansalor.app.sip.call.doorbell.DoorbellCallNotificationService
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import com.lansalor.app.sip.pjsip.PjSipCallStatusListener
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Connection that is associated with the doorbell call.
 * Will be closed when call ends.
 */
internal class DoorbellCallConnection(
    private val callHandler: DoorbellCallHandler
) : Connection(), PjSipCallStatusListener {

    /**
     * Self-managed and VoIP audio settings are applied in the constructor, so they are already in
     * place when the first status update arrives, which can happen as soon as the listener is
     * registered.
     */
    init {
        connectionProperties = PROPERTY_SELF_MANAGED
        callHandler.addCallStatusListener(this)
        callHandler.setConnection(this)
        audioModeIsVoip = true
    }

    /**
     * Telecom calls this when a self-managed app must show its own ringing UI, so the notification
     * is the only incoming-call UI started here.
     */
    override fun onShowIncomingCallUi() {
        ArloLog.d(TAG, "onShowIncomingCallUi")
        super.onShowIncomingCallUi()
        // if system connection for incoming call using custom UI
        DoorbellCallNotificationService.showDoorbellCallNotification(callHandler.doorbellCallInfo.id)
    }

    override fun onCallStatusChanged(state: PjSipCallStatus) {
        ArloLog.d(TAG, "onCallStatusChanged: $state")
        when (state) {
            PjSipCallStatus.registration -> setInitializing()
            PjSipCallStatus.registered -> setInitialized()
            // A failed registration ends the call with cause ERROR, while a normal hang-up below
            // uses LOCAL.
            PjSipCallStatus.registrationFailed -> setDisconnectedAndDestroy(
                DisconnectCause(
                    DisconnectCause.ERROR
                )
            )
            PjSipCallStatus.ringing -> setRinging()
            PjSipCallStatus.callInProgress -> setActive()
            PjSipCallStatus.disconnected -> setDisconnectedAndDestroy(
                DisconnectCause(
                    DisconnectCause.LOCAL
                )
            )
            else ->
                ArloLog.d(TAG, "onCallStatusChanged: isn't processed - $state")
        }
    }

    /**
     * The disconnect cause is reported before destroy() releases the connection, so Telecom
     * records why the call ended.
     */
    private fun setDisconnectedAndDestroy(cause: DisconnectCause) {
        setDisconnected(cause)
        destroy()
    }
}

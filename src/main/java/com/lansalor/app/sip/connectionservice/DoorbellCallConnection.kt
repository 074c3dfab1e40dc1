/*
 * Bridges one doorbell SIP call to Android telecom as a self-managed connection. On creation it
 * subscribes to the call handler's status updates and registers itself with that handler. Each
 * PjSip status then moves the connection to the matching telecom state, and a failed registration
 * or a disconnect ends it.
 */
package com.lansalor.app.sip.connectionservice

import android.telecom.Connection
import android.telecom.DisconnectCause
import com.lansalor.app.logger.ArloLog
import com.lansalor.app.sip.DoorbellCallHandler
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import com.lansalor.app.sip.pjsip.PjSipCallStatusListener
import com.lansalor.base.utils.extension.any.TAG

class DoorbellCallConnection(private val callHandler: DoorbellCallHandler) : Connection(), PjSipCallStatusListener {

    init {
        connectionProperties = PROPERTY_SELF_MANAGED
        callHandler.addCallStatusListener(this)
        callHandler.setConnection(this)

        this.setAudioModeIsVoip(true)
    }

    override fun onShowIncomingCallUi() {
        ArloLog.d(TAG, "onShowIncomingCallUi")
        super.onShowIncomingCallUi()

        // For self-managed calls, the system asks the app to show its own incoming-call screen
        // here.
        callHandler.openCallScreen()
    }

    override fun onCallStatusChanged(state: PjSipCallStatus) {
        ArloLog.d(TAG, "onCallStatusChanged: $state")
        when (state) {
            PjSipCallStatus.registration -> setInitializing()
            PjSipCallStatus.registered -> setInitialized()
            PjSipCallStatus.registrationFailed -> setDisconnectedAndDestroy(DisconnectCause(DisconnectCause.ERROR))
            PjSipCallStatus.ringing -> setRinging()
            PjSipCallStatus.callInProgress -> setActive()
            PjSipCallStatus.disconnected -> setDisconnectedAndDestroy(DisconnectCause(DisconnectCause.LOCAL))
            else -> ArloLog.d(TAG, "onCallStatusChanged: isn't processed - $state")
        }
    }

    private fun setDisconnectedAndDestroy(disconnectedCause: DisconnectCause) {
        // The cause is set before destroy so that telecom records why the call ended; destroy then
        // releases the connection.
        setDisconnected(disconnectedCause)

        destroy()
    }

}

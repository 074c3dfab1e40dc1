package com.lansalor.app.sip.pjsip

/**
 * A listener of [org.pjsip.pjsua2.Call] status.
 */
internal interface PjSipCallStatusListener {

    /**
     * Called when the status of the [org.pjsip.pjsua2.Call] changed.
     *
     * @param state The updated status of the call.
     */
    fun onCallStatusChanged(state: PjSipCallStatus)
}

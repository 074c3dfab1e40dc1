package com.lansalor.app.utils.extension.pjsip

import org.pjsip.pjsua2.Endpoint

object PjSipUtils {

    /**
     * Threads this process has registered with the SIP library; each thread is registered once.
     */
    private val isThreadRegistered = ThreadLocal.withInitial { false }

    /**
     * The SIP library accepts calls only from threads it knows, so every caller runs this first.
     * It makes sure the library endpoint exists and marks the calling thread as registered.
     */
    @JvmStatic
    fun ensureThreadRegistered() {
        if (isThreadRegistered.get() != true) {
            Endpoint.instance()
            isThreadRegistered.set(true)
        }
    }
}

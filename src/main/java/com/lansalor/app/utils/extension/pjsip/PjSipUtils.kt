package com.lansalor.app.utils.extension.pjsip

import org.pjsip.pjsua2.Endpoint

object PjSipUtils {

    /**
     * Threads this process has registered with the SIP library; each thread is registered once.
     */
    private val isThreadRegistered = ThreadLocal.withInitial { false }

    /**
     * The SIP library accepts calls only from threads it knows, so every caller runs this first.
     * It makes sure the library endpoint exists and registers the calling thread with it.
     */
    @JvmStatic
    fun ensureThreadRegistered() {
        if (isThreadRegistered.get() != true) {
            val endpoint = Endpoint.instance()
            if (!endpoint.libIsThreadRegistered()) endpoint.libRegisterThread(Thread.currentThread().name)
            isThreadRegistered.set(true)
        }
    }
}

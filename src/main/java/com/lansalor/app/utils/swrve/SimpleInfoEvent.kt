/*
 * Sends a named Swrve event with no payload; SDK exceptions reach the caller.
 */
package com.lansalor.app.utils.swrve

import com.swrve.sdk.SwrveSDK

class SimpleInfoEvent(private val name: String) : SwrveEvent() {
    override fun send() {
        SwrveSDK.event(name)
    }
}

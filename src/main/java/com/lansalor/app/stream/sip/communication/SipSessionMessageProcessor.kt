/*
 * Sends a text message over a session and reports success as a boolean.
 */
package com.lansalor.app.stream.sip.communication

internal interface SipSessionMessageProcessor {
    fun sendMessage(message: String): Boolean
}

/*
 * Callback invoked once the messenger has become ready.
 */
package com.lansalor.app.communication.device.messenger

interface OnMessengerReadyListener {

    fun onMessengerReady()
}

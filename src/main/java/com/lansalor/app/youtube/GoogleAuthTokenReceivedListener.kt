/*
 * Callback pair for asynchronous token fetches; both parameters are declared nullable.
 */
package com.lansalor.app.youtube

interface GoogleAuthTokenReceivedListener {
    fun onTokenReceived(token: String?)

    fun onError(e: Exception?)
}

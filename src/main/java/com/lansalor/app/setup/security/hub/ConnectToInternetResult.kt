/*
 * Passes the internet connection outcome to the callback unchanged.
 */
package com.lansalor.app.setup.security.hub

suspend fun connectToInternetResult(success: Boolean, callback: (Boolean) -> Unit) {
    callback(success)
}

/*
 * Passes the connection outcome straight through to the callback, unchanged.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

internal fun connectToInternetResult(success: Boolean, callback: (Boolean) -> Unit) {
    callback(success)
}

/*
 * Reports background session setup: the token on success, or an error message that may be null.
 */
package com.lansalor.app.session.initialization.background

interface BackgroundSessionInitializationCallback {
    fun onSessionInitializationSuccess(token: String)
    fun onSessionInitializationFailed(error: String?)
}

package com.lansalor.app.setup.security.hub

suspend fun connectToNetworkFailed(error: Throwable, callback: (String?) -> Unit) {
    // The message may be null, the same value the success path passes, so fall back to the exception's description.
    callback(error.message ?: error.toString())
}

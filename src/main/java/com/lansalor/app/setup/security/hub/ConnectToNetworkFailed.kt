package com.lansalor.app.setup.security.hub

suspend fun connectToNetworkFailed(error: Throwable, callback: (String?) -> Unit) {
    // The message may be null, the same value the success path passes.
    callback(error.message)
}

package com.lansalor.app.setup.security.hub

import java.util.concurrent.CancellationException

/**
 * Coroutine cancellation also matches, since its exception type extends this class.
 */
suspend fun connectFailed(error: Throwable, callback: (Throwable?) -> Unit) {
    // A cancelled connection is reported without an error
    when (error) {
        is CancellationException -> callback(null)
        else -> callback(error)
    }
}

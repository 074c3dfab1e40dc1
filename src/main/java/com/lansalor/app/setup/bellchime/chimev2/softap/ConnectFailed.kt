/*
 * Forwards a connect error to the callback, but reports a cancellation as null, the same as
 * success.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import java.util.concurrent.CancellationException

internal fun connectFailed(error: Throwable, callback: (Throwable?) -> Unit) {
    when (error) {
        is CancellationException -> callback(null)
        else -> callback(error)
    }
}

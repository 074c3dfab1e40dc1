/*
 * Wraps a suspended Boolean continuation as a no-argument callback that resumes it with false.
 */
package com.lansalor.app.setup.bellchime.chimev2.softap

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ConnectionFailedFalseLambda(private val continuation: Continuation<Boolean>) :
    () -> Unit {
    override fun invoke() {
        continuation.resume(false)
    }
}

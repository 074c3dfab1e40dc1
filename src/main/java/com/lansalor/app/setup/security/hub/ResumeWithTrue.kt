/*
 * Resumes the held continuation with true when invoked, so it must be invoked at most once.
 */
package com.lansalor.app.setup.security.hub

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeWithTrue(private val continuation: Continuation<Boolean>) : () -> Unit {

    override fun invoke() {
        continuation.resume(true)
    }
}

/*
 * Resumes the held continuation with false when invoked, so it must be invoked at most once.
 */
package com.lansalor.app.setup.security.hub

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResumeWithFalse(private val continuation: Continuation<Boolean>) : () -> Unit {

    override fun invoke() {
        continuation.resume(false)
    }
}

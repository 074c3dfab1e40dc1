/*
 * Suspending callable with no result; @Throws declares InterruptedException for Java callers.
 */
package com.lansalor.privacycenter.domain

interface BaseLogoutInteractor {
    @Throws(InterruptedException::class)
    suspend operator fun invoke()
}

/*
 * Builds a BaseLogoutInteractor from an optional suspending no-argument callback.
 */
package com.lansalor.privacycenter.domain

interface LogoutInteractorFactory {
    fun createInteractor(invalidateTokenInteractor: (suspend () -> Unit)?): BaseLogoutInteractor
}

/*
 * Converts any throwable raised during session setup into a SessionInitializationException, so
 * callers deal with one error hierarchy. Throwables that match no case are wrapped with their
 * message and keep the original as the cause.
 */
package com.lansalor.app.session.initialization

import com.lansalor.base.function.Adapter
import com.lansalor.devices.utils.AccessTokenRevokedNetgearException

class SessionInitializationExceptionAdapter : Adapter<Throwable, SessionInitializationException> {
    override fun convert(input: Throwable): SessionInitializationException {
        return when {
            input is InitializeInstallerSessionInteractor.InstallerSessionValidationException ->
                InstallerDeeplinkExpiredException()

            // These subtypes already fit the result type, so they pass through unchanged.
            input is UnreachableSessionInitializationException -> input
            input is AccessTokenRevokedException -> input
            input is AccessTokenRevokedNetgearException -> AccessTokenRevokedException(input.message)
            else -> SessionInitializationException(input.message, input)
        }
    }
}

package com.lansalor.app.security.authentication

/**
 * Asks the user to prove who they are and reports the outcome to the listener.
 */
interface Authenticator {

    fun authenticate(listener: AuthenticationHelper.OnUserAuthenticationListener)

    /**
     * Thrown when the cipher that guards the authentication cannot be set up.
     */
    class AuthenticationEncryptionException(message: String, cause: Throwable? = null) : Exception(message, cause)
}

/*
 * Chains two authenticators. The main one runs first, and its success goes straight to the
 * caller's listener. Only a failure starts the fallback, which then reports to that same listener.
 */
package com.lansalor.app.security.authentication

class FallbackAuthenticator(private val mainAuthenticator: Authenticator,
                            private val fallbackAuthenticator: Authenticator) : Authenticator {

    override fun authenticate(listener: AuthenticationHelper.OnUserAuthenticationListener) {
        mainAuthenticator.authenticate(
            object : AuthenticationHelper.OnUserAuthenticationListener {
                override fun onAuthenticationSuccess() {
                    listener.onAuthenticationSuccess()
                }

                override fun onAuthenticationFail() {
                    fallbackAuthenticator.authenticate(listener)
                }
            })
    }
}

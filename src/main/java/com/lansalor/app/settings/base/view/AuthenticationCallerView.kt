package com.lansalor.app.settings.base.view

import com.lansalor.app.security.authentication.AuthenticationHelper

/**
 * Lets a settings view ask for user authentication before continuing an action.
 */
interface AuthenticationCallerView {

    /**
     * Requests user authentication; the outcome is reported to [listener].
     */
    fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener)
}

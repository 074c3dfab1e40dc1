/*
 * Defines a logout callback and treats only HTTP 401 responses as fatal by default.
 */
package com.lansalor.app.account.logout.fatal

import java.net.HttpURLConnection

interface FatalLogoutHandler {
    fun handleFatalLogout(reason: Int, error: String)

    fun isFatalCode(code: Int): Boolean {
        return code == HttpURLConnection.HTTP_UNAUTHORIZED
    }
}

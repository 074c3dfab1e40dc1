/*
 * Logging contract with a free-text message call and an error call whose tag may be left out.
 */
package com.lansalor.ratls.utils

import com.lansalor.ratls.connection.error.Error

interface RatlsLogger {
    /**
     * Logs message
     */
    fun log(tag: String?, message: String?)

    /**
     * Logs error
     */
    fun logError(tag: String? = null, error: Error)
}

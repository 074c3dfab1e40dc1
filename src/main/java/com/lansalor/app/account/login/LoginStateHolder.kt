/*
 * Holds the login phase in one process-wide object. Each event method sets one fixed LoginState,
 * and no transition is checked, so any event may follow any other.
 */
package com.lansalor.app.account.login

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

object LoginStateHolder {

    @JvmStatic
    var currentLoginState = LoginState.NONE
        /**
         * A private setter leaves the event methods as the only writers, and each change is logged
         * with its old and new value.
         */
        private set(value) {
            ArloLog.d(TAG, "Login state changed: $field -> $value", true)
            field = value
        }

    @JvmStatic
    fun onLoggedOut() {
        currentLoginState = LoginState.NONE
    }

    @JvmStatic
    fun onLoginStarted() {
        currentLoginState = LoginState.STARTED
    }

    @JvmStatic
    fun onFastLoginStarted() {
        currentLoginState = LoginState.STARTED_FAST
    }

    @JvmStatic
    fun onLoginFinished() {
        currentLoginState = LoginState.FINISHED
    }

}

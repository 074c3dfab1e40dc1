/*
 * Holds the app-wide login state in one object, and only its four entry points can change it.
 */
package com.lansalor.devices.account.login

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import kotlin.jvm.JvmStatic

public object LoginStateHolder {
    @JvmStatic
    public var currentLoginState: LoginState = LoginState.NONE
        /**
         * Every write is logged with the old and new state, even when the value does not change,
         * and the log is forced to the crash reporter.
         */
        private set(value) {
            ArloLog.d(TAG, "Login state changed: $field -> $value", forceLogToCrashlytics = true)
            field = value
        }

    @JvmStatic
    public fun onLoggedOut() {
        currentLoginState = LoginState.NONE
    }

    @JvmStatic
    public fun onLoginStarted() {
        currentLoginState = LoginState.STARTED
    }

    @JvmStatic
    public fun onFastLoginStarted() {
        currentLoginState = LoginState.STARTED_FAST
    }

    @JvmStatic
    public fun onLoginFinished() {
        currentLoginState = LoginState.FINISHED
    }
}

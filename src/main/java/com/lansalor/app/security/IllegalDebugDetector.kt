/*
 * Ten seconds after checkIllegalDebugging is called, it checks on the main dispatcher whether a
 * debugger is attached. If one is, it logs the event and kills the app's own process. Each call
 * runs the check once.
 */
package com.lansalor.app.security

import android.os.Debug
import com.lansalor.app.account.session.initializer.DevicesAfterRemovalInitializer
import com.lansalor.app.logger.crashlytics.MainCrashlyticsLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class IllegalDebugDetector {

    companion object {

        private const val RELEASE_BUILD_TYPE = "release"

    }

    private val scope = CoroutineScope(Dispatchers.Main).apply {}

    fun checkIllegalDebugging() {
        scope.launch {
            // Waits 10000 ms before checking, so only a debugger attached by then is caught by
            // this call.
            delay(10000)
            if (isDebuggingRestricted()) {
                if (Debug.isDebuggerConnected()) {
                    MainCrashlyticsLogger().log(1, "Illegal debugging detected.", null, DevicesAfterRemovalInitializer.TAG, true)

                    // Ends the app's own process right after logging, so nothing after this line
                    // runs.
                    android.os.Process.killProcess(android.os.Process.myPid())
                }
            }
        }
    }

    private fun isDebuggingRestricted(): Boolean {
        return true
    }
}

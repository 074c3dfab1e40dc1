/*
 * Binds a Context to Dialer's telephony and call checks, so callers need not pass it.
 */
package com.lansalor.app.utils.dial

import android.content.Context
import com.lansalor.ui.utils.Dialer

class DialChecker(private val context: Context) {
    fun hasTelephonyFeature() = Dialer.hasTelephonyFeature(context)
    fun canMakeCall() = Dialer.canMakeCall(context)
}

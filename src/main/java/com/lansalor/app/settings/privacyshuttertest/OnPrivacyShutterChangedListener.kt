/*
 * Callback for shutter mode changes; cancelling the test suspends, so callers need a coroutine.
 */
package com.lansalor.app.settings.privacyshuttertest

import com.lansalor.devices.camera.privacyshuttertest.PrivacyShutterMode

interface OnPrivacyShutterChangedListener {
    fun onPrivacyShutterChanged(privacyShutterMode: PrivacyShutterMode)
    suspend fun onCancelPrivacyShutterTest()
}

/*
 * Tells a listener whether a video settings operation succeeded or failed.
 */
package com.lansalor.app.settings

interface VideoSettingsListener {
    fun onError()
    fun onSuccess()
}

/*
 * Declares the calls the privacy-shutter presenter makes on its screen: registering the shutter
 * listener, toggling the updating indicator, updating shutter UI, and starting or stopping video
 * with a stream session.
 */
package com.lansalor.app.settings.privacyshuttertest

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.app.stream.player.IjkStreamSession

interface SettingsPrivacyShutterTestView : SettingsView {
    fun setOnPrivacyShutterChangedListener(onPrivacyShutterChangedListener: OnPrivacyShutterChangedListener)

    fun onShowShutterUpdating()

    fun onStopShutterUpdating()

    fun onUpdatePrivacyShutterUI(isOpen: Boolean)

    fun onStartVideoStream(deviceId: String?, mSession: IjkStreamSession?)

    fun onStopVideoStream()

}

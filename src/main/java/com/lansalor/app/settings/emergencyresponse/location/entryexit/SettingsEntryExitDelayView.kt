/*
 * Contract between the screen and its presenter: the view supplies the router and takes the
 * listener through which its four row taps reach the presenter.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit

import com.lansalor.app.settings.base.view.SettingsView

interface SettingsEntryExitDelayView : SettingsView {
    fun createRouter(): SettingsEntryExitDelayRouter
    fun setActionListener(actionListener: OnActionListener)

    interface OnActionListener {
        fun onArmAway()
        fun onArmHome()
        fun onPanicButton()
        fun onAutoPanicResponse()
    }
}

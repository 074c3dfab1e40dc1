/*
 * Contract the intro presenter uses to reach its screen: the view supplies the router, accepts the
 * Start listener, and renders the guide.
 */
package com.lansalor.app.settings.securitypin.ui.edit

import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinRouter
import com.lansalor.base.clean.ui.BaseView

interface SettingsDuressPinIntroView : BaseView {

    interface ActionListener {

        fun onStartSetup()
    }

    fun createRouter(): SettingsSecurityPinRouter

    fun setActionListener(actionListener: ActionListener?)

    fun displayGuide()
}

/*
 * Defines the About settings screen's roles: a router that opens URLs in a web frame, a view that
 * exposes an optional router, and a presenter that receives the screen's user actions.
 */
package com.lansalor.app.settings.about

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView

interface SettingsAboutContract {

    interface Router {
        fun toWebFrameScreen(url: String)
    }

    interface View : SettingsView {
        /**
         * Nullable, so a view may offer no navigation at all.
         */
        val router: Router?

        fun sendLogs()
        fun setItems()
    }

    abstract class Presenter : SettingsPresenter<View>() {
        abstract fun onTermsOfServiceAction()
        abstract fun onFFMpegLicenseAction(url: String)
        abstract fun onArloOpenSourceLicenseAction(url: String)
        abstract fun onLogsSendRequested()
    }
}

/*
 * Defines one setup step's contract: the view exposes an optional router, and the presenter
 * handles the continue button.
 */
package com.lansalor.app.setup.security.sensor.meetdevice

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView

interface MeetYourArloDeviceContract {
    interface View : SetupBaseView {
        val router: Router?
    }

    abstract class Presenter : SetupBasePresenter<View>() {
        abstract fun onContinueBtnClick()
    }

    interface Router {
        fun toDisarmDialog(uniqueId: String, onDisarmed: (() -> Unit))
    }
}

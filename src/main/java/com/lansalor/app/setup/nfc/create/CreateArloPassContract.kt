/*
 * Declares the presenter for the requirements step; the view calls onRequirementsVerified once its
 * checks pass.
 */
package com.lansalor.app.setup.nfc.create

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView

interface CreateArloPassContract {
    abstract class Presenter : SetupBasePresenter<SetupBaseView>() {
        abstract fun onRequirementsVerified()
    }

}

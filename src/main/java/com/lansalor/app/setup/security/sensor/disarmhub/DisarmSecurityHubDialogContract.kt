package com.lansalor.app.setup.security.sensor.disarmhub

import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView

/**
 * Contract to display the Disarm Security Hub instruction dialog.
 */
internal interface DisarmSecurityHubDialogContract {

    /**
     * Single abstract method, so a lambda can serve as the router.
     */
    fun interface Router {

        /**
         * isDisarmed tells the caller whether the hub actually left the armed state before the
         * dialog closed.
         */
        fun closeDisarmDialog(isDisarmed: Boolean)
    }

    interface View : SetupBaseView {

        /**
         * Retrieve [DisarmSecurityHubDialogContract.Router] to perform Disarm Security Hub navigational actions.
         */
        val router: Router

        /**
         * Sets UI to standby without performing the disarm action.
         */
        fun setSecurityHubStandByUi()
    }

    /**
     * Presenter for logic related to disarming the  SecurityHub.
     */
    abstract class Presenter : SetupBasePresenter<View>() {

        /**
         * Initiates the Disarm change request.
         */
        abstract fun onDisarmBtnClick()
    }
}

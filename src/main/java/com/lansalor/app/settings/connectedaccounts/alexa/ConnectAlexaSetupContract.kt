package com.lansalor.app.settings.connectedaccounts.alexa

import android.content.Intent
import android.net.Uri
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

/**
 * Linking the user's Alexa account: the screen starts the Amazon sign-in and shows the result.
 */
interface ConnectAlexaSetupContract {

    interface View : BaseView {
        fun setSuccessfulResult()

        fun setErrorResult(error: AlexaSetupError)

        fun launchActivity(intent: Intent)
    }

    abstract class Presenter : BasePresenter<View>() {
        /** Starts the Amazon authorization, in the Alexa app when installed, else on the web. */
        abstract fun getAuthCode()

        abstract fun verifyStateCodeAndInitiateLink(state: String, authToken: String)

        /** Handles the redirect that comes back from the Amazon authorization. */
        abstract fun processIntnetUri(uri: Uri)
    }
}

/*
 * Carries out the navigation the connected-accounts presenter asks for: the privacy center, the
 * Alexa link screen, and the profile, grant-access settings and login screen reached from inside
 * the privacy center. Every target goes through the context and navigator that the contract's
 * router base supplies.
 */
package com.lansalor.app.settings.connectedaccounts

import android.app.Activity
import android.content.Intent
import com.lansalor.app.privacycenter.AppPrivacyCenterLauncher
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedaccounts.alexa.ConnectAlexaSetupActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.onPageLoadedCallback
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

class ConnectedAccountsRouter(navigator: SettingsRouter.Navigator) : ConnectedAccountsContract.Router(navigator) {

    override fun navigateToPrivacySettings() {
        AppPrivacyCenterLauncher.launchPrivacyCenter(context, externalRouter)
    }

    /**
     * The callback runs when the Alexa setup screen closes, whatever its result, so the statuses
     * are reloaded after both a link and a cancel.
     */
    override fun startAlexaConnectFlow(callback: () -> Unit) {
        navigator.startActivityForResult(ConnectAlexaSetupActivity.getIntent(context)) { callback() }
    }

    /**
     * Passed to the privacy center each time it launches. Its callbacks run later, from inside
     * that screen, and use this router's context to open app screens.
     */
    private val externalRouter = object : ArloExternalRouter {
        // Opens account management only when the context is an Activity. With any other context
        // the call does nothing.
        override fun toProfile() {
            (context as? Activity)?.let {
                CommonAccountManager.getInstance().initAccountManagement(it, object : onPageLoadedCallback {
                    // A successful load needs no handling. Only failures are logged.
                    override fun complete() = Unit

                    override fun error(errorMessage: String?) {
                        ArloLog.e(TAG, "Failed to open the profile: $errorMessage")
                    }
                })
            }
        }

        override fun toGrantAccess() {
            val intent = Intent(context, SettingsFragmentsActivity::class.java)
            intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_GRANT_ACCESS)
            startActivity(intent)
        }

        /**
         * Goes back to login and closes every screen of the task below, so no logged-in screen stays.
         */
        override fun toLoginScreen() {
            AppSingleton.getInstance().goLogin(1000, null)
            (context as? Activity)?.finishAffinity()
        }
    }

    private companion object {
        /**
         * Log tag for profile-loading failures, taken from the class name.
         */
        val TAG: String = ConnectedAccountsRouter::class.java.simpleName
    }
}

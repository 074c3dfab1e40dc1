/*
 * Decides whether the marketing opt-in prompt is due by combining stored session counts with login
 * and account state.
 */
package com.lansalor.app.arlosmart.dialog.marketing

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.devices.utils.preferences.AppPreferencesManager

class ShouldShowMarketingOptInDialogInteractor(
    private val preferencesManager: AppPreferencesManager
) {
    companion object {
        const val APP_LAUNCHES_AFTER_REGISTRATION = 7
        const val APP_LAUNCHES_AFTER_SWITCHING_OFF_FLAG = 14
    }

    operator fun invoke(): Boolean {
        val keepMeUpToDateFlagWasSwitchedOff = preferencesManager.keepMeUpToDateFlagWasSwitchedOff
        val totalAppSessionCount = preferencesManager.totalAppSessionCount
        val keepMeUpToDateFlagWasSwitchedOffSessionNumber =
            preferencesManager.keepMeUpToDateFlagWasSwitchedOffSessionNumber

        // Equality means the count matches on one launch only; for example, if the flag was
        // switched off at session 20, it matches only at session 34, and otherwise it matches only
        // at session 7.
        val shouldShowByCount = if (keepMeUpToDateFlagWasSwitchedOff) {
            totalAppSessionCount - keepMeUpToDateFlagWasSwitchedOffSessionNumber == APP_LAUNCHES_AFTER_SWITCHING_OFF_FLAG
        } else {
            totalAppSessionCount == APP_LAUNCHES_AFTER_REGISTRATION
        }

        // All four must hold: login is finished, no device is being added, the account is an owner
        // account, and the count matches.
        return LoginStateHolder.currentLoginState == LoginState.FINISHED
                && !VuezoneModel.isStartedAddDevice()
                && VuezoneModel.isArloDeviceOwnerAccount()
                && shouldShowByCount
    }

}

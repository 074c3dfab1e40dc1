/*
 * Reports whether profile content is available by asking the feature-access check for profile
 * management.
 */
package com.lansalor.app.account

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.domain.interactors.IsProfileContentAvailableInteractor
import com.lansalor.devices.account.login.LoginState
import com.lansalor.devices.account.login.LoginStateHolder
import com.lansalor.logger.ArloLog

class IsProfileContentAvailableInteractorImpl : IsProfileContentAvailableInteractor {
    override operator fun invoke(): Boolean {
        // A login state other than FINISHED only logs a warning; execution continues and still
        // returns the feature-access result.
        if (LoginStateHolder.currentLoginState != LoginState.FINISHED) {
            ArloLog.w(
                TAG,
                "Cannot access interactor before user is logged in. Please authenticate the user first."
            )
        }
        return FeaturesAccessUtils.isProfileManagementAllowed()
    }
}

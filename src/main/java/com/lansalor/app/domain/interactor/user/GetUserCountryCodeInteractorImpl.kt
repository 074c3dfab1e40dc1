/*
 * Gives the user's country code by asking VuezoneModel on every call; this class keeps no copy.
 */
package com.lansalor.app.domain.interactor.user

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.emergencyaccess.domain.user.GetUserCountryCodeInteractor

class GetUserCountryCodeInteractorImpl : GetUserCountryCodeInteractor {
    override fun invoke(): String = VuezoneModel.getCountryCode()
}

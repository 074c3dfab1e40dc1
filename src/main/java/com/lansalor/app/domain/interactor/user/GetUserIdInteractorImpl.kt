/*
 * Gives the current user ID from VuezoneModel on each call; it may be null, so callers must handle
 * that.
 */
package com.lansalor.app.domain.interactor.user

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor

class GetUserIdInteractorImpl : GetUserIdInteractor {
    override fun invoke(): String? = VuezoneModel.getUserID()
}

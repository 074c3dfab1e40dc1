/*
 * Returns the user email read from the static VuezoneModel, with no caching in this class.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.interactor.GetUserEmailInteractor

class GetUserEmailInteractorImpl : GetUserEmailInteractor {
    override fun invoke(): String {
        return VuezoneModel.getUserEmail()
    }
}

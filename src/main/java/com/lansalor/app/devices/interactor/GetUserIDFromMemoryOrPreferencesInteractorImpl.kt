/*
 * Returns the user id from VuezoneModel.getUserIDFromMemoryOrPreferences; this class adds no
 * caching, checks or fallback of its own.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.interactor.GetUserIDFromMemoryOrPreferencesInteractor

class GetUserIDFromMemoryOrPreferencesInteractorImpl : GetUserIDFromMemoryOrPreferencesInteractor {
    override fun invoke(): String {
        return VuezoneModel.getUserIDFromMemoryOrPreferences()
    }
}

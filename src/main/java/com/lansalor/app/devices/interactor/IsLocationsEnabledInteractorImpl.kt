/*
 * Reports whether locations are enabled by returning VuezoneModel.getSupportsMultiLocation(), so
 * the answer follows multi-location support.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.interactor.IsLocationsEnabledInteractor

class IsLocationsEnabledInteractorImpl : IsLocationsEnabledInteractor {
    override fun invoke(): Boolean {
        return VuezoneModel.getSupportsMultiLocation()
    }
}

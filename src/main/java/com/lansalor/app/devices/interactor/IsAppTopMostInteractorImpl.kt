/*
 * Returns VuezoneModel.IsAppTopMost() unchanged; this class keeps no state and adds no logic.
 */
package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.interactor.IsAppTopMostInteractor

class IsAppTopMostInteractorImpl : IsAppTopMostInteractor {
    override fun invoke(): Boolean {
        return VuezoneModel.IsAppTopMost()
    }
}

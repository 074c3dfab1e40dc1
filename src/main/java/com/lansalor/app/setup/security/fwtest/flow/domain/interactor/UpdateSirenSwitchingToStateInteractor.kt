/*
 * Stores the given siren state as the module's switching-to state, or null to clear it.
 */
package com.lansalor.app.setup.security.fwtest.flow.domain.interactor

import com.lansalor.devices.siren.SirenModule
import com.lansalor.devices.siren.SirenState

class UpdateSirenSwitchingToStateInteractor {
    fun invoke(
      sirenModule : SirenModule,
      sirenState: SirenState?
    ) {
        sirenModule.switchingToState = sirenState
    }
}

/*
 * Returns the state the siren's module is switching to, or null when the siren has no module.
 */
package com.lansalor.app.setup.security.fwtest.flow.domain.interactor

import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.siren.SirenState

class GetSirenSwitchingToStateInteractor {
    operator fun invoke(siren: SecuritySirenInfo): SirenState? {
        return siren.securitySirenModule?.switchingToState
    }
}

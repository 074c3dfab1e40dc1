/*
 * Maps the siren's reported on or off state to a settled Activated status and never returns
 * Activating. The when has no else branch, so a new SirenState value fails to compile here until
 * it is handled.
 */
package com.lansalor.app.main.details.noncamera.siren

import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatus.Activated
import com.lansalor.base.function.BaseMapper
import com.lansalor.devices.siren.SirenState

class SirenActivationStatusMapper : BaseMapper<SirenState, SirenActivationStatus> {
    override fun map(entity: SirenState): SirenActivationStatus =
        when (entity) {
            SirenState.on -> Activated(true)
            SirenState.off -> Activated(false)
        }
}

/*
 * Applies a mode type and its exemption devices through the repository. Both are fixed at
 * construction, so every call repeats the same request.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ExceptionDevice

class SetActiveModeInteractor(
    private val modeType: ModeType,
    private val exemptionDevices: List<ExceptionDevice>,
    private val repository: ActiveModeRepository
) {

    suspend operator fun invoke() {
        repository.setActiveMode(modeType, exemptionDevices)
    }
}

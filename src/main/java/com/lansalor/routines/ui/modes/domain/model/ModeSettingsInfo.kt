/*
 * Holds one mode's settings: its mode type, the user's role, the devices in its rule, and whether
 * the mode is active.
 */
package com.lansalor.routines.ui.modes.domain.model

import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.user.UserRole

data class ModeSettingsInfo(
    val modeType: ModeType,
    val userRole: UserRole,
    val ruleDevices: List<ArloDevice>,
    val activationState: ActivationState
) {
    enum class ActivationState {
        ACTIVE,
        NOT_ACTIVE
    }
}

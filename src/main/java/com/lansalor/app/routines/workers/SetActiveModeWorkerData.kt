/*
 * Decoded worker input: the mode to activate and the location it applies to.
 */
package com.lansalor.app.routines.workers

import com.lansalor.routines.domain.modes.ModeType

data class SetActiveModeWorkerData(
    val modeType: ModeType,
    val locationId: String
)

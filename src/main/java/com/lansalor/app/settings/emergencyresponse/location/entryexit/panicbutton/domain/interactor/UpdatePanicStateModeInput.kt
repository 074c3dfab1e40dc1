/*
 * Request data that pairs a location and trigger type with a new PanicStatesMode; unlike
 * PanicStateModeInput, it holds no user id.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor

import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStateTriggerType
import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStatesMode
import com.lansalor.common.domain.gis.model.LocationIdentifier

data class UpdatePanicStateModeInput(
    val locationIdentifier: String,
    val type: PanicStateTriggerType,
    val newPanicStateMode: PanicStatesMode,
)

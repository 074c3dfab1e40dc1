/*
 * Query for GetPanicStateModeInteractor: which user and location to read, and whether automation
 * or manual panic settings are wanted. Both identifiers are plain strings.
 */
package com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.interactor

import com.lansalor.app.settings.emergencyresponse.location.entryexit.panicbutton.domain.model.PanicStateTriggerType
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.common.domain.user.model.UserIdentifier

data class PanicStateModeInput(
    val userId: String,
    val locationIdentifier: String,
    val type: PanicStateTriggerType,
)

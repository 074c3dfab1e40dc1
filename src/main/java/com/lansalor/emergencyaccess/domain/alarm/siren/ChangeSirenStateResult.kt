package com.lansalor.emergencyaccess.domain.alarm.siren

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

/** Models relevant for returning proper state or error based on activation/cancellation of sirens flow*/
sealed class ChangeSirenStateResult(val successfullyUpdatedSirens: List<Alarm.Siren>)

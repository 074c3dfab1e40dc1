/*
 * A result subtype that carries only the updated sirens, with no exceptions attached.
 */
package com.lansalor.emergencyaccess.domain.alarm.siren

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

class SuccessChangeSirenStateResult(successfullyUpdatedSirens: List<Alarm.Siren>) :
    ChangeSirenStateResult(successfullyUpdatedSirens = successfullyUpdatedSirens)

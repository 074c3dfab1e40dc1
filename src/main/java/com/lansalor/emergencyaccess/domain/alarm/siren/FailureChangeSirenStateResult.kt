/*
 * A result subtype that holds the sirens that did update together with exceptions keyed by string.
 */
package com.lansalor.emergencyaccess.domain.alarm.siren

import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

class FailureChangeSirenStateResult(
    successfullyUpdatedSirens: List<Alarm.Siren>,
    val exceptions: Map<String, Exception>
) : ChangeSirenStateResult(successfullyUpdatedSirens = successfullyUpdatedSirens) {
    /**
     * True when any siren still updated; for example, two updated sirens plus one exception gives
     * true.
     */
    val partiallySuccessful = successfullyUpdatedSirens.isNotEmpty()
}

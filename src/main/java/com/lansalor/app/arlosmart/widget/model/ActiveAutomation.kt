/*
 * Holds nullable lists of the currently active modes and active schedules.
 */
package com.lansalor.app.arlosmart.widget.model

data class ActiveAutomation(
    var activeMode: MutableList<ActiveMode>?,
    var activeSchedule: MutableList<ActiveSchedule>?
)

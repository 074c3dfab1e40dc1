/*
 * Carries an automation's remote action fields; AutomationActionsMapper checks each Any? field
 * only for being non-null.
 */
package com.lansalor.routines.data.device.capabilities.remote.action

data class AutomationActionsDto(
    val recordVideo: Any?,
    val recordSnapshot: Any?,
    val playTrack: Any?,
    val sirenOn: Any?,
    val sirenOff: Any?,
    val lightOn: Any?,
    val lightOff: Any?,
    val activatePanic: PanicActionDto?,
    val default: List<String>
)

/*
 * Panic action settings; AutomationActionsMapper derives the panic flags only from default.
 */
package com.lansalor.routines.data.device.capabilities.remote.action

class PanicActionDto(
    val lights: Any,
    val sirens: Any,
    val professionalMonitoring: Any,
    val default: List<String>
)

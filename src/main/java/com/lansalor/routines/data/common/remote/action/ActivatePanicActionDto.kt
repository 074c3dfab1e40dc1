/*
 * Panic action flags typed Any?; ActivatePanicActionDtoMapper interprets each one as a Boolean.
 */
package com.lansalor.routines.data.common.remote.action

class ActivatePanicActionDto(
  val lights: Any?,
  val sirens: Any?,
  val professionalMonitoring: Any?,
)

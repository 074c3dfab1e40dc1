/*
 * Maps panic action flags between the loosely typed DTO and the domain ActivatePanicAction. Each
 * field is turned into a Boolean on the way in, and Booleans are written back out.
 */
package com.lansalor.routines.data.common.remote.action

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.common.actions.ActivatePanicAction

internal class ActivatePanicActionDtoMapper : BaseTwoWayMapper<ActivatePanicActionDto, ActivatePanicAction> {

  /**
   * For example, lights = false gives false, lights = null gives false, and lights holding any
   * object gives true.
   */
  override fun map(entity: ActivatePanicActionDto): ActivatePanicAction {
    // A boolean is taken as is; any other non-null value counts as enabled
    fun Any?.asBoolean(): Boolean = ((this as? Boolean) ?: (this != null))

    return ActivatePanicAction(
      isLightsEnabled = entity.lights.asBoolean(),
      isSirensEnabled = entity.sirens.asBoolean(),
      isProfessionalMonitoringEnabled = entity.professionalMonitoring.asBoolean()
    )
  }

  /**
   * Passes Booleans into the Any? fields by position, so reading the result back with map restores
   * the same flags.
   */
  override fun mapInverse(entity: ActivatePanicAction): ActivatePanicActionDto = ActivatePanicActionDto(
    entity.isLightsEnabled,
    entity.isSirensEnabled,
    entity.isProfessionalMonitoringEnabled,
  )
}

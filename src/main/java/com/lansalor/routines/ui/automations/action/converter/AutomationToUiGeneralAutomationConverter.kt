/*
 * Copies an automation between the domain Automation and the UI GeneralAutomation, one constructor
 * argument per field in each direction.
 */
package com.lansalor.routines.ui.automations.action.converter

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.routines.domain.automations.Automation
import com.lansalor.routines.ui.automations.action.model.GeneralAutomation

class AutomationToUiGeneralAutomationConverter :
    BaseTwoWayMapper<Automation, GeneralAutomation> {

    override fun map(entity: Automation) = GeneralAutomation(
        id = entity.id,
        isEnabled = entity.isEnabled,
        name = entity.name,
        deviceId = entity.deviceId,
        triggers = entity.triggers
    )

    /**
     * Mirrors map argument for argument, so a field added to one direction has to be added to the
     * other as well.
     */
    override fun mapInverse(entity: GeneralAutomation) = Automation(
        id = entity.id,
        isEnabled = entity.isEnabled,
        name = entity.name,
        deviceId = entity.deviceId,
        triggers = entity.triggers
    )
}

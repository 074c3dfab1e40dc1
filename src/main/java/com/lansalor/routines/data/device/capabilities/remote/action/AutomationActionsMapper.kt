/*
 * Turns an optional remote action record into a list of domain actions. Each non-null action field
 * adds its matching device action type, and a present panic entry adds one ActivatePanicAction.
 * That action's three flags come from case-insensitive name matches in the panic entry's default
 * list.
 */
package com.lansalor.routines.data.device.capabilities.remote.action

import com.lansalor.base.function.BaseMapper
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.actions.AutomationAction
import com.lansalor.routines.domain.common.actions.DeviceActionType

class AutomationActionsMapper : BaseMapper<AutomationActionsDto?, List<AutomationAction>> {

    /**
     * A null entity skips the whole block and yields an empty list.
     */
    override fun map(entity: AutomationActionsDto?): List<AutomationAction> {
        // The output order follows the checks below: recordVideo, recordSnapshot, playTrack,
        // sirenOn, sirenOff, lightOn, lightOff, then panic last.
        val result = mutableListOf<AutomationAction>()

        entity?.run {
            if (recordVideo != null) {
                result.add(DeviceActionType.RecordVideo)
            }
            if (recordSnapshot != null) {
                result.add(DeviceActionType.TakeSnapshot)
            }
            if (playTrack != null) {
                result.add(DeviceActionType.PlayTrack)
            }
            if (sirenOn != null) {
                result.add(DeviceActionType.SirenOn)
            }
            if (sirenOff != null) {
                result.add(DeviceActionType.SirenOff)
            }
            if (lightOn != null) {
                result.add(DeviceActionType.LightOn)
            }
            if (lightOff != null) {
                result.add(DeviceActionType.LightOff)
            }

            // Example: default ["Lights", "SIRENS"] gives lights true, sirens true and
            // professional monitoring false.
            activatePanic?.let {
                result.add(
                    ActivatePanicAction(
                        isLightsEnabled = it.default.containsIgnoreCase("lights"),
                        isSirensEnabled = it.default.containsIgnoreCase("sirens"),
                        isProfessionalMonitoringEnabled = it.default.containsIgnoreCase("professionalMonitoring")
                    )
                )
            }
        }

        return result
    }

    /**
     * Needs a whole-string match that ignores case, so "light" does not match "lights".
     */
    private fun List<String>.containsIgnoreCase(value: String): Boolean {
        return any { it.equals(value, true) }
    }
}

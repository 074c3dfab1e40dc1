/*
 * Runs the professional-monitoring trigger query from RoutinesModule over two rules and checks the
 * result for each device. A trigger is expected to count when it is enabled and either its own
 * actions hold a panic action with professional monitoring on, or it links to a trigger of the
 * same rule that counts. Devices with no such trigger are left out of the map, not given an empty
 * list.
 */
package com.lansalor.routines.domain.rules.interactor

import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.common.actions.ActivatePanicAction
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.Trigger
import com.lansalor.routines.domain.rules.TriggerActions
import com.lansalor.routines.domain.rules.settings.DefaultTriggerSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class GetProfessionalMonitoringTriggersInteractorTest {

    private fun trigger(type: TriggerType, enabled: Boolean, actions: TriggerActions) =
        Trigger(type, DefaultTriggerSettings(isEnabled = enabled), actions)

    private val monitoredPanic = TriggerActions.DefinedActions(listOf(ActivatePanicAction(false, true, isProfessionalMonitoringEnabled = true)))

    @Test
    fun dashboardLearnsWhichEnabledTriggersCallProfessionalMonitoringIncludingLinkedOnes() {
        // Door keeps AccessOpen and Tamper, which links to AccessOpen, but not the disabled
        // AccessClose. Cam keeps nothing: its panic has monitoring off, and Audio links to Sunset,
        // which this rule lacks.
        val rules = listOf(
            Rule(RuleId("r1"), "Door", DeviceId("door"), listOf(
                trigger(TriggerType.AccessOpen, true, monitoredPanic),
                trigger(TriggerType.Tamper, true, TriggerActions.LinkedActions(TriggerType.AccessOpen)),
                trigger(TriggerType.AccessClose, false, monitoredPanic)
            )),
            Rule(RuleId("r2"), "Cam", DeviceId("cam"), listOf(
                trigger(TriggerType.Motion, true, TriggerActions.DefinedActions(listOf(ActivatePanicAction(true, true, isProfessionalMonitoringEnabled = false)))),
                trigger(TriggerType.Audio, true, TriggerActions.LinkedActions(TriggerType.Sunset))
            ))
        )

        val triggers = runBlocking { RoutinesModule.getGetProfessionalMonitoringTriggers().invoke(rules) }

        assertEquals(mapOf(DeviceId("door") to listOf(TriggerType.AccessOpen, TriggerType.Tamper)), triggers)
    }
}

/*
 * Checks how the device messenger's automation parser turns a pushed properties JSON into update
 * events, chosen by the path segments passed before it. The parser is read from RoutinesModule's
 * processor rather than built anew, so the tests run against that same instance and its mappers.
 * Each test feeds in a JSON literal and checks either the event's fields or the type of exception
 * thrown.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.rules.TriggerActions
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutomationPropertiesParserTest {

    /** The parser exactly as RoutinesModule wires it for the device messenger. */
    private val parser: AutomationPropertiesParser = RoutinesModule.automationMessagesProcessor.let {
        // Reflection reads the processor's private parser field, so renaming that field makes
        // every test here fail when the class is constructed.
        it.javaClass.getDeclaredField("parser").apply { isAccessible = true }.get(it) as AutomationPropertiesParser
    }

    @Test
    fun rulesPushLinkingToAnotherTriggerBecomesTheRuleOfItsDevice() {
        val push = JSONObject("""{"schemaVersion":1,"revision":3,"properties":{"rule-1":{"name":"Door",
            "rule":{"dev-1":{"accessOpen":{"enabled":true,"actions":"MotionStart"}}}}}}""")

        // A lone "rules" segment yields all rules at once, and the cast fails the test if another
        // event type comes back.
        val event = parser.parseProperties("rules", propertiesJson = push) as RulesUpdateEvent.AllRulesUpdated

        assertEquals(Revision(3), event.revision)
        val rule = event.rules.single()
        assertEquals(RuleId("rule-1"), rule.id)
        assertEquals(DeviceId("dev-1"), rule.deviceId)
        assertEquals(TriggerType.AccessOpen, rule.triggers.single().triggerType)
        // The action string "MotionStart" names another trigger, so the access-open trigger is
        // linked to Motion instead of holding actions of its own.
        assertEquals(TriggerActions.LinkedActions(TriggerType.Motion), rule.triggers.single().triggerActions)
    }

    @Test
    fun settingsPushForOneDeviceTakesTheDeviceFromTheOtherSegment() {
        val push = JSONObject("""{"schemaVersion":1,"revision":9,"properties":{}}""")

        // With two segments, the first is the device id ("A1" here) and the second picks the
        // settings event.
        val event = parser.parseProperties("A1", "settings", propertiesJson = push)

        assertEquals(DeviceId("A1"), (event as DeviceAutomationSettingsUpdateEvent.DeviceSettingsUpdated).deviceId)
        assertEquals(Revision(9), event.revision)
    }

    @Test
    fun malformedOrUnsupportedPushesAreRefused() {
        fun rule(actions: String) = JSONObject("""{"schemaVersion":1,"revision":1,"properties":{"r":{"name":null,
            "rule":{"d":{"accessOpen":{"enabled":true,"actions":$actions}}}}}}""")
        val empty = JSONObject("""{"schemaVersion":1,"revision":1,"properties":{}}""")

        // An actions string that names no linkable trigger, or an array, is refused as an argument
        // error.
        assertThrows(IllegalArgumentException::class.java) { parser.parseProperties("rules", propertiesJson = rule("\"doorbellPress\"")) }
        assertThrows(IllegalArgumentException::class.java) { parser.parseProperties("rules", propertiesJson = rule("[]")) }
        // Paths the parser does not know, whether by name or by segment count, fail with
        // IllegalStateException instead.
        assertThrows(IllegalStateException::class.java) { parser.parseProperties("info", propertiesJson = empty) }
        assertThrows(IllegalStateException::class.java) { parser.parseProperties("A1", "rules", propertiesJson = empty) }
        assertThrows(IllegalStateException::class.java) { parser.parseProperties("a", "b", "settings", propertiesJson = empty) }
    }
}

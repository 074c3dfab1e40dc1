/*
 * Passes server-sent automation notifications through DeviceAutomationNotificationsProcessor and
 * records each call it makes to a capturing AutomationMessagesProcessor. The first test then
 * parses the forwarded properties with the parser held by RoutinesModule's processor, checking the
 * resulting mode-change event. The second shows that a notification without a locationId forwards
 * nothing.
 */
package com.lansalor.app.automation

import com.lansalor.app.automation.config.ArloAutomationConfig
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.common.updates.ActiveModeEvent
import com.lansalor.routines.data.common.updates.AutomationMessagesProcessor
import com.lansalor.routines.data.common.updates.AutomationPropertiesParser
import com.lansalor.routines.domain.modes.ModeType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceAutomationNotificationsProcessorTest {

    /**
     * One recorded forwarding call, keeping the location, the properties object and the sub-object
     * names.
     */
    private class Received(val locationId: String, val properties: JSONObject, val subObjects: List<String>)

    /**
     * JUnit builds a new test instance per test, so this list holds only the calls of the running
     * test.
     */
    private val received = mutableListOf<Received>()
    private val processor = DeviceAutomationNotificationsProcessor(
        ArloAutomationConfig.getInstance(),
        object : AutomationMessagesProcessor {
            override fun process(locationId: String, properties: JSONObject, vararg subObjects: String) {
                received += Received(locationId, properties, subObjects.toList())
            }
        }
    )

    /**
     * Builds a DeviceNotification from JSON text through its own parsing method.
     */
    private fun sse(json: String) = DeviceNotification().apply { parseJsonResponseObject(JSONObject(json)) }

    @Test
    fun activeModeEventFromTheServerBecomesTheLocationsActiveMode() {
        processor.process(sse("""{"resource":"automation/activeMode","action":"is","locationId":"loc-1",
            "properties":{"schemaVersion":1,"revision":7,"properties":{"modeId":"armAway"}}}"""))

        val update = received.single()
        assertEquals("loc-1", update.locationId)
        // The resource "automation/activeMode" reaches the processor as the single sub-object
        // "activeMode".
        assertEquals(listOf("activeMode"), update.subObjects)
        val parser = RoutinesModule.automationMessagesProcessor.let {
            // Reads the private field "parser" by reflection; renaming that field makes this test
            // throw NoSuchFieldException.
            it.javaClass.getDeclaredField("parser").apply { isAccessible = true }.get(it) as AutomationPropertiesParser
        }
        // The sub-object names are spread because parseProperties takes them as a vararg.
        val event = parser.parseProperties(*update.subObjects.toTypedArray(), propertiesJson = update.properties)
        // The revision, 7, comes from the outer "properties" object, not the inner one.
        assertEquals(Revision(7), event.revision)
        // The cast fails the test if the parser returns any other event type; "armAway" maps to
        // ModeType.ArmAway.
        assertEquals(ModeType.ArmAway, (event as ActiveModeEvent.ActiveModeChanged).activeModeState.activeMode)
        // No exemption devices were sent, and the test expects an empty list rather than null.
        assertEquals(emptyList<Any>(), event.activeModeState.exemptionDevices)
    }

    @Test
    fun automationEventWithoutLocationIsDropped() {
        processor.process(sse("""{"resource":"automation/modes","action":"is",
            "properties":{"schemaVersion":1,"revision":7,"properties":{}}}"""))

        // The automation resource alone is not enough: with no locationId, nothing is forwarded.
        assertEquals(0, received.size)
    }
}

/*
 * Parses a properties message into one event and forwards it to that location's update manager.
 */
package com.lansalor.routines.data.common.updates

import com.lansalor.routines.data.RoutinesModule
import org.json.JSONObject

class AutomationMessagesProcessorImpl(
    private val parser: AutomationPropertiesParser,
) : AutomationMessagesProcessor {

    override fun process(locationId: String, properties: JSONObject, vararg subObjects: String) {
        // The named argument is required because propertiesJson comes after the vararg.
        val event = parser.parseProperties(*subObjects, propertiesJson = properties)

        RoutinesModule.getAutomationUpdatesManager(locationId).onUpdateEvent(event)
    }
}

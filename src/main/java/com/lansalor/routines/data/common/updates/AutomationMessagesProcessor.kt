/*
 * Contract for handling an automation properties message for one location.
 */
package com.lansalor.routines.data.common.updates

import org.json.JSONObject

interface AutomationMessagesProcessor {

    fun process(locationId: String, properties: JSONObject, vararg subObjects: String)
}

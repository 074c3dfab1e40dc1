/*
 * Checks DashboardConverter in both directions. The JSON sent to the back end carries the given
 * uuid, dashboard id and location, with the current time in milliseconds as its version. A
 * dashboard converted for Room and read back with no widget rows equals the original with an empty
 * list.
 */
package com.lansalor.dashboard.data

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardConverterTest {

    @Test
    fun dashboardSentToTheBackEndCarriesItsUuidAndTheTimeAsVersion() {
        val before = System.currentTimeMillis()
        val json = DashboardConverter.convertDashboardToJson(DashboardItem("dash-1", emptyList()), "uuid-7", "loc-3")
        val sent = JsonParser.parseString(Gson().toJson(json)).asJsonObject

        assertEquals("uuid-7", sent.get("uuid").asString)
        // The version must lie between two clock readings taken before and after the call, so it
        // is stamped during conversion.
        assertTrue(sent.get("version").asLong in before..System.currentTimeMillis())
        assertEquals("dash-1", sent.get("dashboardId").asString)
        assertEquals("loc-3", sent.get("locationId").asString)
    }

    @Test
    fun storedDashboardWithoutWidgetRowsHasNoWidgets() {
        val room = DashboardConverter.convertDashboardToRoom(DashboardItem("dash-1", emptyList()), "uuid-7", "loc-3")

        // Passing null as the widget rows must give an empty widget list, not a failure.
        assertEquals(DashboardItem("dash-1", emptyList()), DashboardConverter.convertDashboardFromRoom(room, null))
    }
}

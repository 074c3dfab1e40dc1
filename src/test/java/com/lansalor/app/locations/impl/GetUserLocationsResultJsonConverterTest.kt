/*
 * Checks the converter that turns the server's locations JSON into owned and shared location maps.
 * Each model is keyed to its source JSON object. The tests cover defaults for absent fields and
 * the dropping of an entry that fails to parse.
 */
package com.lansalor.app.locations.impl

import com.lansalor.common.domain.gis.model.LatLng
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.unit.TemperatureUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetUserLocationsResultJsonConverterTest {

    /**
     * Builds one location's JSON. The extra text is spliced in after locationGroups inside the
     * object, so it must begin with a comma or be empty.
     */
    private fun location(id: String, extra: String) = """{"ownerId":"owner-1","firstName":"Ann","lastName":"Lee",
        "locationId":"$id","locationName":"Home $id","locationIcon":"house","isDefault":true,"createdDate":1700000000000,
        "locationGroups":[{"groupName":"Garden","groupId":"g-1","groupOrder":2,"deviceOrder":{"cam-1":1,"cam-2":0}}]$extra}"""

    @Test
    fun serverLocationsListBecomesOwnedAndSharedLocations() {
        val json = JSONObject("""{"userLocations":[${location("loc-1", ""","propertyType":"business",
            "gatewayDeviceIds":["hub-1"],"timeZone":{"id":"tz-1","location":"Europe/Paris"},
            "appSettings":{"temperatureUnit":"Fahrenheit"},"latLng":{"lat":48.5,"lng":2.25},
            "address":{"addressLine1":"1 Main St","countryCode":"FR","state":"IDF","city":"Paris","zip":"75001"}""")}],
            "sharedLocations":[${location("loc-2", "")}]}""")

        val result = GetUserLocationsResultJsonConverter().convertUserLocations(json)

        val owned = result.ownedLocations.keys.single()
        assertEquals("loc-1", owned.locationId)
        // The property type comes back upper-cased, so "business" becomes BUSINESS.
        assertEquals("BUSINESS", owned.propertyType)
        assertEquals(listOf("hub-1"), owned.gatewayDevices)
        assertEquals(LocationTimeZone("tz-1", "Europe/Paris"), owned.timeZone)
        assertEquals(TemperatureUnit.FAHRENHEIT, owned.appSettings?.temperature)
        assertEquals(LatLng(48.5, 2.25), owned.getLatLng())
        // An address without addressLine2 gets an empty string there, not null.
        assertEquals("", owned.address?.addressLine2)
        assertEquals(mapOf("cam-1" to 1, "cam-2" to 0), owned.locationGroups.single().deviceOrder)
        // The map's value is the location's own JSON object.
        assertEquals("loc-1", result.ownedLocations.getValue(owned).getString("locationId"))

        val shared = result.sharedLocations.keys.single()
        // Without propertyType or address, a location gets RESIDENTIAL, a null address, no
        // gateways and null app settings.
        assertEquals("RESIDENTIAL", shared.propertyType)
        assertNull(shared.address)
        assertTrue(shared.gatewayDevices.isEmpty())
        assertNull(shared.appSettings)
    }

    @Test
    fun brokenLocationIsDroppedWithoutLosingTheOthers() {
        // Removing isDefault makes this entry fail conversion.
        val broken = location("loc-3", "").replace("\"isDefault\":true,", "")
        // The lowercase "celsius" unit is expected to leave appSettings null (checked below).
        val json = JSONObject("""{"userLocations":[$broken, ${location("loc-4", ""","appSettings":{"temperatureUnit":"celsius"}""")}]}""")

        val result = GetUserLocationsResultJsonConverter().convertUserLocations(json)

        // The broken entry is skipped and the next location is still converted.
        val kept = result.ownedLocations.keys.single()
        assertEquals("loc-4", kept.locationId)
        assertNull(kept.appSettings)
        // A missing sharedLocations key gives an empty map.
        assertTrue(result.sharedLocations.isEmpty())
    }
}

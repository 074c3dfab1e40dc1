/*
 * Checks how geocoding JSON becomes an E911 address. GeocodingEmergencyLocationParser reads short
 * names by component type, while GeocodingLocation.city reads the locality's long name. The
 * component helper gives each part a distinct long name so the tests can tell which name was read.
 * A result with no street number leaves the street line empty, and a result with no components
 * gives null.
 */
package com.lansalor.app.e911.setup

import com.lansalor.externalservices.geo.geocoder.GeocodingLocation
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeocodingEmergencyLocationParserTest {

    /**
     * For example, component("IL", "administrative_area_level_1") gives short_name "IL" and
     * long_name "IL long".
     */
    private fun component(short: String, vararg types: String) =
        """{"long_name":"$short long","short_name":"$short","types":[${types.joinToString { "\"$it\"" }}]}"""

    @Test
    fun geocodingResultBecomesTheE911Address() {
        val result = JSONObject("""{"address_components":[${listOf(
            component("12", "street_number"), component("Main St", "route"),
            component("Springfield", "locality", "political"), component("IL", "administrative_area_level_1", "political"),
            component("US", "country", "political"), component("62701", "postal_code")).joinToString()}]}""")

        val location = GeocodingEmergencyLocationParser().parse(result)

        // The street line is the street_number and route short names joined by a space, "12" and
        // "Main St", and the location's name repeats it.
        assertEquals("12 Main St", location.address1)
        assertEquals("12 Main St", location.name)
        assertEquals("Springfield", location.city)
        assertEquals("IL", location.state)
        assertEquals("US", location.country)
        assertEquals("62701", location.postalCode)
    }

    @Test
    fun geocodingResultNamesItsCityNotItsState() {
        val result = GeocodingLocation(JSONObject("""{"formatted_address":"12 Main St, Springfield, IL 62701, USA",
            "geometry":{"location":{"lat":39.8,"lng":-89.6}},"address_components":[${listOf(
            component("12", "street_number"), component("IL", "administrative_area_level_1", "political"),
            component("Springfield", "locality", "political")).joinToString()}]}"""))

        // The state component comes before the locality, yet city is still the locality's long
        // name.
        assertEquals("Springfield long", result.city)
    }

    @Test
    fun resultWithoutStreetNumberHasNoStreetLineAndUnreadableResultGivesNothing() {
        val noNumber = GeocodingEmergencyLocationParser().parse(
            JSONObject("""{"address_components":[${component("Main St", "route")},${component("62701", "postal_code")}]}"""))

        // Without a street number there is no street line, though other parts such as the postal
        // code are still read.
        assertNull(noNumber.address1)
        assertEquals("62701", noNumber.postalCode)
        // With no address_components at all, parse returns null instead of an empty location.
        assertNull(GeocodingEmergencyLocationParser().parse(JSONObject("""{"status":"ZERO_RESULTS"}""")))
    }
}

/*
 * Checks GeoLocation as built from a server geofence JSON, and its edit flow. The helper builds
 * the same geofence and varies only the radius. The first test checks derived fields and that the
 * preferences JSON survives a round trip. The second checks that a temporary copy reports only its
 * changed keys and writes them into the original with copyTo.
 */
package com.lansalor.externalservices.geo

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class GeoLocationTest {

    /**
     * phone-c is a push device but not a smart device; phone-a is the reverse.
     */
    private fun serverGeofence(radius: Double) = JSONObject("""{"id":"geo-1","name":"Home","latitude":45.5,"longitude":-73.5,
        "address":"1 Main St","geoEnabled":true,"geoRadius":$radius,"uniqueIds":["hub-1","hub-2"],"homeMode":"mode0",
        "awayMode":"mode1","smartDevices":["phone-a","phone-b"],"pushNotifyDevices":["phone-b","phone-c"]}""")

    @Test
    fun geofenceFromTheServerKeepsOnlyPushDevicesThatAreTrackedAndNamesItsRadius() {
        val geofence = GeoLocation(serverGeofence(250.0))

        assertEquals("hub-1", geofence.getBSUID())
        assertEquals(listOf("phone-a", "phone-b"), geofence.smartDevices)
        // Only phone-b is both tracked and a push device, so it alone remains.
        assertEquals(listOf("phone-b"), geofence.pushDevices)
        // The radius maps to an enum by range: 150 gives SMALL, 250 gives MEDIUM and 251 gives
        // LARGE.
        assertEquals(GeofenceRadius.MEDIUM, geofence.radiusEnum)
        assertEquals(GeofenceRadius.SMALL, GeoLocation(serverGeofence(150.0)).radiusEnum)
        assertEquals(GeofenceRadius.LARGE, GeoLocation(serverGeofence(251.0)).radiusEnum)
        assertEquals(500, GeofenceRadiusUtils.getGeofenceRadiusInt(GeofenceRadius.LARGE))

        val saved = GeoLocation(geofence.getJSONForSharedPreferences())
        // Compared as strings, since GeoLocation equality is not relied on here.
        assertEquals(geofence.getJSONForSharedPreferences().toString(), saved.getJSONForSharedPreferences().toString())
    }

    @Test
    fun editedCopySendsOnlyItsChangesAndAppliesThemOnSave() {
        val stored = GeoLocation(serverGeofence(150.0))
        val editing = stored.createTempCopy()
        assertNull("an untouched copy has nothing to send", editing.changedJSON)

        editing.address = "2 Side St"
        editing.setRadiusEnum(GeofenceRadius.LARGE)
        editing.removeSmartDevice("phone-a")

        val sent = editing.changedJSON
        // Changing the address also sends latitude and longitude; the radius enum goes out as
        // geoRadius.
        assertEquals(setOf("address", "latitude", "longitude", "geoRadius", "smartDevices"), sent.keys().asSequence().toSet())
        assertEquals(500.0, sent.getDouble("geoRadius"), 0.0)
        // The original is unchanged until copyTo is called.
        assertEquals("1 Main St", stored.address)
        assertEquals(listOf("phone-a", "phone-b"), stored.smartDevices)

        editing.copyTo(stored)
        assertEquals("2 Side St", stored.address)
        assertEquals(500.0, stored.radius, 0.0)
        assertEquals(GeofenceRadius.LARGE, stored.radiusEnum)
        assertFalse(stored.hasSmartDevice("phone-a"))
        // A field the copy never touched keeps its value after copyTo.
        assertEquals("Home", stored.name)
    }
}

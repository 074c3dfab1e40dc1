/*
 * The tests check how GeoLocationManager decides which geofences it tracks, driving the app's
 * shared manager directly. Each test sets the phone's ANDROID_ID to phone-a, loads geofence JSON
 * that lists either phone-a or phone-b, and then reports state changes, enables or disables the
 * geofence by its hub id, and reads back the geofence list saved in preferences. A geofence is
 * tracked only when it is enabled and lists this phone, and state reports reach listeners only
 * after the first load.
 */
package com.lansalor.app.geo

import android.provider.Settings
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.externalservices.geo.GeoLocation
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeoLocationManagerTest {

    /**
     * Every call builds the same geofence, geo-1 on hub-1; only geoEnabled and the listed phone
     * vary, so each load describes the same geofence anew.
     */
    private fun geofence(enabled: Boolean, phone: String) = GeoLocation(JSONObject("""{"id":"geo-1","name":"Home",
        "latitude":45.5,"longitude":-73.5,"address":"1 Main St","geoEnabled":$enabled,"geoRadius":150.0,"uniqueIds":["hub-1"],
        "homeMode":"mode0","awayMode":"mode1","smartDevices":["$phone"],"pushNotifyDevices":["$phone"]}"""))

    private fun manager(): GeoLocationManager {
        val app = AppSingleton.getInstance()
        // Gives the phone the id phone-a, which matches the geofences built for phone-a and not
        // those built for phone-b.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "phone-a")
        return app.geoLocationManager.apply { setActive(true) }
    }

    /**
     * Each saved geofence is a JSON string; this keeps only its id, in saved order.
     */
    private fun storedIds() = PreferencesManagerProvider.getPreferencesManager().geoLocations.map { JSONObject(it).getString("id") }

    @Test
    fun loadedGeofencesAreTrackedOnlyWhenEnabledForThisPhoneAndStateReportsWaitForTheLoad() {
        val geo = manager()
        val reports = mutableListOf<Pair<List<String>, Boolean>>()
        geo.addGeoLocationStateChangedListener { ids, inside -> reports += ids to inside }
        // Reported before any load, so the assertion that follows expects no listener call.
        geo.onLocationStateChanged(listOf("geo-1"), true)
        assertTrue("a report before the first load is dropped", reports.isEmpty())

        // The geofence lists phone-b, so it is loaded but not tracked.
        geo.onGeoLocationsLoaded(listOf(geofence(true, "phone-b")))
        assertFalse(geo.hasTrackedGeoLocations())
        // An untracked geofence can still be looked up by id, with its hub as the BSUID.
        assertEquals("hub-1", geo.getGeoLocationById("geo-1").getBSUID())
        // After a load, reports reach the listener even for a geofence this phone does not track.
        geo.onLocationStateChanged(listOf("geo-1"), false)
        assertEquals(listOf(listOf("geo-1") to false), reports)

        // The geofence lists this phone but is disabled, so it is still untracked.
        geo.onGeoLocationsLoaded(listOf(geofence(false, "phone-a")))
        assertFalse(geo.hasTrackedGeoLocations())
        geo.onGeoLocationsLoaded(listOf(geofence(true, "phone-a")))
        assertTrue(geo.hasTrackedGeoLocations())
        assertEquals(listOf("geo-1"), storedIds())
    }

    @Test
    fun disablingAGeofenceStopsTrackingItAfterEveryEnable() {
        val geo = manager()
        geo.onGeoLocationsLoaded(listOf(geofence(true, "phone-a")))

        // Disabling by the hub's unique id drops the tracked geofence and removes it from the
        // saved list.
        geo.disableGeoLocation("hub-1")
        assertFalse(geo.hasTrackedGeoLocations())
        assertEquals(emptyList<String>(), storedIds())

        geo.enableGeoLocation("hub-1")
        assertTrue(geo.hasTrackedGeoLocations())
        assertEquals(listOf("geo-1"), storedIds())

        // A second disable after a re-enable must still stop tracking and clear the saved list.
        geo.disableGeoLocation("hub-1")
        assertFalse("a geofence enabled on this phone is no longer tracked once disabled", geo.hasTrackedGeoLocations())
        assertEquals(emptyList<String>(), storedIds())
        assertFalse(geo.getGeoLocation("hub-1").isEnabled)
    }
}

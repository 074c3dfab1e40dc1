/*
 * Checks the library calendar's filtering of per-day camera metadata by location and by filter. A
 * proxy repository supplies the cached locations, and a map keyed by date holds each day's camera
 * objects. Each call's result is compared with the dates or cameras expected for one case.
 */
package com.lansalor.app.library

import com.lansalor.app.camera.LibFilter
import com.lansalor.app.camera.LibraryMetadataCameraDayObject
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup
import com.lansalor.locations.domain.model.UserLocations
import java.lang.reflect.Proxy
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserLocationLibraryFilterUtilTest {

    /** The locations cache: one location "loc-1" holding cam-1. */
    private val locations = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserLocationsRepository::class.java)) { _, m, _ ->
        check(m.name == "getCachedUserLocations") { "not expected: ${m.name}" }
        // The proxy answers only getCachedUserLocations; a call to any other repository method
        // fails its check and so fails the test. The group's device order, cam-1 at 0, is the only
        // tie between loc-1 and a camera.
        UserLocations(listOf(UserLocation("owner-1", null, null, "loc-1", "Home", null, "house", "", true, null, 1,
            emptyList(), listOf(UserLocationGroup("Group", "g-1", 0, mutableMapOf("cam-1" to 0))), null, null, null)), emptyList())
    } as UserLocationsRepository

    /**
     * Builds one date's entry: a one-key map from the camera id to a day object parsed from the
     * JSON.
     */
    private fun day(camera: String, json: String) =
        hashMapOf(camera to LibraryMetadataCameraDayObject(camera, "owner-1").apply { parseJsonResponseObject(JSONObject(json)) })

    /**
     * cam-1 has a favourite Person motion day and a non-favourite manual Other day; cam-9, outside
     * loc-1, has a Person day.
     */
    private val metadata = mapOf(
        "20240101" to day("cam-1", """{"motion":{"favorite":{"Person":2}}}"""),
        "20240102" to day("cam-1", """{"manual":{"nonFavorite":{"Other":1}}}"""),
        "20240103" to day("cam-9", """{"motion":{"nonFavorite":{"Person":1}}}""")
    )

    @Test
    fun libraryCalendarShowsDaysOfTheLocationsCamerasThatMatchTheFilter() {
        // With no filter, loc-1 keeps both cam-1 days, and the cam-9 day drops out.
        assertEquals(listOf("20240101", "20240102"), getMetadataForFilterForLocations(metadata, null, "loc-1", locations))

        val people = LibFilter().apply { addSmartTypeToShow(CameraInfo.ANALYTICS_OBJECT.person) }
        // The Person filter removes the manual Other day.
        assertEquals(listOf("20240101"), getMetadataForFilterForLocations(metadata, people, "loc-1", locations))
        // Without a location, cam-9's Person day also matches.
        assertEquals(listOf("20240101", "20240103"), getMetadataForFilter(metadata, people))

        val favourites = LibFilter().apply { addRecordTypeToShow(LibFilter.RECORD_TYPE.FAVORITE) }
        assertEquals(listOf("20240101"), getMetadataForFilterForLocations(metadata, favourites, "loc-1", locations))

        // Only cam-1 is listed; cam-9 is not in loc-1.
        assertEquals(listOf("cam-1"), getNotFilteredCamerasForLocations(metadata, null, "loc-1", locations))
        // An unknown location id gives an empty list, not an error.
        assertEquals(emptyList<String>(), getMetadataForFilterForLocations(metadata, null, "loc-unknown", locations))
    }
}

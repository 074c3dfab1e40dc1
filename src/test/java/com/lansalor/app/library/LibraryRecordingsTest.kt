/*
 * Tests the library's recording list and labels without the full screen. LibraryNewPresenter is
 * bound to a reflective proxy of LibraryNewView, which records the unique IDs it is handed, and is
 * fed recordings parsed from JSON. RecordingDetectionTextAdapter turns parsed recordings into the
 * label text. The tests change global state, namely AppSingleton's libFilter and VuezoneModel's
 * multi-location flag, and @After puts both back after each test.
 */
package com.lansalor.app.library

import com.lansalor.app.R
import com.lansalor.app.camera.LibFilter
import com.lansalor.app.library.data.LibrarySourceForLocationRepository
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup
import com.lansalor.locations.domain.model.UserLocations
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.lansalor.commonresources.R as CR

@RunWith(RobolectricTestRunner::class)
class LibraryRecordingsTest {

    /**
     * A getter, so each use reads the singleton as it is at that moment.
     */
    private val app get() = AppSingleton.getInstance()

    /**
     * Uses DayRecordingItem's own JSON parser, so fields are filled just as they are from a
     * back-end response.
     */
    private fun recording(json: String) = DayRecordingItem().apply { parseJsonResponseObject(JSONObject(json)) }

    @After
    fun defaults() {
        // Both values are process-wide, so they are reset here, or a later test would start with
        // this test's filter or multi-location setting.
        app.libFilter = null
        VuezoneModel.setSupportsMultiLocation(false)
    }

    /** The location cache: "home" holds cam-1; the current location is "home". */
    private val locations = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserLocationsRepository::class.java)) { _, m, _ ->
        check(m.name == "getCachedUserLocations") { "not expected: ${m.name}" }
        // Answers only getCachedUserLocations; any other call fails check(), so an unexpected
        // repository call shows up as a test failure. Location "home" has one group, and cam-1 is
        // the only device in it.
        UserLocations(listOf(UserLocation("me", null, null, "home", "Home", null, "house", "", true, null, 1, emptyList(),
            listOf(UserLocationGroup("Group", "g-1", 0, mutableMapOf("cam-1" to 0))), null, null, null)), emptyList())
    } as UserLocationsRepository

    /**
     * The current location is always "home". Any attempt to change or clear it fails with error().
     */
    private val selected = object : CurrentSelectedLocationIdRepository {
        override fun getCurrentSelectedLocationIdFromCache() = "home"
        override suspend fun setCurrentSelectedLocationId(locationId: String) = error("not expected")
        override fun getCurrentSelectedLocationId() = MutableStateFlow("home")
        override suspend fun clearCurrentSelectedLocationId() = error("not expected")
    }

    @Test
    fun recordingsListShowsTheDaysRecordingsThatPassTheFilterAndTheLocation() {
        val shown = mutableListOf<List<String>>()
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LibraryNewView::class.java)) { _, m, args ->
            @Suppress("UNCHECKED_CAST")
            if (m.name == "refreshRecordings") shown += (args[0] as List<BaseDayRecordingItem>).map { it.uniqueId }
            // Boolean view methods answer false, and all others return null.
            if (m.returnType == Boolean::class.javaPrimitiveType) false else null
        } as LibraryNewView
        val presenter = LibraryNewPresenter(true, locations, selected, LibrarySourceForLocationRepository)
        presenter.bind(view)
        // Two cam-1 recordings, one motion and one manual ("record"), plus one motion recording
        // from cam-9, which is in no group of "home".
        val day = arrayListOf<BaseDayRecordingItem>(
            recording("""{"uniqueId":"cam-1","deviceId":"cam-1","reason":"motionRecord"}"""),
            recording("""{"uniqueId":"cam-1","deviceId":"cam-1","reason":"record"}"""),
            recording("""{"uniqueId":"cam-9","deviceId":"cam-9","reason":"motionRecord"}"""))

        presenter.refreshRecordings(day)
        // With no filter and multi-location off, all three recordings pass, in their original
        // order.
        assertEquals(listOf("cam-1", "cam-1", "cam-9"), shown.last())

        app.libFilter = LibFilter().apply { addTriggerTypeToShow(RecordingTriggerType.MOTION) }
        // The motion-only filter drops cam-1's manual recording, which leaves cam-1 and cam-9.
        presenter.refreshRecordings(day)
        assertEquals(listOf("cam-1", "cam-9"), shown.last())

        VuezoneModel.setSupportsMultiLocation(true)
        // With multi-location on, the location check also applies: cam-9 is not in "home", so only
        // cam-1 remains.
        presenter.refreshRecordings(day)
        assertEquals(listOf("cam-1"), shown.last())
        presenter.unbind()
    }

    @Test
    fun recordingLabelFallsBackFromFacesToObjectsToTheTrigger() {
        val text = RecordingDetectionTextAdapter(app)
        fun label(json: String) = text.getDetectionText(recording(json))
        val person = app.getString(CR.string.Person)
        val vehicle = app.getString(R.string.string_video_detection_vehicle_detected_text)

        // Faces take priority: objCategories gives "Person, Vehicle", and the second, lower-case
        // "person" is not repeated.
        assertEquals("$person, $vehicle", label("""{"reason":"motionRecord","objCategories":["Person","Vehicle","person"]}"""))
        // With no list, the single objCategory is used.
        assertEquals(vehicle, label("""{"reason":"motionRecord","objCategory":"Vehicle"}"""))
        // With no detected objects, the label falls back to the trigger's filter label.
        assertEquals(app.getString(CR.string.filter_label_motion), label("""{"reason":"motionRecord"}"""))
        assertEquals(app.getString(CR.string.filter_label_sound), label("""{"reason":"audioSnapshot"}"""))
        assertEquals(app.getString(CR.string.cw_missed), label("""{"reason":"missedCall"}"""))
        // A reason with no known trigger is shown as its raw string.
        assertEquals("geofence", label("""{"reason":"geofence"}"""))
    }
}

/*
 * Checks the location time zone picker's presenter and the phone-zone lookup against a fixed list
 * of five zones set on the shared model. The presenter is driven through a proxy view that records
 * each call's name and first argument, so the test can assert the order of calls and what is
 * handed back. Each zone's label carries its GMT offset, which the offset parsing and the
 * nearest-offset match read. The model's list and the JVM's default zone are process-wide state,
 * so they are reset after each test.
 */
package com.lansalor.app.settings.timezone

import android.os.Looper
import com.lansalor.app.settings.timezone.domain.interactor.ChangeLocationTimeZoneInteractor
import com.lansalor.app.settings.timezone.factory.TimeZoneEntityFactory
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.locations.domain.model.LocationTimeZone
import java.lang.reflect.Proxy
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimeZoneSelectedPresenterTest {

    /**
     * Captured at construction, before any test changes the default, so restoreZone can put it
     * back.
     */
    private val defaultZone = TimeZone.getDefault()
    private val zones = listOf(
        NetgearTimeZone("America/Chicago", "CST6CDT,M3.2.0,M11.1.0", "(GMT-06:00) Central Time (US & Canada)"),
        NetgearTimeZone("America/New_York", "EST5EDT,M3.2.0,M11.1.0", "(GMT-05:00) Eastern Time (US & Canada)"),
        NetgearTimeZone("Etc/UTC", "UTC0", "(GMT) Coordinated Universal Time"),
        NetgearTimeZone("Asia/Karachi", "PKT-5", "(GMT+05:00) Islamabad"),
        NetgearTimeZone("Asia/Calcutta", "IST-5:30", "(GMT+05:30) Chennai, Mumbai"))

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
        VuezoneModel.setTimeZones(null)
    }

    @Test
    fun pickerListsTheZonesSelectsTheCallersZoneAndHandsTheChoiceBack() {
        VuezoneModel.setTimeZones(zones)
        val calls = mutableListOf<Pair<String, Any?>>()
        // Every view method lands in this handler, recording its name and first argument (or null
        // when it has none).
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SettingsTimeZoneView::class.java)) { _, method, args ->
            calls += method.name to args?.firstOrNull()
            // Boolean methods need a non-null return, because a proxy returning null for a
            // primitive type throws NullPointerException.
            if (method.returnType == java.lang.Boolean.TYPE) false else null
        } as SettingsTimeZoneView
        val presenter = TimeZoneSelectedPresenter(
            SettingsTimeZoneScreenParams.TimeZonePicker(LocationTimeZone("EST5EDT,M3.2.0,M11.1.0", "America/New_York")),
            TimeZoneEntityFactory.create(), ChangeLocationTimeZoneInteractor.create())

        presenter.bind(view)
        // Runs the loading work posted to the main looper, so all five calls are recorded before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("setTimeZoneSelectedListener", "startLoading", "stopLoading", "displayTimeZones", "selectTimeZone"),
            calls.map { it.first })
        // 1 is America/New_York's index in zones, the zone that the screen was opened with.
        assertEquals(1, calls.last().second)

        presenter.onTimeZoneSelected(zones[0])
        // The chosen zone goes back as a LocationTimeZone built from the entry's posix string and
        // location.
        assertEquals("finish" to LocationTimeZone("CST6CDT,M3.2.0,M11.1.0", "America/Chicago"), calls.last())
    }

    @Test
    fun thePhonesZoneIsMatchedByCityThenByNearestOffset() {
        VuezoneModel.setTimeZones(zones)

        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        assertEquals("America/New_York", TimeZoneUtils.findTimeZone()?.location)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        // Asia/Kolkata is not in the list; the expected Asia/Calcutta entry's +05:30 label is
        // nearer its offset than Karachi's +05:00.
        assertEquals("Asia/Calcutta", TimeZoneUtils.findTimeZone()?.location)
        TimeZone.setDefault(TimeZone.getTimeZone("America/Indiana/Knox"))
        // America/Indiana/Knox is not listed either and is expected to land on the Chicago entry.
        assertEquals("America/Chicago", TimeZoneUtils.findTimeZone()?.location)

        // −(3×60 + 30) = −210 minutes.
        assertEquals(-210, TimeZoneUtils.getGMTOffsetInMinutesFromString("(GMT-03:30) Newfoundland"))
        // A label with no offset after GMT gives null, not 0.
        assertEquals(null, TimeZoneUtils.getGMTOffsetInMinutesFromString("(GMT) Coordinated Universal Time"))
    }
}

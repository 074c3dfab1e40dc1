/*
 * Builds one day's TimelineDayPlaylists from a single playlist entry that has no time-zone field,
 * and checks that the entry takes the JVM's default time zone.
 */
package com.lansalor.devices.timeline

import java.util.TimeZone
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimelineDayPlaylistsTest {

    @Test
    fun playlistWithoutTimeZoneIsKeptInTheDevicesZone() {
        val day = TimelineDayPlaylists("20240101",
            JSONArray("""[{"url": "https://example.invalid/a.mp4", "u": 1704103200000, "d": 60}]"""))

        assertEquals(1, day.listPlaylists.size)
        assertEquals(TimeZone.getDefault(), day.listPlaylists[0].timeZone)
    }
}

/*
 * Round-trips mute windows between configuration objects and their JSON, for the account and per
 * location, with times in milliseconds. A window counts as muted while the current time lies
 * between its "from" and "to". The second test shows that an answer missing either bound reads as
 * not muted.
 */
package com.lansalor.app.arlosmart.mute.domain

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import standin.JvmLogging

class MuteConfigurationJsonParserTest {

    @get:Rule
    val logging = JvmLogging()

    /**
     * One timestamp is taken per test, so written and read-back values compare exactly.
     */
    private val now = System.currentTimeMillis()

    @Test
    fun muteWindowSentToTheServerIsReadBackTheSame() {
        val account = MuteConfigurationJsonParser().convert(MuteConfiguration(now, now + 3_600_000).toJsonObject())
        assertEquals(now, account.startMillis)
        assertEquals(now + 3_600_000, account.finishMillis)
        assertTrue(account.isMuted())

        val locations = LocationMuteConfigurationJsonParser().convert(JSONObject(
            """{"alerts":{"home":{"from":$now,"to":${now + 60_000}},"cabin":{"from":1,"to":2}}}"""))
        // Locations come back in the order the JSON lists them.
        assertEquals(listOf("home", "cabin"), locations.keys.toList())
        assertEquals("home", locations.getValue("home").locationId)
        assertTrue(locations.getValue("home").isMuted())
        // Cabin's window spans the first two milliseconds of the epoch, long past, so it is not
        // muted.
        assertFalse(locations.getValue("cabin").isMuted())
        // Serialises home's configuration and parses it back, expecting the same finish time.
        assertEquals(locations.getValue("home").finishMillis, LocationMuteConfigurationJsonParser()
            .convert(locations.getValue("home").toJsonObject()).getValue("home").finishMillis)
    }

    @Test
    fun incompleteMuteAnswerMeansNotMuted() {
        // The account entry has "from" but no "to".
        val broken = JSONObject("""{"alerts":{"all":{"from":$now}}}""")
        assertFalse(MuteConfigurationJsonParser().convert(broken).isMuted())
        assertFalse(MuteConfigurationJsonParser().convert(JSONObject()).isMuted())

        val oneBrokenLocation = JSONObject("""{"alerts":{"home":{"from":$now,"to":${now + 60_000}},"cabin":{"to":5}}}""")
        // One location missing "from" empties the whole result, not just that entry.
        assertTrue(LocationMuteConfigurationJsonParser().convert(oneBrokenLocation).isEmpty())
    }
}

/*
 * Checks how a network feed event becomes the stored event, and how clip durations are parsed into
 * seconds.
 */
package com.lansalor.feed.database.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import com.lansalor.feed.network.model.Event as NetworkEvent
import com.lansalor.feed.network.model.MediaMeta as NetworkMediaMeta
import standin.JvmLogging

class EventConverterTest {

    @get:Rule
    val logging = JvmLogging()

    @Test
    fun feedEventFromTheServerIsStoredUnderAKeyAndKeepsValidMediaMeta() {
        val stored = convertToDatabaseEvent(
            NetworkEvent(eventId = "e1", deviceId = "d2", utcCreatedDate = 1000, name = "Front",
                mediaMeta = NetworkMediaMeta(bitRate = "800", width = "1920", codecTagString = "avc1", height = "1080"))
        )
        // With no feedId from the server, the key is built as eventId!deviceId!utcCreatedDate,
        // here e1, d2 and 1000.
        assertEquals("e1!d2!1000", stored.feedId)
        assertEquals("Front", stored.name)
        assertEquals(MediaMeta(bitRate = 800, codecTagString = "avc1", height = 1080, width = 1920), stored.mediaMeta)

        // A feedId that the server does send is kept as it is instead of a built key.
        assertEquals("f-9", convertToDatabaseEvent(NetworkEvent(feedId = "f-9", eventId = "e1", utcCreatedDate = 1)).feedId)
        val badMeta = convertToDatabaseEvent(
            NetworkEvent(eventId = "e1", utcCreatedDate = 1, mediaMeta = NetworkMediaMeta(bitRate = "fast", width = "1920", height = "1080"))
        )
        // A single media field that is not a number, bitRate "fast", drops the whole mediaMeta to
        // null rather than keeping the valid width and height.
        assertNull(badMeta.mediaMeta)
    }

    @Test
    fun clipDurationIsReadAsSeconds() {
        // Hours, minutes and seconds are added up: 1*3600 + 2*60 + 3 = 3723, while unparsable text
        // and null both give 0.
        assertEquals(3723L, convertDurationToLong("01:02:03"))
        assertEquals(0L, convertDurationToLong("soon"))
        assertEquals(0L, convertDurationToLong(null))
    }
}

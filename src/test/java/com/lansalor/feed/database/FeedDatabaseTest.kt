/*
 * Checks that an event written through the DAO of the database that FeedDatabaseFactory builds
 * reads back equal under its feed key, nested MediaMeta included.
 */
package com.lansalor.feed.database

import com.lansalor.feed.database.model.Event
import com.lansalor.feed.database.model.MediaMeta
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedDatabaseTest {

    @Test
    fun eventInsertedThroughTheDaoOfTheAppsDatabaseIsReadBack() = runBlocking {
        @Suppress("DEPRECATION")
        val dao = FeedDatabaseFactory(RuntimeEnvironment.getApplication()).create().feedDatabaseDao
        val event = Event(
            feedId = "e1!d2!1000", eventId = "e1", locationId = "loc-1", utcCreatedDate = 1000L,
            deviceId = "d2", type = "motion", hideForMe = false,
            mediaMeta = MediaMeta(bitRate = 800, height = 720, width = 1280)
        )

        dao.insertEvent(event)

        // The lookup key is the feedId set above, so this equality covers every field the event
        // was built with, not only the key.
        assertEquals(event, dao.getEvent("e1!d2!1000"))
    }
}

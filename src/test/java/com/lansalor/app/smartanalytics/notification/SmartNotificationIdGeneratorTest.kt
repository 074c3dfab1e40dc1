/*
 * Checks SmartNotificationIdGenerator, which issues notification ids from a closed range, each
 * tied to an optional collapse key, and records the ids in use in a SmartNotificationIdDataStore.
 * A full pool reuses the least recently issued id, and a removed id becomes free again. A new
 * generator reading the same store after init carries on from the stored ids.
 */
package com.lansalor.app.smartanalytics.notification

import com.lansalor.app.smartanalytics.notification.CollapsingNotificationIdGenerator.Status
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import standin.JvmLogging

class SmartNotificationIdGeneratorTest {

    @get:Rule
    val logging = JvmLogging()

    private class MemoryStore : SmartNotificationIdDataStore {
        override var arloSmartNotificationsIds: Map<Int, String?> = emptyMap()
    }

    @Test
    fun aFullPoolReusesTheOldestId() {
        // The range 100..102 is inclusive, so three ids fit and the fourth request must reuse one.
        val generator = SmartNotificationIdGenerator(100, 102, MemoryStore()).apply { init() }

        assertEquals(CollapsingNotificationIdGenerator.Result(100, Status.FREE), generator.nextId("a"))
        assertEquals(CollapsingNotificationIdGenerator.Result(101, Status.FREE), generator.nextId(null))
        assertEquals(CollapsingNotificationIdGenerator.Result(102, Status.FREE), generator.nextId("b"))
        // 100 is the least recently issued id
        assertEquals(CollapsingNotificationIdGenerator.Result(100, Status.OCCUPIED), generator.nextId("c"))

        generator.onNotificationRemoved(102)
        // Once 102 is removed it is free again, so it is issued as FREE instead of another
        // occupied id being reused.
        assertEquals(CollapsingNotificationIdGenerator.Result(102, Status.FREE), generator.nextId(null))
    }

    @Test
    fun idsInUseSurviveARestartThroughTheStore() {
        val store = MemoryStore()
        SmartNotificationIdGenerator(100, 130, store).apply {
            init()
            nextId("a")
            nextId(null)
        }
        assertEquals(mapOf(100 to "a", 101 to null), store.arloSmartNotificationsIds)

        val restarted = SmartNotificationIdGenerator(100, 130, store).apply { init() }
        // Key a matches the stored entry for 100, giving COALESCED on 100. The new key z skips the
        // stored 100 and 101 and gets 102.
        assertEquals(CollapsingNotificationIdGenerator.Result(100, Status.COALESCED), restarted.nextId("a"))
        assertEquals(CollapsingNotificationIdGenerator.Result(102, Status.FREE), restarted.nextId("z"))
    }
}

/*
 * Checks how GCMMessage.parseMessage reads a push payload map into typed fields, and how
 * notificationId is chosen. Each payload is parsed into a new message built on a
 * PushNotificationIdFactory whose smart and doorbell stores start empty. The alert is read from a
 * JSON string under either aps or alert. Values that cannot be read in simple fields become -1,
 * null or empty. Broken sipCallInfo instead makes parsing throw.
 */
package com.lansalor.app.gcmutils

import com.lansalor.app.smartanalytics.notification.DoorbellNotificationIdDataStore
import com.lansalor.app.smartanalytics.notification.PushNotificationIdFactory
import com.lansalor.app.smartanalytics.notification.SmartNotificationIdDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GCMMessageTest {

    private val idFactory = PushNotificationIdFactory(
        object : SmartNotificationIdDataStore {
            override var arloSmartNotificationsIds: Map<Int, String?> = emptyMap()
        },
        object : DoorbellNotificationIdDataStore {
            override val doorbellNotificationsIds: Set<Int> = emptySet()
        }
    )

    /**
     * Each call parses a new message from the given key/value pairs.
     */
    private fun parse(vararg data: Pair<String, String>) = GCMMessage(idFactory).apply { parseMessage(mapOf(*data)) }

    @Test
    fun smartPushPayloadIsReadIntoTheMessage() {
        val gcm = parse(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Front","Home"],"pn-loc-key":"alertSurePerson",
                "title-loc-key":"%@ at %@","title-loc-args":["Cam","Home"],"emergencyId":"em-1"}}""",
            "arlo_action" to "arlo2", "userId" to "u1", "utcCreatedDate" to "1700000000000", "count" to "3",
            "category" to "person", "region" to "North East", "uniqueId" to "u1_d9", "CollapseId" to "c1",
            "recordingId" to "rec-4", "pnTriggerTS" to "1700000000001", "locationId" to "loc-1"
        )

        assertEquals(GCMMessage.ARLO_ACTION.Arlo2, gcm.arloAction)
        assertEquals("u1", gcm.userId)
        assertEquals(1700000000000L, gcm.utcCreatedDate)
        assertEquals(3, gcm.count)
        // The region's space is removed: "North East" becomes "NorthEast".
        assertEquals("NorthEast", gcm.smartRegion)
        assertEquals("c1", gcm.collapseId)
        assertEquals(1700000000001L, gcm.pnTriggerTimeStamp)
        assertEquals(GCMMessage.PnLocKey.alertSurePerson, gcm.alert.pnLocKey)
        assertEquals(listOf("Front", "Home"), gcm.alert.listLocParameters)
        assertEquals("em-1", gcm.alert.emergencyId)
        // The title template's %@ markers are filled in order from title-loc-args, and a null
        // context still gives the result.
        assertEquals("Cam at Home", gcm.getLocalizedTitle(null))
    }

    @Test
    fun badFieldsOfAPushAreSkippedButBrokenCallInfoFailsTheMessage() {
        val gcm = parse(
            "count" to "many", "utcCreatedDate" to "yesterday", "arlo_action" to "Arlo7",
            "alert" to """{"loc-key":"alert_other","loc-args":"not-a-list","pn-loc-key":"noSuchKey"}"""
        )
        // An unreadable count becomes -1 and an unreadable date becomes null, and an unknown
        // action or pn-loc-key also becomes null instead of failing.
        assertEquals(-1, gcm.count)
        assertNull(gcm.utcCreatedDate)
        assertNull(gcm.arloAction)
        assertNull(gcm.alert.pnLocKey)
        assertTrue(gcm.alert.listLocParameters.isEmpty())
        // Loc-args that are not a list leave no parameters, and with a null context the message is
        // the bare loc-key.
        assertEquals("alert_other", gcm.getLocalizedMessage(null))

        val failed = runCatching { parse("sipCallInfo" to "{broken") }
        // Unlike the fields above, unreadable sipCallInfo makes parseMessage throw.
        assertTrue(failed.isFailure)
    }

    @Test
    fun notificationIdFollowsCategoryThenLocKeyThenAction() {
        // A category wins over the action: with category person the id is 0, though Arlo6 alone
        // gives 6.
        assertEquals(0, parse("category" to "person", "arlo_action" to "Arlo6").notificationId)
        // With no category, the geofencing pn-loc-key wins over the action and gives its fixed id.
        assertEquals(
            PushNotificationIdFactory.GEOFENCING_CHANGE_NOTIFICATION_ID,
            parse("alert" to """{"pn-loc-key":"alertGeofencingChanged"}""", "arlo_action" to "Arlo6").notificationId
        )
        assertEquals(6, parse("arlo_action" to "Arlo6").notificationId)

        val general = parse("userId" to "u1")
        val id = general.notificationId
        // With no category, key or action, the id comes from the general pool.
        assertTrue(id in PushNotificationIdFactory.generalNotificationPoolStart..PushNotificationIdFactory.generalNotificationPoolEnd)
        // Reading it again returns the same id, while a new message with the same payload gets a
        // different one.
        assertEquals(id, general.notificationId)
        assertTrue(parse("userId" to "u1").notificationId != id)
    }
}

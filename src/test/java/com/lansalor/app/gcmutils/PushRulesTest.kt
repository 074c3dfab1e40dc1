/*
 * Each test signs in, delivers messages with PushHost.receive, and checks what the notification
 * manager holds. Messages that no processor takes must post nothing, counted through posted() so
 * that group summaries count too. Two smart messages with the same CollapseId must leave one
 * visible notification.
 */
package com.lansalor.app.gcmutils

import com.lansalor.app.gcmutils.PushHost.posted
import com.lansalor.app.gcmutils.PushHost.receive
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/** The rules by which MessageReceivingUtils routes a push message, or drops it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.PushRulesTest"])
class PushRulesTest {

    /**
     * Clears the shared notification state and signs out before each test.
     */
    @Before
    fun fresh() = PushHost.freshStart()

    @Test
    fun messagesThatNoProcessorTakesAreDroppedWithoutANotification() {
        // The signed-in user is the one the other push tests address as U1, so the messages for U2
        // below belong to someone else.
        StartedApp.mainScreen()
        // No known type: no user, category, action or call.
        receive("aps" to """{"alert":{"loc-key":"alert_arlo1"}}""", "someKey" to "someValue")
        // A smart message for another user.
        receive("aps" to """{"alert":{"loc-key":"alert_arlo1"}}""", "userId" to "U2", "category" to "person", "uniqueId" to "U2_CAM")
        // A new-login message for another user.
        receive("aps" to """{"alert":{"pn-loc-key":"notifyNewLogin"}}""", "userId" to "U2")
        // posted() includes group summaries, so a lone summary left by a dropped message would
        // also fail this test.
        assertEquals(0, posted().size)
    }

    @Test
    fun smartMessagesWithTheSameCollapseIdShareOneNotification() {
        StartedApp.mainScreen()
        val message = arrayOf(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Front door"]}}""",
            "userId" to "U1", "category" to "person", "uniqueId" to "U1_CAM1", "locationId" to "L1", "CollapseId" to "same"
        )
        // receive waits only until some notification shows.
        receive(*message)
        // The first message already satisfies that wait, so this call returns without waiting for
        // its own notification.
        receive(*message)
        assertEquals(1, PushHost.shown().size)
    }
}

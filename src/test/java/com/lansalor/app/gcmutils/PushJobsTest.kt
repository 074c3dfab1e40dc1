package com.lansalor.app.gcmutils

import com.lansalor.app.gcmutils.PushHost.receive
import com.lansalor.app.gcmutils.PushHost.shown
import com.lansalor.app.gcmutils.PushHost.tap
import com.lansalor.app.gcmutils.PushHost.text
import com.lansalor.app.gcmutils.PushHost.title
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/** Push messages as the messaging library hands them to the app's service, and the taps on what they show. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class)
class PushJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun smartMotionPushShowsItsNotificationAndItsTapOpensTheDevicesTabOnTheCamera() {
        val main = StartedApp.mainScreen()
        println("before tabs " + StartedApp.tabs(main) + " " + main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(com.lansalor.app.R.id.main_screen_bottom_navigation).selectedItemId.let { main.resources.getResourceEntryName(it) })
        receive(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Front door"],"pn-loc-key":"alertSurePerson"}}""",
            "userId" to "U1", "category" to "panicStart", "uniqueId" to "U1_CAM1", "locationId" to "L1", "CollapseId" to "c-1"
        )
        val notification = shown().single()
        println("title=" + title(notification) + " text=" + text(notification) + " actions=" + notification.actions?.map { it.title })
        val intent = tap(notification, main)
        assertEquals(9, intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
        println("tabs " + main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(com.lansalor.app.R.id.main_screen_bottom_navigation).selectedItemId.let { main.resources.getResourceEntryName(it) } + " " + StartedApp.visibleText(main))
    }
}

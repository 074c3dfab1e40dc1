package com.lansalor.app.smartanalytics

import com.lansalor.app.gcmutils.PushHost
import com.lansalor.app.gcmutils.PushHost.action
import com.lansalor.app.gcmutils.PushHost.receive
import com.lansalor.app.gcmutils.PushHost.shown
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/** The action buttons of smart notifications, run as Android runs their services and WorkManager their work. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class)
class SmartActionJobsTest {

    @Before
    fun fresh() {
        PushHost.freshStart()
        PushHost.startWorkManager()
    }

    @Test
    fun modeOffActionOfADelayedArmingPushSetsStandby() {
        StartedApp.mainScreen()
        PushHost.backEnd("PUT", "/automation/v3/activeMode?locationId=L1", """{"modeId":"armAway"}""")
        receive(
            "aps" to """{"alert":{"loc-key":"alert_mode","pn-loc-key":"alertModeChangeDelay"}}""",
            "userId" to "U1", "category" to "modeChangeDelay", "locationId" to "L1", "uniqueId" to "U1_HUB"
        )
        val notification = shown().single()
        println("actions=" + notification.actions?.map { it.title })
        org.robolectric.shadows.ShadowLog.stream = System.out
        action(notification, "Mode off").actionIntent.send()
        PushHost.runStartedService(ArloSmartActionService::class.java)
        StartedApp.waitFor(10_000) { PushHost.backEnd("GET", "/automation/v3/activeMode?locationId=L1").contains("standby") }
        println(PushHost.backEnd("GET", "/automation/v3/activeMode?locationId=L1"))
        assertTrue(PushHost.backEnd("GET", "/automation/v3/activeMode?locationId=L1").contains("\"modeId\":\"standby\""))
    }
}

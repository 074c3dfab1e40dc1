/*
 * Runs whole push-notification flows against a local back end. Each test reaches the main screen
 * and feeds a push through PushHost.receive. It then finds the posted notification's action by its
 * visible label, sends that action's intent, runs the service the intent started, and polls the
 * back end until the change appears. Assertions read the back end's REST state for location L1
 * through backEnd, so they observe server state rather than the UI. The order receive, shown,
 * action, send, runStartedService matters, because the service has only been started once the
 * intent is sent.
 */
package com.lansalor.app.smartanalytics

import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.lansalor.app.R
import com.lansalor.app.gcmutils.PushHost
import com.lansalor.app.gcmutils.PushHost.action
import com.lansalor.app.gcmutils.PushHost.backEnd
import com.lansalor.app.gcmutils.PushHost.posted
import com.lansalor.app.gcmutils.PushHost.receive
import com.lansalor.app.gcmutils.PushHost.shown
import com.lansalor.app.siren.SirenConfirmationActivity
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionActivity
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionService
import com.lansalor.app.arlosmart.zonereadjustment.IgnoreActivityZoneReadjustmentService
import com.lansalor.app.gcmutils.NotificationCategory
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.panic.interactor.HasEnabledSirenDevicesInteractor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.backend.LocalBackEnd
import com.lansalor.emergencyresponse.R as ER

/**
 * The action buttons of smart notifications: Android runs the service that an action's intent
 * names, and WorkManager the work that the service hands on; the back end keeps what they change.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SmartActionJobsTest"])
class SmartActionJobsTest {

    @Before
    fun fresh() {
        // Each test relies on shown().single() and posted() seeing only its own push, which needs
        // a fresh start before every test.
        PushHost.freshStart()
    }

    /**
     * Returns the raw JSON body as a string; the tests match substrings such as "modeId":"standby"
     * rather than parsing it.
     */
    private fun activeMode() = backEnd("GET", "/automation/v3/activeMode?locationId=L1")

    private fun panicState() = backEnd("GET", "/automation/v3/panicState?locationId=L1")

    @Test
    fun modeOffActionOfADelayedArmingPushSetsStandby() {
        val app = RuntimeEnvironment.getApplication()
        StartedApp.mainScreen()
        // The system is being armed (from another phone); its exit delay runs.
        backEnd("PUT", "/automation/v3/activeMode?locationId=L1", """{"modeId":"armAway"}""")
        // The category modeChangeDelay is what makes this push a delayed-arming notification with
        // a mode-off action.
        receive(
            "aps" to """{"alert":{"loc-key":"alert_other"}}""",
            "userId" to "U1", "category" to "modeChangeDelay", "locationId" to "L1", "uniqueId" to "U1_HUB"
        )
        val notification = shown().single()
        // action matches a button by its title, so the expected label comes from the app's string
        // resources rather than a literal.
        action(notification, app.getString(R.string.mode_off)).actionIntent.send()
        // Sending the intent only queues the service start. runStartedService executes it, and
        // without this step the mode would never change.
        PushHost.runStartedService(ArloSmartActionService::class.java)
        // The change reaches the back end asynchronously, so the test polls for up to 10,000 ms.
        // The final assertion then passes the body as its failure message.
        StartedApp.waitFor(10_000) { activeMode().contains("\"modeId\":\"standby\"") }
        assertTrue(activeMode(), activeMode().contains("\"modeId\":\"standby\""))
    }
    @Test
    fun deactivateActionOfAPanicPushEndsTheAudibleEmergency() {
        val app = RuntimeEnvironment.getApplication()
        StartedApp.mainScreen()
        // The location is first put into an audible panic, so the push's deactivate action has an
        // emergency to end.
        backEnd("PUT", "/automation/v3/panicState?locationId=L1", """{"audibleEmergency":"panic","silentEmergency":"none","triggerId":"manual"}""")
        receive(
            "aps" to """{"alert":{"loc-key":"alert_other"}}""",
            "userId" to "U1", "category" to "panicStart", "locationId" to "L1", "uniqueId" to "U1_HUB"
        )
        val notification = shown().single()
        action(notification, app.getString(R.string.emergencyScreen_deactivateButton_label)).actionIntent.send()
        PushHost.runStartedService(ArloSmartActionService::class.java)
        // The wait only checks that panic is gone. The assertion then requires the value none, so
        // any other emergency state still fails.
        StartedApp.waitFor(10_000) { !panicState().contains("\"audibleEmergency\":\"panic\"") }
        assertTrue(panicState(), panicState().contains("\"audibleEmergency\":\"none\""))
    }

    @Test
    fun dismissingTheLastNotificationOfADeviceRemovesItsGroupSummary() {
        StartedApp.mainScreen()
        receive(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Front door"]}}""",
            "userId" to "U1", "category" to "person", "uniqueId" to "U1_CAM1000002", "locationId" to "L1", "CollapseId" to "c-dismiss"
        )
        // One push produces two postings: the notification and its group summary, which the cancel
        // below tells apart by FLAG_GROUP_SUMMARY.
        assertEquals(2, posted().size)
        val notification = shown().single()
        // The user swipes the notification away: the shade removes it and sends its delete intent.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only the child notification is cancelled, by tag and id, as the shade would do. The
        // summary stays until the service handles the delete intent.
        manager.activeNotifications.first { it.notification.flags and Notification.FLAG_GROUP_SUMMARY == 0 }.let { manager.cancel(it.tag, it.id) }
        notification.deleteIntent.send()
        PushHost.runStartedService(ArloSmartActionService::class.java)
        // A count of zero shows the service also removed the group summary once the device had no
        // notification left.
        assertEquals(0, posted().size)
    }

    @Test
    fun resumeActionOfAPausedSecurityActionPushResumesTheSensor() {
        val app = RuntimeEnvironment.getApplication()
        StartedApp.mainScreen()
        receive(
            "aps" to """{"alert":{"loc-key":"alert_other"}}""",
            "userId" to "U1", "category" to NotificationCategory.SECURITY_ACTION_PAUSED.key, "uniqueId" to "U1_SN1000001", "locationId" to "L1"
        )
        val notification = shown().single()
        // The resume button's label comes from the shared common resources module, not the app's
        // own R.
        action(notification, app.getString(com.lansalor.commonresources.R.string.notifyResumeSecurityActionRich)).actionIntent.send()
        PushHost.runStartedService(ArloSmartActionService::class.java)
        // properties gains an active object only once the hub applies the resume, so the wait keys
        // on its presence. The next line then checks its mode.
        StartedApp.waitFor(10_000) { LocalBackEnd.properties("SN1000001").has("active") }
        // The sensor's hub took the resume: its security action is active again.
        assertEquals("true", LocalBackEnd.properties("SN1000001").getAsJsonObject("active").get("mode").asString)
    }

    @Test
    fun sirenActionOfAMotionPushSoundsTheLocationsSirensOnceConfirmed() {
        val app = RuntimeEnvironment.getApplication()
        val main = StartedApp.mainScreen()
        // The Emergency tab loads the location's emergency settings, with the sirens they enable.
        StartedApp.tapTab(main, "Emergency")
        // Both waits make sure the location's emergency settings are loaded and that it has
        // enabled sirens before the push arrives.
        StartedApp.waitFor { main.findViewById<View>(ER.id.sirenAction)?.isShown == true }
        StartedApp.waitFor { StartedApp.appCall { HasEnabledSirenDevicesInteractor(RoutinesModule.getPanicRepository("L1"))() } }
        receive(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Driveway"]}}""",
            "userId" to "U1", "category" to "motion", "uniqueId" to "U1_CAM1000001", "locationId" to "L1"
        )
        val notification = shown().single()
        action(notification, app.getString(com.lansalor.commonresources.R.string.trigger_arlo_siren)).actionIntent.send()
        // Unlike the other actions, this one opens ArloSmartActionActivity, which leads on to
        // SirenConfirmationActivity. The siren only sounds after that screen's dialog is confirmed
        // with its positive button.
        StartedApp.start(PushHost.nextStarted(), ArloSmartActionActivity::class.java)
        StartedApp.next(SirenConfirmationActivity::class.java)
        StartedApp.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // WorkManager runs the siren work once the phone is online: the location's sirens sound.
        StartedApp.waitFor { panicState().contains("\"audibleEmergency\":\"siren\"") }
        assertTrue(panicState(), panicState().contains("\"audibleEmergency\":\"siren\""))
    }

    /**
     * A pending readjustment shows as a true activityZoneReadjustment flag in the subscription's
     * smart features; the test expects it true at the start and false after the ignore.
     */
    private fun readjustmentPending() =
        backEnd("GET", "/users/subscription/smart/features").contains("\"activityZoneReadjustment\":true")

    @Test
    fun ignoreActionOfAZoneReadjustmentPushEndsTheDevicesPendingReadjustment() {
        val app = RuntimeEnvironment.getApplication()
        StartedApp.mainScreen()
        assertTrue(readjustmentPending())
        // This push has no category. The readjustment key travels as pn-loc-key inside aps.
        receive("aps" to """{"alert":{"loc-key":"alert_other","pn-loc-key":"alertAZReAdjustment"}}""", "userId" to "U1", "uniqueId" to "U1_CAM3000001")
        val notification = shown().single()
        action(notification, app.getString(com.lansalor.commonresources.R.string.aff91fc024bdbdaf63ddfb64cff2a6b2a)).actionIntent.send()
        // This action starts IgnoreActivityZoneReadjustmentService rather than
        // ArloSmartActionService, so that is the service run here.
        PushHost.runStartedService(IgnoreActivityZoneReadjustmentService::class.java)
        StartedApp.waitFor(10_000) { !readjustmentPending() }
        assertFalse(readjustmentPending())
    }
}

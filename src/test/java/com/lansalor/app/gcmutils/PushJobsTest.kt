/*
 * Each test signs in to the main screen, hands one push message to the app's messaging service
 * through PushHost.receive, and checks the one notification that shows. It then taps the
 * notification through PushHost.tap, which runs the trampoline and launcher activities and passes
 * the launcher's intent into the main screen that is already open. The token test instead drives
 * the messaging library's new-token broadcast and reads the phone's smart device back from the
 * back end. The notifications' shared instance and StartedApp carry state from test to test, so
 * every test relies on the reset in fresh().
 */
package com.lansalor.app.gcmutils

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.gson.JsonParser
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lansalor.app.R
import com.lansalor.app.gcmutils.PushHost.nextStarted
import com.lansalor.app.gcmutils.PushHost.receive
import com.lansalor.app.gcmutils.PushHost.shown
import com.lansalor.app.gcmutils.PushHost.tap
import com.lansalor.app.gcmutils.PushHost.text
import com.lansalor.app.gcmutils.PushHost.title
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.DeviceIdentifierUtils
import com.lansalor.helpcenter.ui.HelpCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PlayServicesCloudMessaging
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * Push messages of each kind that the app's processors handle, as the messaging library hands
 * them to the app's service; the notification each shows, and where a tap on it leads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.PushJobsTest"])
class PushJobsTest {

    /**
     * Runs before each test, so that shown().single() sees only the current test's notification
     * and the test starts signed out.
     */
    @Before
    fun fresh() = PushHost.freshStart()

    /**
     * Push registration from the start: after sign-in the back end holds this phone's smart device
     * with the push token that Play services gave the app; when Play services renew the token, the
     * messaging library hands the new one to the app's messaging service (bound by Android, as the
     * library delivers a new token), which sends it to the back end.
     */
    @Test
    fun signInSendsThePhonesPushTokenAndARenewedTokenReplacesIt() {
        // Signing in is what makes the app register its push token with the back end.
        StartedApp.mainScreen()
        // The back end keys the phone's smart device by this identifier; the test stops here if
        // the app has none.
        val phone = DeviceIdentifierUtils.getDeviceIdentifier()!!
        // The token reaches the back end after sign-in returns, so the test polls the back end
        // until pushToken stops being null.
        StartedApp.waitFor { pushToken(phone) != null }
        val token = pushToken(phone)!!
        // The token is the failure message, so a rejected token shows up in the report.
        assertTrue(token, PlayServicesCloudMessaging.gave(token))

        val renewed = PlayServicesCloudMessaging.renew(token)
        val app = RuntimeEnvironment.getApplication()
        // This is the intent the messaging library binds with, scoped to the app's package, to
        // reach the app's messaging service.
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // The service is only created, not started; its binder from onBind is what the bind below
        // hands back.
        val service = Robolectric.buildService(ArloFirebaseMessagingService::class.java, event).create().get()
        // Registers that binder for the event intent, so the library's bind reaches the real
        // service instead of failing.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(event,
            ComponentName(app, ArloFirebaseMessagingService::class.java), service.onBind(event))
        // FcmBroadcastProcessor handles a NEW_TOKEN intent as the library does on a token change:
        // it binds the messaging service and delivers the renewed token, which the app then sends
        // to the back end.
        FcmBroadcastProcessor(app).process(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", renewed))
        // The app sends the new token asynchronously, so the test polls the back end until it
        // holds the renewed value.
        StartedApp.waitFor { pushToken(phone) == renewed }

        assertEquals(renewed, pushToken(phone))
    }

    /** The push token of this phone's smart device as the back end keeps it (null before the phone sent one). */
    private fun pushToken(phone: String): String? =
        JsonParser.parseString(PushHost.backEnd("GET", "/users/locations/smartdevices")).asJsonObject.getAsJsonArray("data")
            .map { it.asJsonObject }.firstOrNull { it.get("uuid").asString == phone }?.get("pushToken")?.asString

    /**
     * Turns the bottom navigation's selected item id into its resource entry name, so tests
     * compare against names such as emergency_nav_graph instead of generated ints.
     */
    private fun selectedTab(main: MainScreenActivity) =
        main.findViewById<BottomNavigationView>(R.id.main_screen_bottom_navigation).selectedItemId
            .let { main.resources.getResourceEntryName(it) }

    @Test
    fun smartPanicPushShowsItsNotificationAndItsTapOpensTheEmergencyTab() {
        val main = StartedApp.mainScreen()
        // The text check below shows that the notification's text comes from pn-loc-key
        // (alertSurePerson), not from loc-key with its loc-args.
        receive(
            "aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Front door"],"pn-loc-key":"alertSurePerson"}}""",
            "userId" to "U1", "category" to "panicStart", "uniqueId" to "U1_CAM1", "locationId" to "L1", "CollapseId" to "c-1"
        )
        // single() fails when the message posted no visible notification or more than one; group
        // summaries are already filtered out by shown().
        val notification = shown().single()
        assertEquals(main.getString(R.string.app_name), title(notification))
        assertEquals(main.getString(R.string.alertSurePerson), text(notification))
        // The panic notification carries exactly one action button, the emergency screen's
        // deactivate label.
        assertEquals(listOf(main.getString(R.string.emergencyScreen_deactivateButton_label)), notification.actions.map { it.title })

        // The content intent goes through the smart trampoline before the launcher, and tap
        // follows both.
        val intent = tap(notification, main)
        // The extra defaults to 0 when it is absent, so a launcher intent without the smart action
        // fails here.
        assertEquals(9, intent.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
        // Checked after tap has resumed the main screen, since the tab is chosen from the
        // delivered intent.
        assertEquals("emergency_nav_graph", selectedTab(main))
    }

    @Test
    fun newLoginPushShowsItsNotificationAndItsTapOpensTheApp() {
        val main = StartedApp.mainScreen()
        // The message has no category, so the new-login text key alone decides how it is handled.
        receive("aps" to """{"alert":{"loc-key":"alert_other","pn-loc-key":"notifyNewLogin"}}""", "userId" to "U1")
        val notification = shown().single()
        assertEquals(main.getString(R.string.app_name), title(notification))
        val intent = tap(notification, main)
        assertTrue(intent.getBooleanExtra("com.lansalor.app.FLAG_CLOSE_SYSTEM_DIALOGS", false))
        // Intent does not override equals, so this passes only when the main screen has made the
        // delivered intent its own.
        assertEquals(main.intent, intent)
    }

    @Test
    fun helpCenterPushTapOpensTheMainScreenOnTheSupportCase() {
        val main = StartedApp.mainScreen()
        receive(
            "aps" to """{"alert":{"loc-key":"alert_other","pn-loc-key":"alertCaseUpdateFromAgent"}}""",
            "userId" to "U1", "caseId" to "case-7"
        )
        val notification = shown().single()
        assertEquals(main.getString(R.string.alertCaseUpdateFromAgent), text(notification))
        val intent = tap(notification, main)
        // The launcher's intent tells the main screen to jump to the help center case, carrying
        // the case id from the message.
        assertEquals("FAST_FORWARD_TO_HELP_CENTER_CASE", intent.getStringExtra("HELP_CENTER_FAST_FORWARD_TAG"))
        assertEquals("case-7", intent.getStringExtra("CASE_ID_BUNDLE_KEY"))
        // nextStarted now returns the activity that the main screen started after the tap, which
        // must be the help center.
        assertEquals(HelpCenterActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun modeFailPushTapOpensItsHelpArticle() {
        StartedApp.mainScreen()
        receive(
            "aps" to """{"alert":{"loc-key":"alert_other","kbArticle":"https://localhost/kb/mode-fail"}}""",
            "arlo_action" to "ArloModeFail"
        )
        val notification = shown().single()
        // The intent is sent directly rather than through tap, because it opens a view of the
        // article instead of the main screen.
        notification.contentIntent.send()
        val intent = nextStarted()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The view's data is the kbArticle URL from the message's alert.
        assertEquals(Uri.parse("https://localhost/kb/mode-fail"), intent.data)
    }

    @Test
    fun devicePushOfTheUserOpensTheMainScreenOnItsDevice() {
        val main = StartedApp.mainScreen()
        receive("aps" to """{"alert":{"loc-key":"alert_arlo1","loc-args":["Front door"]}}""", "userId" to "U1", "uniqueId" to "U1_CAM1")
        val notification = shown().single()
        assertEquals(main.getString(R.string.alert_arlo1, "Front door"), text(notification))
        // Repeats the check with the text as the failure message, so a wrongly formatted text
        // shows in the report.
        assertTrue(text(notification), text(notification).contains("Front door"))
        val intent = tap(notification, main)
        assertEquals("U1_CAM1", intent.getStringExtra("com.lansalor.app.UNIQUE_ID"))
    }

    /** A mode's name with a dollar sign fills its slot as it is (it is no regex replacement). */
    @Test
    fun modeFailPushShowsAModeNameWithADollarSignAsItIs() {
        StartedApp.mainScreen()
        // The two %@ slots are filled in order: Away $1 goes into the first and Front door into
        // the second.
        receive("aps" to """{"alert":{"loc-key":"Mode %@ could not be set on %@","loc-args":["Away $1","Front door"]}}""", "arlo_action" to "ArloModeFail")
        assertEquals("Mode Away $1 could not be set on Front door", text(shown().single()))
    }

    @Test
    fun pausedSecurityActionPushOffersToResumeIt() {
        val main = StartedApp.mainScreen()
        // The category value comes from the enum's key, so the test follows any change to that
        // key.
        receive(
            "aps" to """{"alert":{"loc-key":"alert_other"}}""",
            "userId" to "U1", "category" to NotificationCategory.SECURITY_ACTION_PAUSED.key, "uniqueId" to "U1_SENSOR1", "locationId" to "L1"
        )
        val notification = shown().single()
        // The action title comes from the shared common resources, not from the app's own R.
        assertEquals(
            listOf(main.getString(com.lansalor.commonresources.R.string.notifyResumeSecurityActionRich)),
            notification.actions.map { it.title }
        )
    }

    @Test
    fun emergencyResponsePushShowsItsNotification() {
        val main = StartedApp.mainScreen()
        // directDispatch holds its JSON as a string value inside the message data, like aps.
        receive(
            "aps" to """{"alert":{"loc-key":"alert_other"}}""", "userId" to "U1", "locationId" to "L1",
            "directDispatch" to """{"locationId":"L1","locationName":"Home","alarmId":"A1","alarmType":"POLICE",
                "alarmStatus":"ACTIVE","createdTime":1700000000000,"ownerId":"U1","alarmCreatedBy":"U1"}"""
        )
        val notification = shown().single()
        // Only the title is checked; the test shows that an emergency-response message posts a
        // notification.
        assertEquals(main.getString(R.string.app_name), title(notification))
    }
}

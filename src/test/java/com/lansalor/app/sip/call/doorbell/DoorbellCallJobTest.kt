/*
 * Runs doorbell calls end to end in the started app. A local SIP server holds the call, and a push
 * delivered to ArloFirebaseMessagingService names the SIP account. DoorbellCallsManager keeps a
 * handler per call id, and DoorbellCallNotificationService shows the ring. One test answers from
 * the notification and hangs up on the call screen. The other declines by swiping the notification
 * away, then sends a push without a password. Each test starts from a fresh app and an empty SIP
 * server, and waits on handler status, because that work does not finish within the call that
 * starts it.
 */
package com.lansalor.app.sip.call.doorbell

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import com.lansalor.app.R
import android.app.Notification
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.lansalor.app.gcmutils.ArloFirebaseMessagingService
import com.lansalor.app.gcmutils.PushHost
import com.lansalor.app.sip.call.doorbell.ui.DoorbellCallActivity
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.sip.SipServer

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DoorbellCallJobTest"])
class DoorbellCallJobTest {

    @Before
    fun fresh() {
        // Both resets run before each test, so no app state or server call carries over from an
        // earlier test.
        StartedApp.freshStart()
        SipServer.clear()
    }

    /** The doorbell's press: its call waits at the SIP server, and the back end's push names the SIP account to take it. */
    private fun press(callId: String) {
        // The call is placed before the push is sent, so it is already waiting at the server when
        // the app acts on the push.
        SipServer.call(callId, "sip:doorbell@127.0.0.1")
        // The payload carries the call id, password, server domain and port, the doorbell's unique
        // id and name, and no video; the notification and the call screen show that name.
        val push = RemoteMessage.Builder("push@127.0.0.1")
            .addData("sipCallInfo", """{"id":"$callId","password":"pw-$callId","domain":"127.0.0.1","port":5061,
                "uniqueId":"U1_DB1","deviceName":"Front Door","hasVideo":false}""")
            .build()
        // Hands the push straight to the messaging service's receive method.
        Robolectric.setupService(ArloFirebaseMessagingService::class.java).onMessageReceived(push)
    }

    /** The system's permission dialog: the user allows what the screen asked for. */
    private fun grantAsked(activity: Activity) {
        // fail throws, so the cast to Nothing only satisfies the elvis type; if no permission was
        // asked for, the test ends here.
        val request = shadowOf(activity).lastRequestedPermission ?: fail("No permission was asked for") as Nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // Grants the permissions in the shadow application first, then reports each requested
        // permission to the screen as granted, in the order it asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    @Test
    fun doorbellPushRingsAndTheCallScreenAnswersAndHangsUp() {
        StartedApp.mainScreen()

        press("call-1")
        // The handler reaches ringing only after the push is processed, so the test waits for that
        // before reading it.
        StartedApp.waitFor { DoorbellCallsManager.getCallHandler("call-1")?.status == PjSipCallStatus.ringing }
        val handler = DoorbellCallsManager.getCallHandler("call-1")
        assertEquals(PjSipCallStatus.ringing, handler?.status)

        // The ring shows as the call notification of the service that the handler started.
        val service = PushHost.runStartedService(DoorbellCallNotificationService::class.java)
        // The service's last foreground notification is the ring, and its title is the device name
        // from the push.
        val ringing = shadowOf(service).lastForegroundNotification
        assertEquals("Front Door", ringing.extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        // Tapping it opens the call screen, which answers.
        ringing.contentIntent.send()
        // The tap goes through DoorbellNotificationActionActivity first, and the call screen opens
        // after it; next expects them in that order.
        StartedApp.next(DoorbellNotificationActionActivity::class.java)
        val screen = StartedApp.next(DoorbellCallActivity::class.java)
        // The call screen asks for permissions when it opens; the answer goes ahead once they are
        // granted.
        grantAsked(screen)
        // Answered: the call's clock runs as the phone's time goes on.
        StartedApp.waitFor {
            // Each pass moves the main looper on by one second of fake time, which is what lets
            // callDuration grow above 0.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            (handler?.callDuration ?: 0) > 0
        }
        assertTrue(handler!!.callDuration > 0)
        assertTrue(StartedApp.visibleText(screen).contains("Front Door"))

        // Hanging up ends the SIP call; the call is gone and its screen closes.
        screen.findViewById<View>(R.id.doorbell_call_end_button).performClick()
        // Hanging up finishes asynchronously: the handler leaves the manager and the screen
        // finishes, while the kept handler reference still reports disconnected.
        StartedApp.waitFor { DoorbellCallsManager.getCallHandler("call-1") == null && screen.isFinishing }
        assertEquals(PjSipCallStatus.disconnected, handler.status)
        assertNull(DoorbellCallsManager.getCallHandler("call-1"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun dismissingTheRingingNotificationDeclinesAndAnIncompletePushRingsNothing() {
        StartedApp.mainScreen()
        // A separate call id keeps this call apart from the other test's call.
        press("call-2")
        StartedApp.waitFor { DoorbellCallsManager.getCallHandler("call-2")?.status == PjSipCallStatus.ringing }
        val handler = DoorbellCallsManager.getCallHandler("call-2")!!
        val service = PushHost.runStartedService(DoorbellCallNotificationService::class.java)

        // Swiping the notification away declines the call.
        shadowOf(service).lastForegroundNotification.deleteIntent.send()
        // The delete intent also goes through the action activity, which declines the call.
        StartedApp.next(DoorbellNotificationActionActivity::class.java)
        StartedApp.waitFor { DoorbellCallsManager.getCallHandler("call-2") == null }
        // Declining leaves the handler in the same disconnected status as hanging up.
        assertEquals(PjSipCallStatus.disconnected, handler.status)
        assertNull(DoorbellCallsManager.getCallHandler("call-2"))

        // A push without the SIP password is refused: no call is handled.
        val push = RemoteMessage.Builder("push@127.0.0.1")
            .addData("sipCallInfo", """{"id":"call-3","domain":"127.0.0.1","uniqueId":"U1_DB1"}""").build()
        Robolectric.setupService(ArloFirebaseMessagingService::class.java).onMessageReceived(push)
        // This push lacks both the password and the port; after a second of settling, no handler
        // exists for call-3.
        StartedApp.settle(1_000)
        assertNull(DoorbellCallsManager.getCallHandler("call-3"))
    }
}

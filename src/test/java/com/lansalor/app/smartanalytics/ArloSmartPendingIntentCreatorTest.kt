/*
 * Checks with Robolectric the pending intents that ArloSmartPendingIntentCreator builds for one
 * device push notification, which setUp rebuilds before each test from a parsed GCMMessage. The
 * tab and playback intents wrap their real target in ArloSmartActionActivity. tap() launches that
 * activity with the saved wrapper, then reads back the activity it started, along with its action
 * code and extras. The action-button intents are sent directly and must each start
 * ArloSmartActionService.
 */
package com.lansalor.app.smartanalytics

import android.app.PendingIntent
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.lansalor.app.activity.SplashActivity
import com.lansalor.app.dashboard.DashboardFlow
import com.lansalor.app.dashboard.DashboardFragment
import com.lansalor.app.gcmutils.GCMMessage
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionActivity
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionService
import com.lansalor.routines.domain.modes.ModeType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ArloSmartPendingIntentCreatorTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var notification: ArloDevicePushNotification

    @Before
    fun setUp() {
        // The message map carries only uniqueId and locationId. The emergency check later reads
        // u1_d9 back out of the serialized notification extra, so the two values must match.
        val gcm = GCMMessage(null).apply { parseMessage(mapOf("uniqueId" to "u1_d9", "locationId" to "loc-1")) }
        notification = ArloDevicePushNotification(gcm, 431)
    }

    /** Taps the notification as the system does: the trampoline activity runs and sends the wrapped intent. */
    private fun tap(pendingIntent: PendingIntent): Intent {
        // savedIntent is the intent Robolectric stored when the pending intent was created, so it
        // is the wrapper aimed at the trampoline, not the final screen.
        val wrapper = shadowOf(pendingIntent).savedIntent
        assertEquals(ArloSmartActionActivity::class.java.name, wrapper.component!!.className)
        // Creating the trampoline activity is what makes it start the wrapped intent.
        // nextStartedActivity then takes that launch from the application's queue and hands it
        // back to the caller.
        Robolectric.buildActivity(ArloSmartActionActivity::class.java, wrapper).create()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun tabNotificationsOpenTheSplashWithTheActionTheMainScreenReads() {
        val creator = ArloSmartPendingIntentCreator()

        val emergency = tap(creator.createEmergencyTabIntent(app, notification))
        assertEquals(SplashActivity::class.java.name, emergency.component!!.className)
        // getIntExtra falls back to 0 when the extra is missing, so the codes 9, 8 and 3 checked
        // here can only match if the creator set them.
        assertEquals(9, emergency.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
        assertEquals("u1_d9", (emergency.getSerializableExtra("com.lansalor.app.ARLO_SMART_NOTIFICATION") as ArloDevicePushNotification).uniqueId)

        val messages = tap(creator.createDashboardMessagesIntent(app, notification))
        assertEquals(8, messages.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
        // The messages intent also carries a DashboardFlow parcelable under DashboardFragment's
        // key, and it must equal OpenMessages.
        assertEquals(DashboardFlow.OpenMessages, messages.getParcelableExtra<DashboardFlow>(DashboardFragment.DASHBOARD_FLOW))

        val clip = tap(creator.createRunAppWithPlayClipActionIntent(app, notification))
        assertEquals(3, clip.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", 0))
    }

    @Test
    fun notificationActionButtonsStartTheSmartActionService() {
        val creator = ArloSmartPendingIntentCreator()
        // Each intent is sent in turn, and nextStartedService takes the next queued service start,
        // so every send is checked against its own start. ModeType.values().first() supplies any
        // one mode for the mode action.
        listOf(
            creator.createDeleteNotificationIntent(app, notification),
            creator.createFeedbackCorrectIntent(app, notification),
            creator.createDeactivatePanicIntent(app, notification),
            creator.createActivateSirenIntent(app, notification),
            creator.createActivateModeIntent(app, notification, ModeType.values().first()),
            creator.createResetEntryExitDelayIntent(app, notification),
            creator.createDeviceRequestActionIntent(app, notification)
        ).forEach { pendingIntent ->
            pendingIntent.send()
            val started = shadowOf(app).nextStartedService
            // The ?. chain gives null when no service was started, so a missing start fails the
            // equality instead of throwing.
            assertEquals(ArloSmartActionService::class.java.name, started?.component?.className)
        }
    }
}

/*
 * Drives the mute banner and the emergency banner controllers on a plain activity and checks what
 * each banner shows. Both banners sit in the activity's content view, so their posted updates run
 * once the main looper idles. The mute test toggles container visibility and suppression, then
 * gives an expired mute window. The emergency test feeds alarm lists through a state flow. A proxy
 * repository hands that flow to the controller, and a fake banner view records show, hide and the
 * alarm it receives.
 */
package com.lansalor.app.main.banner

import android.view.View
import android.app.Activity
import org.robolectric.Robolectric
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration
import com.lansalor.app.widget.notification.MuteNotificationBanner
import com.lansalor.app.widget.notification.MuteNotificationController
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarmState
import com.lansalor.routines.domain.panic.PanicState
import com.lansalor.ui.presentation.banner.controller.ux3.EmergencyBannerControllerUX3
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainScreenBannersTest {

    /** Banners post their updates, which run once they sit in a shown window as on the main screen. */
    private val screen = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun muteBannerShowsWhileMutedOnTheTabsRootScreensOnly() {
        val banner = MuteNotificationBanner(screen)
        screen.setContentView(banner)
        val now = System.currentTimeMillis()
        // The mute window runs from now to one hour later (3,600,000 ms), so the banner starts
        // visible once the looper idles.
        val controller = MuteNotificationController(MuteConfiguration(now, now + 3_600_000), banner)
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, banner.visibility)

        controller.isContainerVisible = false
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)

        controller.isContainerVisible = true
        controller.suppressed = true
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)

        controller.suppressed = false
        // This window ended an hour ago (now minus 7,200,000 to now minus 3,600,000 ms). So, even
        // with the container visible and nothing suppressed, the banner stays gone.
        controller.refresh(MuteConfiguration(now - 7_200_000, now - 3_600_000))
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun emergencyBannerShowsTheLatestAlarmAndHidesWithoutAlarmsOrInFullScreen() {
        val alarms = MutableStateFlow(EmergencyAlarmState(emptyList()))
        // The dynamic proxy answers only getState, with the flow; any other repository call fails
        // the test, so the controller may read alarms only through it.
        val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EmergencyAlarmStateRepository::class.java)) { _, m, _ ->
            check(m.name == "getState") { "not expected: ${m.name}" }
            alarms
        } as EmergencyAlarmStateRepository
        // Records the controller's calls; the panic-state methods throw, so the test proves that
        // only the siren alarm reaches the view.
        val banner = object : EmergencyBannerView {
            val root = View(screen).also { screen.setContentView(it) }
            var visible: Boolean? = null
            var alarm: Alarm? = null
            override fun setEmergencyBannerListener(listener: EmergencyBannerView.EmergencyBannerListener) {}
            override fun updateBannerState(alarm: Alarm, singleActiveSiren: String?) { this.alarm = alarm }
            override fun updateBannerState(panicState: PanicState, singleActiveSiren: String?) = error("not expected")
            override fun showDeactivatePanicState(singleDeactivatedSiren: String?) = error("not expected")
            override fun show() { visible = true }
            override fun hide() { visible = false }
            override fun getView() = root
        }
        val controller = EmergencyBannerControllerUX3(repository, banner) {}
        // Attaching starts the controller's reading of the state; with an empty alarm list the
        // banner is hidden.
        controller.onEmergencyBannerAttachedToWindow()
        ShadowLooper.idleMainLooper()
        assertEquals(false, banner.visible)

        val older = Alarm.Siren("siren-1", AlarmState.ACTIVATED, 100)
        val newer = Alarm.Siren("siren-2", AlarmState.ACTIVATED, 200)
        // Two activated sirens with times 100 and 200; the banner must show the one with 200.
        alarms.value = EmergencyAlarmState(listOf(older, newer))
        ShadowLooper.idleMainLooper()
        assertEquals(true, banner.visible)
        assertEquals(newer, banner.alarm)

        // Full screen and container visibility take effect at once, with no looper idle, and they
        // hide the banner while the alarm is still active.
        controller.isFullScreen = true
        assertEquals(false, banner.visible)
        controller.isFullScreen = false
        assertEquals(true, banner.visible)
        controller.isContainerVisible = false
        assertEquals(false, banner.visible)
        controller.onEmergencyBannerDetachedFromWindow()
    }
}

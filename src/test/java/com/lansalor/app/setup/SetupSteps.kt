package com.lansalor.app.setup

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import standin.StartedApp
import standin.devices.SyncButtonDevice
import java.time.Duration

// The user's steps in device setup, shared by the setup job tests.

/** The main screen (the phone is on the home Wi-Fi), the Devices tab's toolbar "add camera" item, setup's first page. */
internal fun openSetup(): Pair<MainScreenActivity, SetupActivity> {
    val main = StartedApp.mainScreen()
    StartedApp.tapTab(main, "Devices")
    shadowOf(main).clickMenuItem(R.id.action_add_camera)
    val setup = StartedApp.next(SetupActivity::class.java)
    StartedApp.waitFor { find(setup, "Subscription label cameras title") != null }
    return main to setup
}

/** Cameras, Other, the Q camera (arloq), Wi-Fi, power on, the network and password typed, sync: the QR code shows. */
internal fun toQrCode(setup: SetupActivity, password: String) {
    tapText(setup, "Subscription label cameras title")
    tapText(setup, "afe9e6c3a919e176ccbcbe716003f0feb")
    tapText(setup, "Cw q qplus")
    tap(setup, R.id.setup_connection_type_wifi_item)
    tap(setup, R.id.setup_fragment_button_continue)
    setup.findViewById<EditText>(R.id.edittext_network_ssid_id).setText("HomeNet")
    setup.findViewById<EditText>(R.id.edittext_network_password_id).setText(password)
    StartedApp.settle(500)
    val next = setup.findViewById<View>(R.id.fragment_button_wifi_password_continue)
    assertTrue(next.isEnabled)
    tap(setup, R.id.fragment_button_wifi_password_continue)
    tap(setup, R.id.setup_fragment_button_continue)
    StartedApp.waitFor { (setup.findViewById<ImageView>(R.id.setup_display_qr_code_imageview)?.drawable) is BitmapDrawable }
}

internal fun shownQrCode(setup: Activity) =
    (setup.findViewById<ImageView>(R.id.setup_display_qr_code_imageview).drawable as BitmapDrawable).bitmap

/** Waits for the page with this title; fails with what shows instead. */
internal fun await(a: Activity, title: String) {
    StartedApp.waitFor { find(a, title) != null }
    assertTrue("Expected \"$title\", the screen shows:\n" + StartedApp.visibleText(a), find(a, title) != null)
}

/** How long the base station's firmware check page waits for the check (its ONLINE_TIMEOUT) before it gives up. */
internal val BASE_STATION_FIRMWARE_CHECK: Duration = Duration.ofMinutes(2)

/**
 * Waits for the page with this title while the flow's timers run (the phone's clock goes on a second a step);
 * a page that shows [orElse] instead ends the wait, for the caller to handle.
 */
internal fun awaitInTime(a: Activity, title: String, time: Duration, orElse: String? = null) {
    var left = time.seconds
    while (find(a, title) == null && (orElse == null || find(a, orElse) == null) && left-- > 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(100)
    }
    if (orElse == null || find(a, orElse) == null) await(a, title)
}

internal fun origin() = System.getProperty("configurations.baseUrl")

internal fun owned() = DeviceUtils.getInstance().getOwnedDevices(ArloSmartDevice::class.java)

internal fun find(a: Activity, text: String): View? =
    StartedApp.views(a.window.decorView).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

/** The shown text, scrolling the screen's lists to it as a user would; null when no list holds it. */
internal fun scrollTo(a: Activity, text: String): View? {
    var v = find(a, text)
    for (list in StartedApp.views(a.window.decorView).filterIsInstance<RecyclerView>().filter { it.isShown }) {
        var i = 0
        while (v == null && i < (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(i++)
            StartedApp.waitFor(200) { false }
            v = find(a, text)
        }
    }
    return v
}

/** Taps the shown text, scrolling the screen's lists to it as a user would. */
internal fun tapText(a: Activity, text: String) {
    val v = scrollTo(a, text)
    var target: View? = v ?: error("No \"$text\" on the screen:\n" + StartedApp.visibleText(a))
    while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
    (target ?: v)!!.performClick()
    StartedApp.settle(1_000)
}

internal fun tap(a: Activity, id: Int) {
    val view = StartedApp.views(a.window.decorView).firstOrNull { it.id == id && it.isShown }
        ?: error("No ${a.resources.getResourceEntryName(id)} on the screen:\n" + StartedApp.visibleText(a))
    view.performClick()
    StartedApp.settle(1_000)
}

/** Presses the device's sync button, again a second later while no base station has paired with it (it listens once its page has asked it); tells whether one did. */
internal fun pressSyncUntilPaired(device: SyncButtonDevice): Boolean {
    var tries = 0
    while (!device.pressSync()) {
        if (++tries == 15) return false
        StartedApp.settle(1_000)
    }
    return true
}

/** The security system's entry: the account's hub is found, its devices' categories show. */
internal fun toSecurityCategories(setup: SetupActivity) {
    tapText(setup, "a41f881ccc85148a1f5eb287854117f87")
    await(setup, "Maple onboarding security device selection tip text aa433c85132a09ec5af0c8dfd0a518ee8 aa433c85132a09ec5af0c8dfd0a518ee8")
}

/**
 * Swipes the page's carousel to its last page, which holds its button, a page at a time as a
 * finger does, once the page has come in and been laid out; the layout's and the scroll's frames
 * run on the phone's clock.
 */
internal fun swipeToLastPage(setup: Activity) {
    fun frames() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    StartedApp.settle(500)
    val pagers = StartedApp.views(setup.window.decorView).filterIsInstance<ViewPager2>().filter { it.isShown }
    pagers.forEach { it.requestLayout() }
    frames()
    for (pager in pagers) {
        while (pager.currentItem < pager.adapter!!.itemCount - 1) {
            val page = pager.currentItem
            pager.beginFakeDrag()
            pager.fakeDragBy(-pager.width.toFloat())
            pager.endFakeDrag()
            frames()
            if (pager.currentItem == page) break
        }
    }
    StartedApp.settle(500)
}

/** The product's introduction, which the app shows after the first setup of its kind: its first item, then its continue button page by page to its end, which ends setup. */
internal fun throughProductIntroduction(setup: Activity, firstItem: String) {
    await(setup, firstItem)
    var pages = 0
    while (!setup.isFinishing && pages++ < 10 &&
        StartedApp.views(setup.window.decorView).any { it.id == R.id.setup_fragment_button_continue && it.isShown }) {
        tap(setup, R.id.setup_fragment_button_continue)
    }
}

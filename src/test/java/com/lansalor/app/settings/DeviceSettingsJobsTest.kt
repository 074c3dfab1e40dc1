package com.lansalor.app.settings

import android.view.View
import android.widget.ListView
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.widget.player.record.VideoViewLayout
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.visibleText
import standin.StartedApp.waitFor
import standin.backend.LocalBackEnd

/** The device settings jobs, each from a device card's settings on the Devices tab. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DeviceSettingsJobsTest"])
class DeviceSettingsJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun explore() {
        val settings = openDeviceSettings(StartedApp.mainScreen(), "Driveway")
        println("SCREEN:\n" + visibleText(settings))
        val list = settings.findViewById<ListView>(R.id.listView_settings_device)
        for (i in 0 until list.adapter.count) println("ITEM $i: " + list.adapter.getItem(i))
    }

    /** The camera card's settings gear on the Devices tab opens the device's settings. */
    private fun openDeviceSettings(main: MainScreenActivity, name: String): SettingsFragmentsActivity {
        StartedApp.tapTab(main, "Devices")
        val card = views(main.window.decorView).filterIsInstance<VideoViewLayout>().first { it.cameraInfo?.deviceName == name }
        println("CARD " + card.javaClass + " " + views(card).filter { it.id != View.NO_ID }.joinToString { try { card.resources.getResourceEntryName(it.id) + ":" + it.javaClass.simpleName + ":" + it.isShown } catch (e: Exception) { "?" } })
        card.findViewById<View>(R.id.header_bar_imageview_settings_gear).performClick()
        waitFor(1_000) { false }
        val settings = next(SettingsFragmentsActivity::class.java)
        waitFor(2_000) { false }
        return settings
    }
}

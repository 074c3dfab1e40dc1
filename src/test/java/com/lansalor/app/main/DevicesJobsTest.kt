package com.lansalor.app.main

import com.lansalor.devices.DeviceUtils
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.StartedApp
import standin.backend.LocalBackEnd

/** The jobs of the Devices tab and live view, each from the main screen as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class)
class DevicesJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun devicesTabShowsTheLocationsDevices() {
        val main = StartedApp.mainScreen()
        println("parsed devices: " + DeviceUtils.getInstance().devices.map { it.deviceName + "/" + it.javaClass.simpleName })
        StartedApp.tapTab(main, "Devices")
        val text = StartedApp.visibleText(main)
        println("visible: $text")
        for (name in listOf("Driveway", "Garage", "Living Room", "Backyard", "Front Door")) {
            assertTrue("$name in\n$text", text.contains(name))
        }
    }
}

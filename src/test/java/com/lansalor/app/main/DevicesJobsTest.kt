package com.lansalor.app.main

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.work.Configuration
import androidx.work.WorkManager
import com.lansalor.app.R
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.devices.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StartedApp
import standin.backend.LocalBackEnd

/** The jobs of the Devices tab and live view, each from the main screen as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class)
class DevicesJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        phoneOnline()
        workManager()
    }

    /**
     * The user signs out at the end of each test: the app's streams and device messaging stop and
     * its stored token goes, so that the next test's launch opens the login form again.
     */
    @After
    fun signOut() {
        StreamUtils.getInstance().stopAll()
        StreamUtils.reset()
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.reset()
        CommonAccountManager.getInstance().accessTokenRepository.resetAccessToken(RuntimeEnvironment.getApplication())
        AppSingleton.getInstance().resetStoredToken()
        StartedApp.waitFor(1_000) { false }
    }

    @Test
    fun devicesTabShowsTheLocationsDevices() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val text = StartedApp.visibleText(main)
        println("visible: $text")
        for (name in listOf("Base Station", "Driveway", "Garage", "Living Room", "Backyard", "Front Door",
                "Hallway Chime", "Porch Light", "Security Hub", "Back Door Sensor")) {
            assertTrue("$name in\n$text", text.contains(name))
        }
        println("messenger: " + AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.getDeviceMessenger().javaClass
            + " ready " + AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.getDeviceMessenger().isMessengerReadyObservable())
    }

    @Test
    fun playOnACameraCardPlaysItsLiveStream() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        val card = card(main, "Driveway")
        card.findViewById<View>(R.id.button_play_live_imageview).performClick()
        StartedApp.waitFor { card.controller.session?.state == BasePlayerSession.State.PLAYING }
        println("session: " + card.controller.session + " " + card.controller.session?.state)
        assertEquals(BasePlayerSession.State.PLAYING, card.controller.session?.state)
    }

    /** The camera card of the device with this name, on the Devices tab. */
    private fun card(main: Activity, name: String): VideoViewLayout =
        StartedApp.views(main.window.decorView).filterIsInstance<VideoViewLayout>().first { it.cameraInfo?.deviceName == name }

    /** WorkManager as androidx.startup sets it up on a device (the audio stream service runs through it). */
    private fun workManager() {
        val app = RuntimeEnvironment.getApplication()
        try {
            WorkManager.getInstance(app)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(app, Configuration.Builder().setExecutor { it.run() }.build())
        }
    }

    /** The phone has a network with internet, as a phone in use has. */
    private fun phoneOnline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }
}

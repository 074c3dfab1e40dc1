package com.lansalor.app.activity

import android.content.Intent
import android.net.ConnectivityManager
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.utils.LocaleChangeReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * What the app does with the system's broadcasts (the receivers that its manifest names) and its
 * own restart broadcast, as Android delivers them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SystemEventsJobsTest"])
class SystemEventsJobsTest {

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun mainScreenRestoredInANewProcessRestartsTheAppAtItsEntry() {
        // Android brings the main screen back after the process was ended: nothing is signed in here.
        Robolectric.buildActivity(MainScreenActivity::class.java, Intent()).create()
        StartedApp.settle(1_000)
        // The main screen asks for the app's restart, and the restart receiver opens the entry anew.
        val entry = StartedApp.next(MainActivity::class.java)
        assertTrue(entry.intent.getBooleanExtra("com.lansalor.app.RESTART_APP", false))
    }

    @Test
    fun localeChangeIsWhatTheBackEndCallsAskInNext() {
        StartedApp.mainScreen()
        assertEquals("en-US", LocaleChangeReceiver.getLanguageCountryString())
        // The user picks French (France) in the phone's settings; Android tells the app.
        RuntimeEnvironment.setQualifiers("fr-rFR")
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        StartedApp.settle(500)
        assertEquals("fr-FR", LocaleChangeReceiver.getLanguageCountryString())
    }

    @Test
    fun connectivityChangeIsTheConnectionStatusTheAppReads() {
        StartedApp.mainScreen()
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        StartedApp.settle(500)
        assertTrue(AppSingleton.getInstance().connectionStatus.isNoConnectivity)

        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
        StartedApp.settle(500)
        assertFalse(AppSingleton.getInstance().connectionStatus.isNoConnectivity)
    }
}

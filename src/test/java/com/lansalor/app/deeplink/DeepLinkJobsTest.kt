package com.lansalor.app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.lansalor.app.deeplink.aircard.AircardLinkDispatcherActivity
import com.lansalor.app.main.MainActivity
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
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
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.start
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/** App links as Android delivers them: a view intent to the activity whose filter takes the link. */
// The sign-in address is read once per Robolectric sandbox: the area job tests keep to a sandbox of
// their own (instrumentedPackages is part of its key), where no test starts the app before the back end.
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DeepLinkJobsTest"])
class DeepLinkJobsTest {

    /**
     * A fresh start, signed out with no stored token (as after a sign-out: an earlier test's sign-in
     * leaves one, and the entry would sign in with it), once what the earlier test's app still had
     * running has started its screens (they are dropped).
     */
    @Before
    fun fresh() {
        settle(1_000)
        com.lansalor.commonaccount.CommonAccountManager.getInstance().logoutAndClearPrepopulateInfo()
        com.lansalor.app.utils.VuezoneModel.setToken(null, true)
        StartedApp.freshStart()
    }

    /** Resolves the link as Android does (the manifest's filters) and starts the activity that takes it. */
    private fun open(link: String): Activity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(info.packageName, info.name)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun settingsLinkSignsInAgainAndOpensSettingsOverTheMainScreen() {
        StartedApp.mainScreen()
        StartedApp.drainStarted()

        val dispatcher = open("arlo://settings")
        assertTrue(dispatcher is AircardLinkDispatcherActivity && dispatcher.isFinishing)
        // The link starts the app's entry anew, which signs the user out and asks for the account again;
        // after sign-in the entry starts the main screen with the settings screen over it.
        val entry = next(MainActivity::class.java)
        val login = StartedApp.signInFrom(entry)
        val started = mutableListOf<Intent>()
        waitFor { started += generateSequence { shadowOf(login).nextStartedActivity }; started.size >= 2 }

        // Started as one back stack (Robolectric records its top first).
        assertEquals(setOf(MainScreenActivity::class.java.name, SettingsFragmentsActivity::class.java.name),
            started.map { it.component?.className }.toSet())
        start(started.first { it.component?.className == MainScreenActivity::class.java.name }, MainScreenActivity::class.java)
        val settings = start(started.first { it.component?.className == SettingsFragmentsActivity::class.java.name },
            SettingsFragmentsActivity::class.java)
        settle(2_000)
        assertTrue(StartedApp.visibleText(settings).contains("Alex Owner"))
    }

    @Test
    fun linkWithAStartTheCodeDoesNotKnowOpensTheMainScreenAsItWas() {
        val shownTab = StartedApp.mainScreen().getActiveTab()
        StartedApp.drainStarted()

        val dispatcher = open("aircard://arlo?start=nowhere")
        assertTrue(dispatcher.isFinishing)
        val main = next(MainScreenActivity::class.java)
        settle(2_000)

        // The start value is put on the main screen's intent, which reads none: the main screen opens as after sign-in.
        assertEquals(shownTab, main.getActiveTab())
        assertTrue(StartedApp.tabs(main).contains("Devices"))
    }
}

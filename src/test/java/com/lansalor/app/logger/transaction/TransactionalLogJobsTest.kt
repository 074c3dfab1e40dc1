package com.lansalor.app.logger.transaction

import android.view.View
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.settings.SettingsFragmentsActivity
import org.junit.Assert.assertTrue
import com.lansalor.app.gcmutils.PushHost
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.backend.PushBackEnd

/** The transactional logs that the app records while it runs, sent from the settings' About screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class)
class TransactionalLogJobsTest {

    @Before
    fun fresh() = PushHost.freshStart()

    @Test
    fun logsRecordedDuringTheRunReachTheLogEndpointFromAboutSendLogs() {
        val main = StartedApp.mainScreen()
        main.findViewById<View>(R.id.profile).performClick()
        val settings = StartedApp.next(SettingsFragmentsActivity::class.java)
        settings.findViewById<View>(R.id.about).performClick()
        StartedApp.waitFor(1_000) { false }
        println("about: " + StartedApp.visibleText(settings))
        StartedApp.views(settings.window.decorView).filterIsInstance<TextView>()
            .first { it.text.toString() == "Send logs" && it.isShown }.performClick()
        StartedApp.waitFor(10_000) { PushBackEnd.logs(StartedApp.EMAIL, StartedApp.PASSWORD).isNotEmpty() }
        val logs = PushBackEnd.logs(StartedApp.EMAIL, StartedApp.PASSWORD)
        println("logs: " + logs.size + " " + logs.take(3))
        assertTrue(logs.isNotEmpty())
    }
}

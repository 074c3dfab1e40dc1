package com.lansalor.app.logger.transaction

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.settings.SettingsFragmentsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.lansalor.app.gcmutils.PushHost
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * The logs that the app records while it runs, sent from the settings' About screen: the
 * transactional ones to the back end's log endpoint, the log archive to the share sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.TransactionalLogJobsTest"])
class TransactionalLogJobsTest {

    @Before
    fun fresh() = PushHost.freshStart()

    @Test
    fun logsRecordedDuringTheRunReachTheLogEndpointFromAboutSendLogs() {
        val main = StartedApp.mainScreen()
        main.findViewById<View>(R.id.profile).performClick()
        val settings = StartedApp.next(SettingsFragmentsActivity::class.java)
        settings.findViewById<View>(R.id.about).performClick()
        StartedApp.settle(1_000)
        val sendLogs = StartedApp.views(settings.window.decorView).filterIsInstance<TextView>()
            .first { it.text.toString() == settings.getString(R.string.settings_about_label_send_logs) && it.isShown }
        // The list's row that holds the label takes the tap.
        val row = generateSequence<View>(sendLogs) { it.parent as? View }.first { it.parent is ListView }
        val list = row.parent as ListView
        val position = list.getPositionForView(row)
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
        StartedApp.waitFor(10_000) { LocalBackEnd.logs(StartedApp.EMAIL, StartedApp.PASSWORD).isNotEmpty() }
        val logs = LocalBackEnd.logs(StartedApp.EMAIL, StartedApp.PASSWORD)
        // What the app logged within its transactions while it ran, kept and sent as the user asked.
        assertTrue(logs.any { it.has("Message") })
        assertTrue(logs.all { it.has("TransactionID") })

        // The log archive is offered to the share sheet.
        val share = PushHost.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("application/zip", sent.type)
    }
}

package com.lansalor.privacycenter

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.privacycenter.ui.PrivacyCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/** The privacy center's jobs from the start, against the stand-in back end. */
// The sign-in address is read once per Robolectric sandbox: the area job tests keep to a sandbox of
// their own (instrumentedPackages is part of its key), where no test starts the app before the back end.
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.PrivacyCenterJobsTest"])
class PrivacyCenterJobsTest {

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

    /** The main screen as the app opens it after sign-in, with the manage-sessions fast-forward that a notification carries. */
    private fun mainScreenToManageSessions(): Intent {
        val intent = StartedApp.mainScreenIntent(StartedApp.signIn())!!
            .putExtra("PRIVACY_CENTER_FAST_FORWARD_TAG", "FAST_FORWARD_TO_PRIVACY_CENTER_MANAGE_SESSIONS")
        StartedApp.start(Intent(intent), MainScreenActivity::class.java)
        return intent
    }

    /** The session names that the list shows, scrolled from its first row to its last. */
    private fun shownSessions(privacy: PrivacyCenterActivity): List<String> {
        val list = privacy.findViewById<RecyclerView>(R.id.activeSessionsList)
        val names = (0 until (list.adapter?.itemCount ?: 0)).flatMap { position ->
            list.scrollToPosition(position)
            waitFor(100) { false }
            views(list).filter { it.id == R.id.device_name && it.isShown }.map { (it as TextView).text.toString() }
        }.distinct()
        list.scrollToPosition(0)
        waitFor(100) { false }
        return names
    }

    /** Taps the row's end-session button, then confirms. */
    private fun endSession(privacy: PrivacyCenterActivity, name: String) {
        val list = privacy.findViewById<RecyclerView>(R.id.activeSessionsList)
        val position = (0 until list.adapter!!.itemCount).first { position ->
            list.scrollToPosition(position)
            waitFor(100) { false }
            list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.device_name)?.text == name
        }
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        row.findViewById<android.view.View>(R.id.logout).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun manageSessionsListsTheSignedInClientsAndEndsOne() {
        val intent = mainScreenToManageSessions()
        val privacy = next(PrivacyCenterActivity::class.java)
        waitFor { shownSessions(privacy).size == 2 }
        // A browser session is shown by its browser, another by the name the back end gives it.
        assertEquals(listOf("Firefox", "Kitchen tablet"), shownSessions(privacy))

        endSession(privacy, "Kitchen tablet")
        waitFor { shownSessions(privacy) == listOf("Firefox") }
        assertEquals(listOf("Firefox"), shownSessions(privacy))

        // The back end ended it: the list that the privacy center loads next holds the other session only.
        privacy.finish()
        StartedApp.start(Intent(intent), MainScreenActivity::class.java)
        val again = next(PrivacyCenterActivity::class.java)
        waitFor { shownSessions(again).isNotEmpty() }
        assertEquals(listOf("Firefox"), shownSessions(again))
    }

    /** Another client of the account ends a session, as the privacy center would (the app's own session token). */
    private fun endedElsewhere(clientId: String) {
        val url = java.net.URL("https://localhost:${LocalBackEnd.start().port()}/hmsweb/user/U1/client/smart/devices/logout?clientId=$clientId")
        val connection = url.openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "DELETE"
        connection.setRequestProperty("Authorization", com.lansalor.app.utils.VuezoneModel.getToken())
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun sessionThatEndedMeanwhileShowsTheErrorAndStaysListed() {
        mainScreenToManageSessions()
        val privacy = next(PrivacyCenterActivity::class.java)
        waitFor { shownSessions(privacy).size == 2 }
        endedElsewhere("client-tablet-2")

        endSession(privacy, "Kitchen tablet")
        val error = privacy.getString(com.lansalor.commonresources.R.string.error_unexpected)
        waitFor { views(privacy.window.decorView).any { it is TextView && it.text == error } }

        assertTrue(views(privacy.window.decorView).any { it is TextView && it.text == error })
        assertEquals(listOf("Firefox", "Kitchen tablet"), shownSessions(privacy))
    }
}

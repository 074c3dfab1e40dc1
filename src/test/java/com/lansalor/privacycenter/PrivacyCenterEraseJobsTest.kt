package com.lansalor.privacycenter

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.privacycenter.ui.PrivacyCenterActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/** The privacy center's jobs that change the back end: erase the cloud's content and reset a device from the Content tab; delete the account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.PrivacyCenterEraseJobsTest"])
class PrivacyCenterEraseJobsTest {

    /** A fresh start on a phone whose Wi-Fi reaches the internet, which the device messenger's event stream waits for. */
    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    /** The privacy center's home, as the main screen opens it (its manage-sessions fast-forward, then back). */
    private fun privacyCenterHome(): PrivacyCenterActivity {
        val intent = StartedApp.mainScreenIntent(StartedApp.signIn())!!
            .putExtra("PRIVACY_CENTER_FAST_FORWARD_TAG", "FAST_FORWARD_TO_PRIVACY_CENTER_MANAGE_SESSIONS")
        settle(3_000)
        StartedApp.start(Intent(intent), MainScreenActivity::class.java)
        val privacy = next(PrivacyCenterActivity::class.java)
        settle(2_000)
        @Suppress("DEPRECATION") privacy.onBackPressed()
        waitFor(5_000) { (tabs(privacy)?.tabCount ?: 0) > 0 }
        return privacy
    }

    private fun tabs(privacy: PrivacyCenterActivity) = views(privacy.window.decorView).filterIsInstance<TabLayout>().firstOrNull()

    /** Taps the home's tab at this position. */
    private fun tapTab(privacy: PrivacyCenterActivity, position: Int) {
        tabs(privacy)!!.getTabAt(position)!!.view.performClick()
        // The pager scrolls to the page frame by frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        settle(1_000)
    }

    /** Taps the view with this id once it shows on the screen. */
    private fun tap(privacy: PrivacyCenterActivity, id: Int) {
        waitFor(10_000) { shown(privacy, id)?.isEnabled == true }
        val view = shown(privacy, id) ?: throw AssertionError("No ${privacy.resources.getResourceEntryName(id)} on\n" + StartedApp.visibleText(privacy))
        view.performClick()
        settle(2_000)
    }

    private fun shown(privacy: PrivacyCenterActivity, id: Int): View? =
        views(privacy.window.decorView).lastOrNull { it.id == id && it.isShown }

    /** What the back end answers another client of the account (with the app's session). */
    private fun backEnd(path: String): JsonObject {
        val url = java.net.URL("https://localhost:${LocalBackEnd.start().port()}$path")
        val connection = url.openConnection() as java.net.HttpURLConnection
        connection.setRequestProperty("Authorization", com.lansalor.app.utils.VuezoneModel.getToken())
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    }

    @Test
    fun eraseCloudDataFromTheContentTabEmptiesTheCloudLibrary() {
        val privacy = privacyCenterHome()
        assertTrue(backEnd("/hmsweb/users/library/metadata/v2")["data"].asJsonObject["metaData"].toString().contains("20261"))
        tapTab(privacy, 1)
        tap(privacy, R.id.eraseCloudItem)
        tap(privacy, R.id.eraseAll)
        waitFor(10_000) { shown(privacy, R.id.noContentDescription) != null }

        assertEquals(JsonObject(), backEnd("/hmsweb/users/library/metadata/v2")["data"].asJsonObject["metaData"])
        // The devices stay on the account.
        LocalBackEnd.device("CAM1000001")
    }

    /** From the Account tab through the delete steps (reset devices, clear the cloud) to the credentials, sent with this password. */
    private fun deleteAccountWith(privacy: PrivacyCenterActivity, password: String) {
        tapTab(privacy, 2)
        tap(privacy, R.id.deleteArloAccount)
        tap(privacy, R.id.deleteAccount)
        tap(privacy, R.id.continueButton)
        tap(privacy, R.id.resetAndRemoveDevicesButton)
        tap(privacy, R.id.continueButton)
        tap(privacy, R.id.deleteCloudContentButton)
        tap(privacy, R.id.continueButton)
        (shown(privacy, R.id.email) as android.widget.EditText).setText(StartedApp.EMAIL)
        (shown(privacy, R.id.password) as android.widget.EditText).setText(password)
        tap(privacy, R.id.permanentlyDeleteAccountButton)
    }

    @Test
    fun deleteAccountFromTheAccountTabRemovesItAndSignsOut() {
        val privacy = privacyCenterHome()
        deleteAccountWith(privacy, StartedApp.PASSWORD)
        waitFor(30_000) { shown(privacy, R.id.completed_tree) != null }
        tap(privacy, R.id.continueButton)

        // Signed out to the login screens; signing in again is refused, as the account is gone.
        val login = next(com.lansalor.app.main.MainActivity::class.java)
        assertEquals(com.lansalor.commonaccount.Activity.LoginDashboard::class.java.name, shadowOf(login).nextStartedActivity?.component?.className)
        assertEquals(null, StartedApp.mainScreenIntent(StartedApp.signIn()))
    }

    @Test
    fun deleteAccountWithAWrongPasswordFlagsThePasswordAndKeepsTheAccount() {
        val privacy = privacyCenterHome()
        deleteAccountWith(privacy, "Wrong-123")

        val layout = shown(privacy, R.id.password_input_layout) as com.google.android.material.textfield.TextInputLayout
        assertEquals(privacy.getString(R.string.a2d3095ce93dafb21540876b2b0437eb3), layout.error.toString())
        assertEquals(StartedApp.EMAIL, backEnd("/users/profile")["data"].asJsonObject["email"].asString)
    }

    @Test
    fun resetDevicesListsTheAccountsDevicesAndResetsOne() {
        val privacy = privacyCenterHome()
        tapTab(privacy, 1)
        tap(privacy, R.id.eraseAndResetItem)
        val list = privacy.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.devicesRecyclerView)
        waitFor(30_000) { (list.adapter?.itemCount ?: 0) > 0 }
        val chime = (0 until list.adapter!!.itemCount).first { position ->
            list.scrollToPosition(position)
            waitFor(100) { false }
            views(list).any { it.id == R.id.device_name && it.isShown && (it as android.widget.TextView).text == "Hallway Chime" }
        }
        list.findViewHolderForAdapterPosition(chime)!!.itemView.findViewById<View>(R.id.eraseButton).performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle(10_000)

        val devices = backEnd("/hmsweb/v2/users/devices")["data"].asJsonArray.map { it.asJsonObject["deviceId"].asString }
        assertTrue(devices.contains("CAM1000001"))
        assertTrue(!devices.contains("CH1000001"))
    }
}

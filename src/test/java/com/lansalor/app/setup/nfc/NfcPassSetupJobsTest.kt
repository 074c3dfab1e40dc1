package com.lansalor.app.setup.nfc

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.setup.SetupActivity
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd
import java.time.Duration

/**
 * An NFC pass for the security hub, from the hub's settings (the settings root, the location, its
 * devices, the hub), whose NFC item (which the remote config turns on) opens the NFC setup: the
 * phone's NFC and wallet app checked, the pass named, its object made at the wallet service, saved
 * to the phone's wallet app (the pay client's stand-in), then kept by the hub (the back end's
 * stand-in); the hub's settings show the pass. The wallet service is reached through the phone's
 * proxy, which is on this machine.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.NfcPassSetupJobsTest"])
class NfcPassSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun passMadeFromTheHubsSettingsIsSavedToTheWalletAndKeptByTheHub() {
        val main = StartedApp.mainScreen()
        val settings = openHub(main)
        tapRow(settings, NFC_ITEM)

        val setup = next(SetupActivity::class.java)
        waitFor { text(setup, "Google pay pass") }
        // The phone's wallet app is there and its NFC is on: the naming page.
        setup.findViewById<View>(R.id.setup_fragment_button_continue).performClick()
        waitFor { setup.findViewById<EditText>(R.id.etPassName)?.isShown == true }
        setup.findViewById<EditText>(R.id.etPassName).setText("Front door pass")
        settle(500)
        setup.findViewById<View>(R.id.setup_fragment_button_continue).performClick()

        // The wallet app shows that the pass is saved; the user closes it.
        var save: android.content.Intent? = null
        waitFor(30_000) {
            generateSequence { shadowOf(setup).nextStartedActivityForResult?.intent }.firstOrNull { it.hasExtra("saved") }?.let { save = it }
            save != null
        }
        assertTrue(StartedApp.visibleText(setup), save?.getBooleanExtra("saved", false) == true)
        shadowOf(setup).receiveResult(save, Activity.RESULT_OK, null)
        // The app looks the saved pass up a moment later (its wait runs on the phone's clock), then the hub keeps it.
        var seconds = 30
        while (!setup.isFinishing && seconds-- > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
        // Its calls to the wallet and the back end may still be on their way.
        waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        val pass = LocalBackEnd.nfcPasses(HUB).single().asJsonObject
        assertEquals("Front door pass", pass["name"].asString)
        assertEquals("Active", pass["status"].asString)
        assertEquals(true, LocalBackEnd.walletObject(pass["data"].asString)!!["hasUsers"].asBoolean)
        // The hub's settings, opened again, show the pass and its NFC authentication on.
        settings.finish()
        val reopened = openHub(main)
        waitFor { rows(reopened).any { it.title == "Front door pass" } }
        assertTrue(rows(reopened).map { it.title }.toString(), rows(reopened).any { it.title == "Front door pass" })
        assertTrue(rows(reopened).filterIsInstance<EntryItemSwitch>().single { it.title == "Use nfc authentication" }.isSwitchOn)
    }

    /** The settings root (the toolbar's profile button), its location Home, the location's devices list, the hub's row. */
    private fun openHub(main: MainScreenActivity): SettingsFragmentsActivity {
        main.findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        val locations = settings.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.locations)
        (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { row -> views(row).any { it is TextView && it.text.toString() == "Home" } }.performClick()
        settle(1_000)
        val devicesList = rows(settings).first { it.itemObject === com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction.OpenDevicesList }
        tapRow(settings, devicesList.title)
        tapRow(settings, "Security Hub")
        return settings
    }

    private fun text(activity: Activity, text: String) =
        views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    /** The rows of the lists that show on the screen. */
    private fun rows(activity: Activity): List<EntryItem> =
        views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .flatMap { list -> (0 until list.adapter.count).map { list.adapter.getItem(it) } }.filterIsInstance<EntryItem>()

    /** Taps the shown row with this title. */
    private fun tapRow(activity: Activity, title: String) {
        waitFor(10_000) { rows(activity).any { it.title == title } }
        val list = views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .firstOrNull { list -> (0 until list.adapter.count).any { (list.adapter.getItem(it) as? EntryItem)?.title == title } }
            ?: throw AssertionError("No row $title in " + rows(activity).map { it.title })
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.title == title }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        settle(1_500)
    }

    companion object {
        const val HUB = "HB1000001"
        /** The hub settings' item that adds an NFC pass (hidden string). */
        const val NFC_ITEM = "ad90acdcb806ca1939e9c9db4f2331b23"
    }
}

/*
 * Drives the app from the main screen's profile button to the location's primary security PIN,
 * then changes it and checks the result. One test checks that the new PIN is kept and shown when
 * the screen opens again. The other checks that the entry rejects the current PIN and a re-entry
 * that does not match. The helpers must run in order: openSettings, then openPrimaryPin, then
 * editPin, each waiting for its screen or dialog before returning. dialogs counts the open PIN
 * dialogs across nested fragment managers: one while entering, two once the re-entry opens, none
 * when done.
 */
package com.lansalor.app.settings.securitypin

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.ui.entryadapter.EntryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd
import java.security.KeyStore
import java.security.interfaces.RSAPublicKey
import com.lansalor.commonresources.R as RString

/**
 * The location's security PIN, from the settings root that the main screen's profile button opens:
 * the location's Security PIN row (after the account's password), the hub's primary PIN, changed
 * with its re-entry; the hub (the back end stand-in) keeps it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SecurityPinJobsTest"])
class SecurityPinJobsTest {

    /**
     * Runs before each test. Both tests expect the primary PIN to read 2468 at the start, so
     * neither may see the other's change.
     */
    @Before
    fun fresh() {
        StartedApp.freshStart()
        // A phone with no fingerprint enrolled: the app asks for the account's password instead.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(false)
    }

    @Test
    fun changedPrimaryPinIsKeptAndShowsWhenThePinOpensAgain() {
        val main = StartedApp.mainScreen()
        val settings = openPrimaryPin(openSettings(main))
        // The PIN shown once the screen opens, which the second test also treats as the hub's
        // current PIN.
        assertEquals("2468", settings.findViewById<TextView>(R.id.pinDigit).text.toString())
        // The key pair whose public key goes with each PIN request, for the hub to encrypt its PINs.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // getCertificate gives null when the alias is absent, so a missing key pair fails here as
        // an exception rather than as an assertion.
        val key = keyStore.getCertificate("SECURITY_PINS_EXCHANGE_CERTIFICATE_ALIAS").publicKey as RSAPublicKey
        assertEquals(2048, key.modulus.bitLength())

        val entry = editPin(settings)
        entry.findViewById<EditText>(R.id.pinView).setText("1357")
        // The condition is never true, so this always waits the full 300 ms, letting the entry
        // react to the typed text before submit is pressed.
        waitFor(300) { false }
        entry.findViewById<View>(R.id.submit).performClick()
        // Two dialogs mean the entry and its re-entry are both open; the new PIN passed the
        // entry's checks.
        waitFor { dialogs(settings).size == 2 }
        val verify = dialogs(settings).last().dialog!!.window!!.decorView
        verify.findViewById<EditText>(R.id.pinView).setText("1357")
        waitFor(300) { false }
        verify.findViewById<View>(R.id.submit).performClick()
        // Both dialogs close only once the re-entered PIN matches and the change is accepted.
        waitFor { dialogs(settings).isEmpty() }
        // Finishing forces openSettings to start a new settings screen, so the PIN is read again
        // rather than taken from this screen.
        settings.finish()

        val reopened = openPrimaryPin(openSettings(main))

        assertEquals("1357", reopened.findViewById<TextView>(R.id.pinDigit).text.toString())
    }

    @Test
    fun newPinMustDifferFromTheHubsPinsAndItsReentryMustMatch() {
        val settings = openPrimaryPin(openSettings(StartedApp.mainScreen()))
        val entry = editPin(settings)

        // The current PIN again: the code's "already exists" message, and the screen stays.
        entry.findViewById<EditText>(R.id.pinView).setText("2468")
        waitFor(300) { false }
        entry.findViewById<View>(R.id.submit).performClick()
        // A fixed wait rather than waitFor, because the expected outcome is that nothing new
        // opens.
        settle(2_000)
        // Still only the entry dialog: the rejected PIN never reaches the re-entry.
        assertEquals(1, dialogs(settings).size)
        assertEquals(settings.getString(RString.string.a3e8cdcf3469a1a7cfce4d2fe98022fb6),
            entry.findViewById<TextView>(R.id.pinview_error).text.toString())

        entry.findViewById<EditText>(R.id.pinView).setText("1357")
        waitFor(300) { false }
        entry.findViewById<View>(R.id.submit).performClick()
        waitFor { dialogs(settings).size == 2 }
        val verify = dialogs(settings).last().dialog!!.window!!.decorView
        // 1358 differs from 1357 only in its last digit, which is enough for a mismatch.
        verify.findViewById<EditText>(R.id.pinView).setText("1358")
        waitFor(300) { false }

        assertEquals(settings.getString(RString.string.a07fe2fa297d2429000dfe12048c89eab),
            verify.findViewById<TextView>(R.id.pinview_error).text.toString())
        // Submit stays disabled while the re-entry mismatches, so the change cannot be sent.
        assertFalse(verify.findViewById<View>(R.id.submit).isEnabled)
    }

    /** The location's Security PIN row, the account's password, then the hub's primary PIN. */
    private fun openPrimaryPin(settings: SettingsFragmentsActivity): SettingsFragmentsActivity {
        // Only attached children are scanned, so the Home row must already be laid out. first
        // throws when no row shows "Home".
        val locations = settings.findViewById<RecyclerView>(R.id.locations)
        (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { StartedApp.views(it).any { view -> view is TextView && view.text.toString() == "Home" } }
            .performClick()
        // The row shows once the location's devices hold the provisioned hub.
        val title = settings.getString(RString.string.af38c7696166d375934495136a3cc332a)
        // Gives the row's index, or null until the list and its entry exist. It is a function so
        // that each waitFor poll reads the adapter afresh.
        fun pinRow() = settings.findViewById<ListView>(R.id.list_view)?.adapter?.let { adapter ->
            (0 until adapter.count).firstOrNull { (adapter.getItem(it) as? EntryItem)?.title == title }
        }
        waitFor { pinRow() != null }
        val rows = settings.findViewById<ListView>(R.id.list_view)
        val index = pinRow()!!
        // The clicked view is built fresh from the adapter, since the row may not be attached.
        rows.performItemClick(rows.adapter.getView(index, null, rows), index, index.toLong())
        settle(1_000)
        // The first time, the PIN access guide shows first.
        dialogs(settings).firstOrNull()?.dialog?.window?.decorView?.findViewById<View>(R.id.continueButton)?.performClick()
        enterPassword()
        // Waits both for the PIN screen's view and for the password dialog to close, so the click
        // below reaches the screen.
        waitFor { settings.findViewById<View>(R.id.primaryPin) != null && !ShadowDialog.getLatestDialog().isShowing }
        settings.findViewById<View>(R.id.primaryPin).performClick()
        // The digits fill in only after the PIN arrives, so an empty text means it is still
        // loading.
        waitFor { settings.findViewById<TextView>(R.id.pinDigit)?.text?.isNotEmpty() == true }
        return settings
    }

    /** The primary PIN's edit action, after the account's password: the PIN entry. */
    private fun editPin(settings: SettingsFragmentsActivity): View {
        settings.findViewById<View>(R.id.editPinDigit).performClick()
        enterPassword()
        waitFor { dialogs(settings).isNotEmpty() }
        // single throws unless exactly one dialog is open, the PIN entry.
        return dialogs(settings).single().dialog!!.window!!.decorView
    }

    private fun enterPassword() {
        settle(1_000)
        // Assumes the password prompt is the most recently shown dialog; the settle above gives it
        // time to open.
        val password = ShadowDialog.getLatestDialog().window!!.decorView
        password.findViewById<EditText>(R.id.txtPassword).setText(StartedApp.PASSWORD)
        password.findViewById<View>(R.id.submitPasswordButton).performClick()
        settle(1_000)
    }

    private fun openSettings(main: MainScreenActivity): SettingsFragmentsActivity {
        main.findViewById<View>(R.id.profile).performClick()
        // The settings activity that the profile click started, handed over by StartedApp.next.
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        return settings
    }

    private fun dialogs(settings: SettingsFragmentsActivity): List<DialogFragment> {
        // Depth-first walk listing each fragment before its children's, so dialogs hosted inside
        // other fragments are counted too.
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return settings.supportFragmentManager.fragments.flatMap { walk(it) }.filterIsInstance<DialogFragment>()
    }
}

/*
 * Drives the running app with Robolectric from the main screen's profile button through the
 * settings root, account, location, security PIN and privacy center screens, and checks each
 * screen it reaches with Screen.assertShowsItsViews. Each test opens the root with openSettings,
 * moves on with tapRow, tapMenu, tapLocationRow or tapShown, then checks the result with
 * assertShowsItsViews, which checks again after scrolling every scroll view that runs past the
 * phone. Taps are followed by settle or waitFor from StartedApp before anything is looked up, and
 * next returns the activity a tap started. Steps must keep their order, because each one finds its
 * views on the screen the previous step left showing.
 */
package com.lansalor.app.settings

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.connectedaccounts.alexa.ConnectAlexaSetupActivity
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction
import com.lansalor.commonaccount.Activity.AccountManagementActivity
import com.lansalor.commonaccount.Activity.EditProfileActivity
import com.lansalor.commonaccount.Activity.LoginSettingsActivity
import com.lansalor.commonaccount.Activity.MFASettingsActivity
import com.lansalor.commonaccount.Activity.VoiceVerificationPinActivity
import com.lansalor.privacycenter.ui.PrivacyCenterActivity
import com.lansalor.ui.entryadapter.EntryItem
import java.time.Duration
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import standin.Screen
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.settle
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.backend.LocalBackEnd

/**
 * The account's settings pages, drawn at the phone's size, show their views: each on the screen's
 * width, readable, none covering another (screens longer than the phone also scrolled to their end).
 * Each test goes the user's way from the main screen's profile button.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.SettingsViewsTest"])
class SettingsViewsTest {

    /**
     * JUnit runs this before each test, so every test begins with StartedApp.freshStart().
     */
    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun accountPagesShowTheirViews() {
        // openSettings taps the main screen's profile button and returns the settings activity
        // that it starts.
        val settings = openSettings(StartedApp.mainScreen())
        assertShowsItsViews(settings.window.decorView)
        // The header opens account management, and next returns that activity once it has started.
        settings.findViewById<View>(R.id.user_profile_header).performClick()
        val account = next(AccountManagementActivity::class.java)
        settle(1_000)
        assertShowsItsViews(account.window.decorView)

        // Menu rows are tapped by adapter position: 0 opens the profile editor, 1 the login
        // settings and 2 the voice PIN page, so reordering the menu breaks these steps.
        tapMenu(account, 0)
        val edit = next(EditProfileActivity::class.java)
        // Waits until the first name is filled in, so the check sees the loaded profile and not an
        // empty form.
        waitFor { edit.findViewById<EditText>(R.id.first_name).text.isNotEmpty() }
        assertShowsItsViews(edit.window.decorView)
        // Closing the editor brings the account page back before the next menu row is tapped.
        edit.finish()
        tapMenu(account, 1)
        val login = next(LoginSettingsActivity::class.java)
        assertShowsItsViews(login.window.decorView)
        // Taps the last Button in the login page's view tree, which the next line expects to open
        // the MFA settings, so this step depends on the order of the page's views.
        views(login.window.decorView).filterIsInstance<android.widget.Button>().last().performClick()
        assertShowsItsViews(next(MFASettingsActivity::class.java).window.decorView)
        tapMenu(account, 2)
        assertShowsItsViews(next(VoiceVerificationPinActivity::class.java).window.decorView)
    }

    @Test
    fun settingsRowsOpenScreensThatShowTheirViews() {
        val settings = openSettings(StartedApp.mainScreen())
        tapRow(settings, R.id.notifications)
        val list = settings.findViewById<ListView>(R.id.settings_notifications_listview)
        // Finds the row titled "Home" by its title rather than a fixed position; first throws
        // NoSuchElementException if no row has that title.
        val home = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.title == "Home" }
        // performItemClick is given a row view built by getView, so the click does not depend on
        // whether the row has been laid out; the row's id is its position.
        list.performItemClick(list.adapter.getView(home, null, list), home, home.toLong())
        settle(1_000)
        // The Home row opens a dialog, and getLatestDialog returns the one shown most recently.
        val periods = ShadowDialog.getLatestDialog()
        assertShowsItsViews(periods.window!!.decorView)
        periods.dismiss()
        // Back returns to the settings root before the next rows are tried.
        back(settings)

        // Each of these rows is opened, checked by tapRow and closed again.
        for (row in listOf(R.id.app_theme, R.id.people, R.id.about)) {
            tapRow(settings, row)
            back(settings)
        }

        tapRow(settings, R.id.connectedAccounts)
        // Picks the shown ListView with this id, because findViewById returns the first match in
        // the tree whether or not it is shown.
        val accounts = views(settings.window.decorView).filterIsInstance<ListView>().first { it.id == R.id.settings_listview && it.isShown }
        // The Alexa row is matched by its localized name from the string resources.
        val alexa = (0 until accounts.adapter.count)
            .first { (accounts.adapter.getItem(it) as? EntryItem)?.title == settings.getString(R.string.connected_accounts_alexa_name) }
        accounts.performItemClick(accounts.adapter.getView(alexa, null, accounts), alexa, alexa.toLong())
        assertShowsItsViews(next(ConnectAlexaSetupActivity::class.java).window.decorView)
    }

    @Test
    fun locationPagesShowTheirViews() {
        val settings = openSettings(StartedApp.mainScreen())
        // childCount counts only the rows the RecyclerView has laid out, so the Home location must
        // show without scrolling.
        val locations = settings.findViewById<RecyclerView>(R.id.locations)
        (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { views(it).any { view -> view is android.widget.TextView && view.text.toString() == "Home" } }.performClick()
        settle(1_000)
        assertShowsItsViews(settings.window.decorView)

        // The Home row opens a dialog fragment, so tapLocationRow returns that dialog's decor
        // view.
        assertShowsItsViews(tapLocationRow(settings) { it.text == "Home" })
        // Every dialog fragment is dismissed so the location list can be tapped again.
        dialogs(settings).forEach { it.dismiss() }
        settle(500)
        // This row is found by the type of its item object, not by its title.
        assertShowsItsViews(tapLocationRow(settings) { it.itemObject is UI4UserLocationAction.OpenTimeZoneSettings })
        back(settings)

        // Sharing the location with an invited person: the invitation's form, then the people list.
        tapLocationRow(settings) { it.itemObject is UI4UserLocationAction.OpenSharedAccess }
        val toolbar = settings.findViewById<Toolbar>(R.id.arlo_toolbar)
        // Taps the first visible toolbar menu item by its id, which opens the invitation form.
        toolbar.menu.performIdentifierAction((0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.isVisible }.itemId, 0)
        settle(1_000)
        // Each field opens an AlertDialog; single() throws unless it holds exactly one EditText.
        for ((field, text) in listOf(R.id.first_name to "Jamie", R.id.last_name to "Friend", R.id.email to "jamie@example.com")) {
            settings.findViewById<View>(field).performClick()
            settle(500)
            // The cast fails if the latest dialog is not an AlertDialog.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(text)
            // The positive button commits the typed text to the form field.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            settle(500)
        }
        assertShowsItsViews(settings.window.decorView)
        // Sends the invitation and checks the screen that follows, expected to be the people list.
        settings.findViewById<View>(R.id.sendInvite).performClick()
        settle(3_000)
        assertShowsItsViews(settings.window.decorView)
    }

    @Test
    fun securityPinPagesShowTheirViews() {
        // A phone with no fingerprint enrolled: the app asks for the account's password.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setCanAuthenticate(false)
        // The biometric manager reports no way to authenticate, so the PIN rows ask for the
        // account password.
        val settings = openSettings(StartedApp.mainScreen())
        val locations = settings.findViewById<RecyclerView>(R.id.locations)
        (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { views(it).any { view -> view is android.widget.TextView && view.text.toString() == "Home" } }.performClick()
        settle(1_000)
        // The PIN row is found by its title text from the common resources.
        val title = settings.getString(com.lansalor.commonresources.R.string.af38c7696166d375934495136a3cc332a)
        tapLocationRow(settings) { it.title == title }
        // The first time, the PIN access guide shows first.
        dialogs(settings).firstOrNull()?.dialog?.window?.decorView?.let { guide ->
            assertShowsItsViews(guide)
            // The guide's continue button closes it, so the password dialog can be reached.
            guide.findViewById<View>(R.id.continueButton).performClick()
        }
        enterPassword()
        // Waits until the PIN row exists and the latest dialog has closed, so the password step
        // has finished.
        waitFor { settings.findViewById<View>(R.id.primaryPin) != null && !ShadowDialog.getLatestDialog().isShowing }
        settings.findViewById<View>(R.id.primaryPin).performClick()
        waitFor { settings.findViewById<View>(R.id.editPinDigit) != null }
        assertShowsItsViews(settings.window.decorView)
        // Back leaves the PIN editor for the PIN list, which is checked again.
        back(settings)
        assertShowsItsViews(settings.window.decorView)

        settings.findViewById<View>(R.id.primaryPin).performClick()
        waitFor { settings.findViewById<View>(R.id.editPinDigit) != null }
        // Editing a digit asks for the password again, then one dialog fragment is expected;
        // single() throws for none or several.
        settings.findViewById<View>(R.id.editPinDigit).performClick()
        enterPassword()
        waitFor { dialogs(settings).isNotEmpty() }
        assertShowsItsViews(dialogs(settings).single().dialog!!.window!!.decorView)
    }

    @Test
    fun privacyCenterPagesShowTheirViews() {
        val settings = openSettings(StartedApp.mainScreen())
        settings.findViewById<View>(R.id.privacy).performClick()
        val privacy = next(PrivacyCenterActivity::class.java)
        // Looks the TabLayout up afresh on each call and gives null until the page has built it.
        val tabs = { views(privacy.window.decorView).filterIsInstance<TabLayout>().firstOrNull() }
        // Waits with a 5_000 limit until the TabLayout has at least one tab.
        waitFor(5_000) { (tabs()?.tabCount ?: 0) > 0 }
        for (tab in 0 until tabs()!!.tabCount) {
            tabs()!!.getTabAt(tab)!!.view.performClick()
            // The pager scrolls to the page frame by frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            settle(1_000)
            assertShowsItsViews(privacy.window.decorView)
            // The content tab resets the account's devices; the partners' tab lists the connected accounts.
            val page = when (tab) {
                1 -> com.lansalor.privacycenter.R.id.eraseAndResetItem
                3 -> com.lansalor.privacycenter.R.id.connectedAccountsButton
                else -> continue
            }
            tapShown(privacy, page)
            // On tab 1 the devices list is awaited until it has items before the check.
            if (tab == 1) waitFor { (privacy.findViewById<RecyclerView>(com.lansalor.privacycenter.R.id.devicesRecyclerView)?.adapter?.itemCount ?: 0) > 0 }
            assertShowsItsViews(privacy.window.decorView)
            // Back returns to the tab's own page before the next tab is clicked.
            back(privacy)
        }
    }

    /** The screen as it shows, then each of its scroll views that runs past the phone scrolled to its end. */
    private fun assertShowsItsViews(root: View) {
        // Settles first, so the screen is checked only after pending work has run.
        settle(500)
        Screen.assertShowsItsViews(root)
        // Only shown scroll views that can still scroll down are handled; canScrollVertically(1)
        // is true while content lies below.
        views(root).filter { (it is ScrollView || it is NestedScrollView) && it.isShown && it.canScrollVertically(1) }.forEach { scroll ->
            scroll.scrollTo(0, (scroll as android.view.ViewGroup).getChildAt(0).height)
            settle(200)
            Screen.assertShowsItsViews(root)
        }
    }

    /** The toolbar's profile button opens the settings root. */
    private fun openSettings(main: MainScreenActivity): SettingsFragmentsActivity {
        // The profile button sits on the main screen.
        main.findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        return settings
    }

    /** Taps the settings root's row and checks the screen that it opens. */
    private fun tapRow(settings: SettingsFragmentsActivity, row: Int) {
        settings.findViewById<View>(row).performClick()
        settle(1_500)
        assertShowsItsViews(settings.window.decorView)
    }

    /** Taps the location settings row that matches; gives the screen that shows next (a dialog's or the activity's). */
    private fun tapLocationRow(settings: SettingsFragmentsActivity, match: (EntryItem) -> Boolean): View {
        // Returns the position of the first EntryItem that matches, or null while the list view or
        // its adapter is missing, which keeps waitFor retrying.
        fun row(rows: ListView?) = rows?.adapter?.let { a -> (0 until a.count).firstOrNull { (a.getItem(it) as? EntryItem)?.let(match) == true } }
        waitFor { row(settings.findViewById(R.id.list_view)) != null }
        val rows = settings.findViewById<ListView>(R.id.list_view)
        val index = row(rows)!!
        rows.performItemClick(rows.adapter.getView(index, null, rows), index, index.toLong())
        settle(1_500)
        // Returns the first dialog fragment's decor view if one is open, otherwise the activity's.
        return dialogs(settings).firstOrNull()?.dialog?.window?.decorView ?: settings.window.decorView
    }

    private fun tapMenu(account: AccountManagementActivity, position: Int) {
        // Rows are chosen by adapter position, so the caller's position must match the menu's
        // order.
        val menu = account.findViewById<ListView>(R.id.accMgmtMenu)
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
        settle(1_000)
    }

    /** Taps the view with this id once it shows on the screen. */
    private fun tapShown(activity: android.app.Activity, id: Int) {
        // Waits with a 10_000 limit until a shown view has this id; when several match, the last
        // one in the tree is tapped.
        waitFor(10_000) { views(activity.window.decorView).any { it.id == id && it.isShown } }
        views(activity.window.decorView).last { it.id == id && it.isShown }.performClick()
        settle(2_000)
    }

    /** The account's password, asked before the PINs show. */
    private fun enterPassword() {
        settle(1_000)
        // Takes the most recent dialog as the password prompt, so no other dialog may open after
        // it.
        val password = ShadowDialog.getLatestDialog().window!!.decorView
        assertShowsItsViews(password)
        password.findViewById<EditText>(R.id.txtPassword).setText(StartedApp.PASSWORD)
        password.findViewById<View>(R.id.submitPasswordButton).performClick()
        settle(1_000)
    }

    private fun back(activity: android.app.Activity) {
        // onBackPressed is deprecated, so its warning is suppressed here.
        @Suppress("DEPRECATION") activity.onBackPressed()
        settle(1_000)
    }

    private fun dialogs(settings: SettingsFragmentsActivity): List<DialogFragment> {
        // Walks each fragment and its child fragments recursively, so dialog fragments opened from
        // nested fragments are found too.
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return settings.supportFragmentManager.fragments.flatMap { walk(it) }.filterIsInstance<DialogFragment>()
    }
}

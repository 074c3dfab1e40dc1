/*
 * Drives location jobs through the app against a local back end: renaming a location, the limits
 * of its name editor, its time zone, its plan row, switching locations from the toolbar, inviting
 * a person to share a location, and leaving a shared one. Most tests make a change, finish the
 * settings activity and open a new one from the main screen's profile button, so each check reads
 * what the reopened screen loads and not what the edited one still shows. openLocation returns the
 * activity it was given, and tapRow returns whichever window shows next, either a dialog's or the
 * activity's.
 */
package com.lansalor.app.settings.locations

import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.lansalor.app.R
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.SettingsSubscriptionFragment
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.visibleText
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/**
 * The location jobs from the settings root that the main screen's profile button opens: a
 * location's settings (its name, kept by the back end) and the account's plan (subscription); and
 * the location switcher in the main screen's toolbar.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.LocationsJobsTest"])
class LocationsJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun renamedLocationIsKeptAndShowsWhenSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openLocation(openSettings(main), "Home")
        // The name row is matched by its text, the current name Home, and the editor that tapRow
        // returns is the dialog's window.
        val editor = tapRow(settings) { it.text == "Home" }
        editor.findViewById<EditText>(R.id.name).setText("Lake House")
        // The first next moves on to the icon step, and the second one saves, after which the
        // dialog is gone.
        editor.findViewById<View>(R.id.next).performClick()
        settle(1_000)
        // The last step (the icon) saves the location.
        editor.findViewById<View>(R.id.next).performClick()
        // Waits until no dialog fragment is attached before finishing, so the save has run first.
        waitFor { dialogs(settings).isEmpty() }
        assertTrue(dialogs(settings).isEmpty())
        settings.finish()

        val reopened = openSettings(main)

        assertTrue(visibleText(reopened).lines().contains("Lake House"))
        // Home must be gone as well, which shows the old name was replaced and no second location
        // was added.
        assertFalse(visibleText(reopened).lines().contains("Home"))
    }

    @Test
    fun locationNameEditorKeepsSaveOffForAnEmptyNameAndWarnsAtTheLimit() {
        val settings = openLocation(openSettings(StartedApp.mainScreen()), "Home")
        val editor = tapRow(settings) { it.text == "Home" }
        val name = editor.findViewById<EditText>(R.id.name)
        val container = editor.findViewById<TextInputLayout>(R.id.name_container)
        val save = editor.findViewById<View>(R.id.next)

        // Blank text counts as empty: save stays off and no error shows yet.
        name.setText("   ")
        assertFalse(save.isEnabled)
        assertNull(container.error)

        // At 30 characters the name is still accepted and save is on, while the container shows
        // the limit message formatted with 30.
        name.setText("x".repeat(30))
        assertTrue(save.isEnabled)
        assertEquals(
            settings.getString(com.lansalor.commonresources.R.string.a426befba67b86506fb7f495d483b238e, "30"),
            container.error.toString()
        )
    }

    @Test
    fun locationTimeZoneIsKeptAndShowsWhenTheLocationOpensAgain() {
        val main = StartedApp.mainScreen()
        val settings = openLocation(openSettings(main), "Home")
        // The time zone row is found by a title that contains time zone, and the zone list is then
        // waited on until its adapter is set.
        tapRow(settings) { it.title.orEmpty().contains("time zone") }
        val zones = settings.findViewById<ListView>(R.id.time_zone_list_view)
        waitFor { zones.adapter != null }
        // Picks the position whose zone location is Asia/Tokyo; first throws if the list has no
        // such entry.
        val tokyo = (0 until zones.adapter.count).first { (zones.adapter.getItem(it) as NetgearTimeZone).location == "Asia/Tokyo" }
        zones.performItemClick(zones.adapter.getView(tokyo, null, zones), tokyo, tokyo.toLong())
        settle(2_000)
        settings.finish()

        val reopened = openLocation(openSettings(main), "Home")

        val rows = reopened.findViewById<ListView>(R.id.list_view)
        val zone = (0 until rows.adapter.count).mapNotNull { rows.adapter.getItem(it) as? EntryItem }
            .first { it.title.orEmpty().contains("time zone") }
        // The reopened location's time zone row must name Tokyo, so the choice outlived the
        // activity that made it.
        assertTrue(zone.text.orEmpty(), zone.text.orEmpty().contains("Tokyo"))
    }

    @Test
    fun subscriptionRowOfALocationShowsTheFreePlanAndOpensTheAccountsPlanScreen() {
        val settings = openLocation(openSettings(StartedApp.mainScreen()), "Home")
        val rows = settings.findViewById<ListView>(R.id.list_view)
        // The plan row is found by its item object and not by its text, so the text check that
        // follows tests something.
        val plan = (0 until rows.adapter.count).mapNotNull { rows.adapter.getItem(it) as? EntryItem }
            .first { it.itemObject is UI4UserLocationAction.OpenSubscription }
        // The back end's plan for the location is free: the row names no paid plan.
        assertEquals(settings.getString(com.lansalor.commonresources.R.string.a8f3ded7331ee0d4b1da64e78a2904f4f), plan.text)

        tapRow(settings) { it.itemObject is UI4UserLocationAction.OpenSubscription }

        // singleOrNull gives null for none and for more than one, so this fails unless exactly one
        // subscription fragment is attached. Its web view must also be in the layout.
        assertNotNull(allFragments(settings).filterIsInstance<SettingsSubscriptionFragment>().singleOrNull())
        assertNotNull(settings.findViewById<View>(R.id.settings_subscription_webview))
    }

    @Test
    fun locationSwitcherInTheToolbarSelectsAnotherLocationAndTheMainScreenFollows() {
        val main = StartedApp.mainScreen()
        // selectLocation returns the switcher popup it used. After Cabin is picked, the popup is
        // closed, the cached selected location id is L2, and the main screen shows Cabin and not
        // Home.
        val popup = StartedApp.selectLocation(main, "Cabin")

        assertFalse(popup.isShowing)
        assertEquals("L2", provideCurrentSelectedLocationIdRepository().getCurrentSelectedLocationIdFromCache())
        assertTrue(visibleText(main).lines().contains("Cabin"))
        assertFalse(visibleText(main).lines().contains("Home"))
    }

    @Test
    fun locationSharedWithAnInvitedPersonIsKeptAndShowsWhenTheLocationOpensAgain() {
        val main = StartedApp.mainScreen()
        val settings = openLocation(openSettings(main), "Home")
        tapRow(settings) { it.itemObject is UI4UserLocationAction.OpenSharedAccess }
        val toolbar = settings.findViewById<Toolbar>(R.id.arlo_toolbar)
        // The first visible item of the shared access toolbar's menu is taken as the add action
        // and run through performIdentifierAction.
        val add = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.isVisible }
        toolbar.menu.performIdentifierAction(add.itemId, 0)
        settle(1_000)
        // Each field opens an AlertDialog that must hold exactly one EditText, which single()
        // enforces. The text is set there and confirmed with the positive button.
        fun type(field: Int, text: String) {
            settings.findViewById<View>(field).performClick()
            settle(500)
            val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            StartedApp.views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(text)
            dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
            settle(500)
        }
        type(R.id.first_name, "Jamie")
        type(R.id.last_name, "Friend")
        type(R.id.email, "jamie@example.com")
        val send = settings.findViewById<View>(R.id.sendInvite)
        // Send is on once first name, last name and email are all filled.
        assertTrue(send.isEnabled)
        send.performClick()
        settle(3_000)
        settings.finish()

        val reopened = openLocation(openSettings(main), "Home")
        val rows = reopened.findViewById<ListView>(R.id.list_view)
        val share = (0 until rows.adapter.count).mapNotNull { rows.adapter.getItem(it) as? EntryItem }
            .first { it.itemObject is UI4UserLocationAction.OpenSharedAccess }
        // The reopened location's shared access row counts one person.
        assertEquals("1", share.text)
        // The people list loads the account's friends from the back end anew.
        tapRow(reopened) { it.itemObject is UI4UserLocationAction.OpenSharedAccess }
        settle(2_000)
        assertTrue(visibleText(reopened), visibleText(reopened).contains("Jamie"))
    }

    @Test
    fun leavingASharedLocationRemovesItFromTheAccount() {
        val main = StartedApp.mainScreen()
        val settings = openSettings(main)
        assertTrue(visibleText(settings).lines().contains("Lake Cottage"))
        openLocation(settings, "Lake Cottage")
        // The location's last row: its leave button.
        val rows = settings.findViewById<ListView>(R.id.list_view)
        // The first ButtonItem row is the leave row. A view for it is built from the adapter and
        // its button clicked, and the confirmation dialog is then accepted with its positive
        // button.
        val leave = (0 until rows.adapter.count).first { rows.adapter.getItem(it) is com.lansalor.ui.entryadapter.ButtonItem }
        rows.adapter.getView(leave, null, rows).findViewById<View>(R.id.button).performClick()
        settle(500)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settle(3_000)
        settings.finish()

        val reopened = openSettings(main)

        // The shared location is gone from the reopened root while Home stays, so only that one
        // location left the account.
        assertFalse(visibleText(reopened).lines().contains("Lake Cottage"))
        assertTrue(visibleText(reopened).lines().contains("Home"))
    }

    /** The toolbar's profile button opens the settings root. */
    private fun openSettings(main: MainScreenActivity): SettingsFragmentsActivity {
        main.findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        return settings
    }

    /** Taps the location's row in the settings root's list of locations. */
    private fun openLocation(settings: SettingsFragmentsActivity, name: String): SettingsFragmentsActivity {
        val locations = settings.findViewById<RecyclerView>(R.id.locations)
        // Only rows laid out now are children, so a location scrolled out of view is not found.
        // first throws when no row holds a TextView with exactly this name.
        val row = (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { StartedApp.views(it).any { view -> view is android.widget.TextView && view.text.toString() == name } }
        // The same activity is returned, since the location's settings open inside it.
        row.performClick()
        settle(1_000)
        return settings
    }

    /** Taps the location settings row that matches; gives the screen that shows next (a dialog's or the activity's). */
    private fun tapRow(settings: SettingsFragmentsActivity, match: (EntryItem) -> Boolean): View {
        // The row's page may still be opening (on a loaded machine): its row is waited for.
        fun row(rows: ListView?) = rows?.adapter?.let { a -> (0 until a.count).firstOrNull { (a.getItem(it) as? EntryItem)?.let(match) == true } }
        // row gives the index of the first EntryItem that matches, or null while the list or its
        // adapter is missing, which keeps waitFor polling.
        waitFor { row(settings.findViewById(R.id.list_view)) != null }
        val rows = settings.findViewById<ListView>(R.id.list_view)
        val index = row(rows) ?: throw AssertionError("No such row, the screen shows:\n" + visibleText(settings))
        // performItemClick with a view from getView runs the list's item click listener just as a
        // tap would.
        rows.performItemClick(rows.adapter.getView(index, null, rows), index, index.toLong())
        settle(1_000)
        // Returns the window of the first attached dialog fragment if the tap opened one, and
        // otherwise the activity's own, so callers get either the editor dialog or the page that
        // took the list's place.
        return dialogs(settings).firstOrNull()?.dialog?.window?.decorView ?: settings.window.decorView
    }

    private fun dialogs(settings: SettingsFragmentsActivity) = allFragments(settings).filterIsInstance<DialogFragment>()

    /**
     * Walks every fragment's child managers recursively, so nested fragments count both for
     * dialogs and for the subscription check.
     */
    private fun allFragments(activity: SettingsFragmentsActivity): List<Fragment> {
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return activity.supportFragmentManager.fragments.flatMap { walk(it) }
    }
}

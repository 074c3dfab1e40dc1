/*
 * Drives the location creation dialog from the settings root against a local back end, through its
 * name, address, time zone and icon steps, each moved on by its next button. The dialog's window
 * is looked up again on every step, and a step is used only after waitFor sees one of its own
 * views. After the location is created, the settings activity is finished and opened again, and
 * the main screen's location switcher is read, so the checks cover what both screens load anew.
 */
package com.lansalor.app.settings.locations

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.location.countrycode.domain.model.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * Creating a location from the settings root that the main screen's profile button opens: its
 * name, its address (typed, as the Places service predicts nothing here), its time zone and icon;
 * the back end keeps it and the main screen's location switcher shows it. The phone has Google Play
 * services, as the app's address step needs for its Places client, and they give the app its push token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.CreateLocationJobTest"])
class CreateLocationJobTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun createdLocationIsKeptAndShowsInTheSettingsAndTheSwitcher() {
        val main = StartedApp.mainScreen()
        val settings = openSettings(main)
        settings.findViewById<View>(R.id.create_new_location).performClick()
        settle(1_000)
        // single() fails the test if the create button opened no dialog fragment or more than one,
        // nested ones counted.
        val dialog = dialogs(settings).single()
        // step() reads the dialog's window each time it is called, so it sees whichever step is
        // showing now. The address value below keeps one reading and holds only while the address
        // step is on screen.
        fun step() = dialog.dialog!!.window!!.decorView
        step().findViewById<EditText>(R.id.name).setText("Beach House")
        step().findViewById<View>(R.id.next).performClick()
        waitFor { step().findViewById<View>(R.id.street_address_1) != null }
        val address = step()
        address.findViewById<EditText>(R.id.street_address_1).setText("1 Ocean Drive")
        address.findViewById<EditText>(R.id.city).setText("Santa Cruz")
        settle(1_000)
        chooseState(address, "CA")
        address.findViewById<EditText>(R.id.zip_code).setText("95060")
        settle(500)
        // Next turns on only once street, city, state and zip are all filled.
        assertTrue(address.findViewById<View>(R.id.next).isEnabled)
        address.findViewById<View>(R.id.next).performClick()
        waitFor { step().findViewById<View>(R.id.timezone) != null }
        // The time zone step is passed with whatever zone it offers.
        step().findViewById<View>(R.id.next).performClick()
        waitFor { step().findViewById<View>(R.id.recyclerView) != null }
        // The last step (the icon) creates the location.
        step().findViewById<View>(R.id.next).performClick()
        // The dialog closing is the sign that the icon step's next has finished; nothing else
        // waits for the save.
        waitFor { dialogs(settings).isEmpty() }
        assertTrue(dialogs(settings).isEmpty())
        // Finishing this settings activity means the reopened one loads its list again, so the
        // name found there does not come from this screen.
        settings.finish()

        assertTrue(visibleText(openSettings(main)).lines().contains("Beach House"))
        assertTrue(switcherRows(main).toString(), switcherRows(main).contains("Beach House"))
    }

    /**
     * Next stays off for an empty address and for street and city alone. It turns on once state
     * and zip are added, and a city of two spaces turns it off again, so blank text counts as
     * missing.
     */
    @Test
    fun newLocationsAddressGoesOnOnlyWithStreetCityAndState() {
        val main = StartedApp.mainScreen()
        val settings = openSettings(main)
        settings.findViewById<View>(R.id.create_new_location).performClick()
        settle(1_000)
        val dialog = dialogs(settings).single()
        fun step() = dialog.dialog!!.window!!.decorView
        step().findViewById<EditText>(R.id.name).setText("Beach House")
        step().findViewById<View>(R.id.next).performClick()
        waitFor { step().findViewById<View>(R.id.street_address_1) != null }
        settle(1_000)
        val address = step()
        val next = address.findViewById<View>(R.id.next)
        assertFalse(next.isEnabled)

        address.findViewById<EditText>(R.id.street_address_1).setText("1 Ocean Drive")
        address.findViewById<EditText>(R.id.city).setText("Santa Cruz")
        settle(500)
        assertFalse(next.isEnabled)
        chooseState(address, "CA")
        address.findViewById<EditText>(R.id.zip_code).setText("95060")
        settle(500)
        assertTrue(next.isEnabled)
        address.findViewById<EditText>(R.id.city).setText("  ")
        settle(500)
        assertFalse(next.isEnabled)
    }

    @Test
    fun newLocationsZipTakesTextForAnAccountOutsideTheUs() {
        // The account's country is set to CA at the back end before the main screen starts, so the
        // address step is built for an account outside the US.
        LocalBackEnd.country(StartedApp.EMAIL, "CA")
        val main = StartedApp.mainScreen()
        val settings = openSettings(main)
        settings.findViewById<View>(R.id.create_new_location).performClick()
        settle(1_000)
        val dialog = dialogs(settings).single()
        fun step() = dialog.dialog!!.window!!.decorView
        step().findViewById<EditText>(R.id.name).setText("Cottage")
        step().findViewById<View>(R.id.next).performClick()
        waitFor { step().findViewById<View>(R.id.street_address_1) != null }
        val zip = step().findViewById<EditText>(R.id.zip_code)
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so flags such as capitalization
        // don't matter. A numeric field would give TYPE_CLASS_NUMBER here and fail.
        assertEquals(InputType.TYPE_CLASS_TEXT, zip.inputType and InputType.TYPE_MASK_CLASS)
    }

    /** The state: picked from the country's list where it has one, else typed. */
    private fun chooseState(address: View, code: String) {
        // When the spinner's container is shown, the state is picked by the position whose State
        // code.code matches, and first throws if no entry has it. Otherwise the code is typed into
        // the text field.
        if (address.findViewById<View>(R.id.state_spinner_container).isShown) {
            val states = address.findViewById<Spinner>(R.id.state)
            states.setSelection((0 until states.adapter.count).first { (states.adapter.getItem(it) as State).code.code == code })
        } else {
            address.findViewById<EditText>(R.id.state_edit_text).setText(code)
        }
    }

    /** The location switcher's rows: the names it shows once the first tap's explanation is dismissed. */
    private fun switcherRows(main: MainScreenActivity): List<String> {
        val toolbar = main.findViewById<View>(R.id.toolbar_locations)
        // The first tap may bring up an explanation dialog, which is dismissed if present. The
        // toolbar is then tapped again so that the latest popup window is the switcher's list.
        toolbar.performClick()
        settle(1_000)
        ShadowDialog.getLatestDialog()?.dismiss()
        toolbar.performClick()
        settle(1_000)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val locations = popup.contentView.findViewById<RecyclerView>(R.id.locations)
        // A RecyclerView only has children for rows laid out near its scroll position, so each
        // position is scrolled to and the children present at that moment are read. Neighbouring
        // rows get read more than once, and distinct removes the repeats. The result holds the
        // text of every TextView in those rows, not only the names.
        val names = (0 until locations.adapter!!.itemCount).flatMap { position ->
            locations.scrollToPosition(position)
            // The condition is never met, so this call only pauses before the children at the new
            // position are read.
            waitFor(100) { false }
            (0 until locations.childCount).flatMap { StartedApp.views(locations.getChildAt(it)) }
                .filterIsInstance<TextView>().map { it.text.toString() }
        }.distinct()
        popup.dismiss()
        return names
    }

    /** The toolbar's profile button opens the settings root. */
    private fun openSettings(main: MainScreenActivity): SettingsFragmentsActivity {
        main.findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        return settings
    }

    private fun dialogs(settings: SettingsFragmentsActivity): List<DialogFragment> {
        // walk collects each fragment together with all its descendants, so a dialog fragment
        // added by a child fragment's manager is found as well as a top-level one.
        fun walk(f: Fragment): List<Fragment> = listOf(f) + f.childFragmentManager.fragments.flatMap { walk(it) }
        return settings.supportFragmentManager.fragments.flatMap { walk(it) }.filterIsInstance<DialogFragment>()
    }
}

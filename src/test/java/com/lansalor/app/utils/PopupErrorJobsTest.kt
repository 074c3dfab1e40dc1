/*
 * Runs the whole app against a local back end to show that a refused rename reaches the error
 * pop-up. The test opens the Devices tab and waits for the named camera card to become available.
 * It opens that device's settings through the gear and the device row, then taps the name row to
 * get the rename dialog. Next it removes the device on the back end with the app's own token,
 * saves a new name, and reads the message shown by the next PopupErrorActivity. fresh() restarts
 * the app before each test, and closeScreens() dismisses dialogs and tears down the settings
 * activity, streams and device module afterwards.
 */
package com.lansalor.app.utils

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.widget.EditTextHintMaterial
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.ui.entryadapter.EntryItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/** The error pop-up that the app raises when the back end refuses a change: a device renamed after another client removed it. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.PopupErrorJobsTest"])
class PopupErrorJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    /**
     * Set by deviceInfo and read by closeScreens. It stays null when a test never opens settings,
     * which the safe calls there allow for.
     */
    private var settings: ActivityController<SettingsFragmentsActivity>? = null

    /** The settings screen ends as Android ends a finished activity; the app's streams end with the test. */
    @After
    fun closeScreens() {
        settle(1_000)
        // The shown dialogs are copied first, so the loop walks a snapshot while dismiss runs.
        ShadowDialog.getShownDialogs().toList().forEach { it.dismiss() }
        // runCatching keeps a failure in the settings lifecycle from skipping the stream and
        // module resets that follow.
        runCatching { settings?.pause()?.stop()?.destroy() }
        StreamUtils.getInstance().stopAll()
        StreamUtils.reset()
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.reset()
        settle(500)
    }

    /** The camera card's settings gear on the Devices tab, then the device card row at the top: the device's info. */
    private fun deviceInfo(main: MainScreenActivity, name: String): SettingsFragmentsActivity {
        StartedApp.tapTab(main, "Devices")
        var card: VideoViewLayout? = null
        // The lambda stores the matching card in the outer var so later steps can use it, and
        // returns true once a card with this device name is in the view tree.
        waitFor(5_000) {
            card = views(main.window.decorView).filterIsInstance<VideoViewLayout>().firstOrNull { it.cameraInfo?.deviceName == name }
            card != null
        }
        // A card can appear before its device is ready, so the gear is only tapped once the
        // connection state's name reads "available".
        waitFor(10_000) { card!!.cameraInfo.propertiesData.connectionState?.name == "available" }
        card!!.findViewById<View>(R.id.header_bar_imageview_settings_gear).performClick()
        var intent: Intent? = null
        // Robolectric records started activities without launching them, so the settings intent is
        // polled from the shadow application and the activity is built from it here.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        settings = Robolectric.buildActivity(SettingsFragmentsActivity::class.java, intent).setup()
        val screen = settings!!.get()
        settle(2_000)
        val list = screen.findViewById<ListView>(R.id.listView_settings_device)
        // The device card row is the first entry whose EntryItem has a custom view; first() throws
        // if the list has no such entry.
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.customView != null }
        // performItemClick needs a row view, so one is made from the adapter for that position.
        list.performItemClick(list.adapter.getView(row, null, list), row, row.toLong())
        settle(2_000)
        return screen
    }

    /** Taps the shown row with this title. */
    private fun tapRow(screen: SettingsFragmentsActivity, title: String) {
        // The view tree is read again on every call, because the wanted row may sit in a list that
        // only appears after the previous tap. Only lists that are shown and have an adapter
        // count.
        fun lists() = views(screen.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
        // Gives the position of the first entry with exactly this title, or null.
        fun at(list: ListView) = (0 until list.adapter.count).firstOrNull { (list.adapter.getItem(it) as? EntryItem)?.title == title }
        waitFor(5_000) { lists().any { at(it) != null } }
        val list = lists().first { at(it) != null }
        val position = at(list)!!
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        settle(1_500)
    }

    /**
     * Lists each fragment followed by its child fragments, recursively, so that dialogs held by
     * child managers are found as well.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Another client of the account removes the device (with the app's own session). */
    private fun removedElsewhere(uniqueId: String, deviceId: String) {
        // The removal goes straight to the local back end's port over HTTPS, outside the app's own
        // client.
        val url = java.net.URL("https://localhost:${LocalBackEnd.start().port()}/hmsweb/users/devices/v2/removeDevice")
        val connection = url.openConnection() as java.net.HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        // Sending the app's current token makes the back end apply the removal to the same
        // account.
        connection.setRequestProperty("Authorization", VuezoneModel.getToken())
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"uniqueId":"$uniqueId","deviceId":"$deviceId"}""".toByteArray()) }
        // Any reply other than 200 fails the test here, before the rename is tried.
        assertEquals(200, connection.responseCode)
    }

    @Test
    fun renamingADeviceThatTheBackEndNoLongerHasShowsTheErrorPopup() {
        val info = deviceInfo(StartedApp.mainScreen(), "Driveway")
        // Tapping the row titled with the device's current name opens the rename dialog.
        tapRow(info, "Driveway")
        // The device is removed only on the back end while the app still shows it, so the rename
        // below targets a device the back end no longer has.
        removedElsewhere("U1_CAM1000001", "CAM1000001")
        StartedApp.drainStarted()

        // The rename dialog is taken to be the last DialogFragment in the flattened fragment tree
        // of the settings activity.
        val dialog = fragments(info.supportFragmentManager).filterIsInstance<DialogFragment>().last()
        dialog.requireView().findViewById<EditTextHintMaterial>(R.id.device_name).text = "Front Drive"
        dialog.requireView().findViewById<View>(R.id.save_button).performClick()

        // The back end's refusal shows in the app's error pop-up.
        val popup = next(PopupErrorActivity::class.java)
        assertEquals("Device does not exist", popup.findViewById<TextView>(R.id.textViewContent).text.toString())
    }
}

/*
 * Robolectric tests that drive the app's device settings screens the way a user would: each test
 * opens a screen from the main screen, changes one setting, checks that LocalBackEnd now holds the
 * new value, then reopens the screen and checks that the value shows there. The private helpers
 * find views by walking the decor view tree, click them, and build each newly started settings
 * activity from its intent with Robolectric. Each controller they build is kept in opened, so that
 * closeScreens can end those screens after the test. The row helpers (rows, tapRow, switchRow,
 * toggle, seekBarRow, slide) all work on the EntryItem entries of the ListViews that are shown.
 * fresh runs before each test and closeScreens after it, so each test begins from
 * StartedApp.freshStart with no screen, stream or device messaging left over from the test before.
 */
package com.lansalor.app.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.soundplayer.SoundPlayerTimerSettingsActivity
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.app.widget.EditTextHintMaterial
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.storage.StorageType
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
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
import standin.StartedApp.visibleText
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/**
 * The device settings jobs, each from the Devices tab: a camera card's settings gear opens the
 * device's settings (SettingsFragmentsActivity with the device's capabilities screen), and its
 * rows lead to the device's info (name, firmware, removal) and its settings screens.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DeviceSettingsJobsTest"])
class DeviceSettingsJobsTest {

    @Before
    fun fresh() {
        // Runs before each test, so every test opens its screens from the state that freshStart
        // gives rather than from one that an earlier test left behind.
        StartedApp.freshStart()
    }

    /** Screens left open end here: their dialogs close, and what they posted runs now, not in the next test. */
    @After
    fun closeScreens() {
        // Settling comes before the dialogs are collected, so that a dialog posted by pending work
        // is also among those dismissed.
        settle(1_000)
        // toList takes the dialogs as they are at this moment, and that copy is what gets
        // dismissed one by one.
        ShadowDialog.getShownDialogs().toList().forEach { it.dismiss() }
        // The settings screens end as Android ends a finished activity, so that none of them
        // keeps listening to the device messages of the next test.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // The ended controllers are dropped here, so a later pass over opened only sees screens
        // built after this point.
        opened.clear()
        // The app's streams and device messaging end with the test, as freshStart does not end them.
        StreamUtils.getInstance().stopAll()
        // Streams are stopped first and the stream utilities are reset after that, so that nothing
        // stopped here belongs to the following test.
        StreamUtils.reset()
        // Reset after the screens are destroyed, so that no destroyed screen is still among its
        // listeners when the next test begins.
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.reset()
        // A last settle runs whatever the resets posted while this test is still running.
        settle(500)
    }

    /**
     * Holds every controller built by nextSettings, by openSoundPlayerTimer and by the
     * unknown-chime test. closeScreens ends them in reverse order, so the newest screen goes
     * first, and then empties the list.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** The camera settings' zones row: activity and privacy zones, as the camera has both and the remote config turns privacy zones on. */
    private val zonesRow = "a1baa5f254a4998acb9238d1a5409bb88"

    /** StartedApp.next for the settings screen, keeping its controller so that the test can end it. */
    private fun nextSettings(): SettingsFragmentsActivity {
        // The app only asks for the activity to start. The intent is taken from the shadow
        // application's queue of started activities and built here by hand.
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue. Each call therefore
        // gets the next screen that was started, not one that was already handled.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        // Checking the class name makes the test fail here, with the name that was actually
        // started, instead of failing later on a missing view.
        assertEquals(SettingsFragmentsActivity::class.java.name, intent?.component?.className)
        // setup() takes the activity through create, start and resume until it is visible, so its
        // rows can be found right after this call.
        val controller = Robolectric.buildActivity(SettingsFragmentsActivity::class.java, intent).setup()
        // Kept so that closeScreens can pause, stop and destroy the activity. finish() alone, as
        // the tests call it, leaves the controller alive.
        opened += controller
        return controller.get()
    }

    @Test
    fun renamedDeviceIsKeptAndShowsWhenItsSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        val info = openDeviceInfo(openDeviceSettings(main, "Driveway"))
        // The row whose title is the device's current name opens the rename dialog, which is a
        // DialogFragment and not a platform Dialog.
        tapRow(info, "Driveway")
        val dialog = latestDialog(info)
        // The new name goes straight into the dialog's name field, and its save button is clicked
        // next, as a user would do.
        dialog.requireView().findViewById<EditTextHintMaterial>(R.id.device_name).text = "Front Drive"
        dialog.requireView().findViewById<View>(R.id.save_button).performClick()
        // The name is checked on LocalBackEnd's own record for the device, not on the app's cache,
        // so this proves the rename was sent.
        waitFor { LocalBackEnd.device("CAM1000001")["deviceName"].asString == "Front Drive" }
        assertEquals("Front Drive", LocalBackEnd.device("CAM1000001")["deviceName"].asString)
        // Only finished here. The controller is still in opened and is destroyed in closeScreens.
        info.finish()

        // openDeviceSettings finds the card by the name "Front Drive", so reopening already proves
        // that the Devices tab shows the new name.
        val reopened = openDeviceSettings(main, "Front Drive")

        // The visible text is also the failure message, so a failing run prints what the screen
        // did show.
        assertTrue(visibleText(reopened), visibleText(reopened).contains("Front Drive"))
    }

    @Test
    fun anEmptyNameIsNotSent() {
        val info = openDeviceInfo(openDeviceSettings(StartedApp.mainScreen(), "Driveway"))
        tapRow(info, "Driveway")
        val dialog = latestDialog(info)
        // A name made only of spaces: the save must not send it even though the field is not
        // empty.
        dialog.requireView().findViewById<EditTextHintMaterial>(R.id.device_name).text = "   "
        dialog.requireView().findViewById<View>(R.id.save_button).performClick()
        // A fixed settle instead of waitFor, since the check is that nothing changes and there is
        // no new value to wait for.
        settle(2_000)

        assertEquals("Driveway", LocalBackEnd.device("CAM1000001")["deviceName"].asString)
        // The info row keeps the old name as its title, which matches the unchanged value on the
        // back end.
        assertTrue(rows(info).any { it.title == "Driveway" })
    }

    @Test
    fun deviceInfoShowsWhatTheDeviceReports() {
        val info = openDeviceInfo(openDeviceSettings(StartedApp.mainScreen(), "Driveway"))
        val text = visibleText(info)
        // The whole info text goes to the test output, so a failed run shows what was listed.
        println("INFO:\n$text")
        // Each of these values from the seeded device must appear somewhere in the info text.
        // Their order and their rows are not checked.
        for (value in listOf("1.125.16.0", "H7", "CAM1000001")) {
            assertTrue("$value in\n$text", text.contains(value))
        }
    }

    @Test
    fun nightVisionTurnedOffIsKeptAndShowsOffWhenItOpensAgain() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Driveway")
        // This row opens the night vision screen, whose switch row has the same title. The switch
        // starts on for the seeded camera.
        tapRow(settings, "Camera settings label night vision")
        assertTrue(switchRow(settings, "Camera settings label night vision").isSwitchOn)
        toggle(settings, "Camera settings label night vision")
        // The stored value is compared with the app's own enum value for off, not with a literal
        // number.
        val off = DeviceCapabilities.SpotlightMode.off.value
        // waitFor watches the back end's nightVisionMode, and the assert after it checks the same
        // value.
        waitFor { LocalBackEnd.properties("CAM1000001")["nightVisionMode"].asInt == off }
        assertEquals(off, LocalBackEnd.properties("CAM1000001")["nightVisionMode"].asInt)
        settings.finish()

        // A fresh activity built from a new settings intent, so the switch is read again rather
        // than taken from the screen that was just finished.
        val reopened = openDeviceSettings(main, "Driveway")
        tapRow(reopened, "Camera settings label night vision")

        assertFalse(switchRow(reopened, "Camera settings label night vision").isSwitchOn)
    }

    @Test
    fun microphoneTurnedOffIsKeptAndShowsOffWhenAudioSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Driveway")
        // The audio settings row opens a list that holds the microphone switch.
        tapRow(settings, "System settings label audio settings")
        assertTrue(switchRow(settings, "Camera settings label microphone").isSwitchOn)
        toggle(settings, "Camera settings label microphone")
        // Turning the microphone switch off is stored as mic.mute set to true, so the check is
        // inverted compared with the switch.
        waitFor { LocalBackEnd.properties("CAM1000001")["mic"].asJsonObject["mute"].asBoolean }
        assertTrue(LocalBackEnd.properties("CAM1000001")["mic"].asJsonObject["mute"].asBoolean)
        settings.finish()

        val reopened = openDeviceSettings(main, "Driveway")
        tapRow(reopened, "System settings label audio settings")

        assertFalse(switchRow(reopened, "Camera settings label microphone").isSwitchOn)
    }

    @Test
    fun rotatedImageIsKeptAndShowsWhenVideoSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Driveway")
        tapRow(settings, "System settings label video settings")
        // The rotate switch starts off for the seeded camera.
        assertFalse(switchRow(settings, "Settings video label rotate image").isSwitchOn)
        toggle(settings, "Settings video label rotate image")
        // Waiting until the key exists, because the seeded properties have no mirror entry until
        // the app sends one.
        waitFor { LocalBackEnd.properties("CAM1000001").has("mirror") }
        // The one rotate switch is stored as two flags, mirror and flip, and both must be true.
        assertTrue(LocalBackEnd.properties("CAM1000001")["mirror"].asBoolean)
        assertTrue(LocalBackEnd.properties("CAM1000001")["flip"].asBoolean)
        settings.finish()

        val reopened = openDeviceSettings(main, "Driveway")
        tapRow(reopened, "System settings label video settings")

        assertTrue(switchRow(reopened, "Settings video label rotate image").isSwitchOn)
    }

    @Test
    fun chosenPowerModeIsKeptAndShowsOnTheSettingsRowWhenTheyOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Driveway")
        // The settings list shows the current power mode as the row's text before the row is
        // opened. "Optimized" is the seeded camera's mode.
        assertEquals("Optimized", rows(settings).first { it.title == "Camera settings label power management title" }.text)
        tapRow(settings, "Camera settings label power management title")
        // Choosing "Best video" on the power management screen is stored on the back end as
        // powerSaveMode 3.
        tapRow(settings, "Best video")
        waitFor { LocalBackEnd.properties("CAM1000001")["powerSaveMode"].asInt == 3 }
        assertEquals(3, LocalBackEnd.properties("CAM1000001")["powerSaveMode"].asInt)
        settings.finish()

        val reopened = openDeviceSettings(main, "Driveway")

        // The mode is read from the row text of the main settings list. This proves the list shows
        // the kept value, not just the inner screen.
        assertEquals("Best video", rows(reopened).first { it.title == "Camera settings label power management title" }.text)
    }

    @Test
    fun statusLightTurnedOnIsKeptAndShowsOnWhenItOpensAgain() {
        val main = StartedApp.mainScreen()
        val info = openDeviceInfo(openDeviceSettings(main, "Driveway"))
        // The info screen row whose title is this string leads to the status light switch. The
        // string is used exactly as the row's title.
        val led = "a735371ba8d34078e52199a4584a05bc9"
        val status = "Camera settings label status light"
        tapRow(info, led)
        assertFalse(switchRow(info, status).isSwitchOn)
        toggle(info, status)
        // The check waits until idleLedEnable exists, then the next line requires it to be true.
        waitFor { LocalBackEnd.properties("CAM1000001").has("idleLedEnable") }
        assertTrue(LocalBackEnd.properties("CAM1000001")["idleLedEnable"].asBoolean)
        info.finish()

        val reopened = openDeviceInfo(openDeviceSettings(main, "Driveway"))
        tapRow(reopened, led)

        assertTrue(switchRow(reopened, status).isSwitchOn)
    }

    @Test
    fun removedDeviceLeavesTheBackEndAndTheDevicesTab() {
        val info = openDeviceInfo(openDeviceSettings(StartedApp.mainScreen(), "Driveway"))
        // The remove button sits on the device info screen, not on the settings list.
        val remove = info.findViewById<View>(R.id.remove_device)
        assertTrue(remove.isShown && remove.isEnabled)
        remove.performClick()
        settle(1_000)
        // The confirmation is taken as the last AlertDialog shown, so dialogs shown earlier in the
        // same test do not get in the way.
        val confirm = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().last()
        // Once the removal is confirmed, the app starts the main screen again, and next() picks it
        // up.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        val main = next(MainScreenActivity::class.java)

        // The seed's second account has a camera of the same id; the owner's (U1_) is gone
        assertTrue(runCatching { LocalBackEnd.device("CAM1000001")["uniqueId"].asString }.getOrNull() != "U1_CAM1000001")
        StartedApp.tapTab(main, "Devices")
        // The names of the camera cards on the Devices tab. A card with no cameraInfo adds null to
        // the list, which matches neither name.
        val names = views(main.window.decorView).filterIsInstance<VideoViewLayout>().map { it.cameraInfo?.deviceName }
        // The other seeded camera must remain, so the check fails if the tab showed no cards at
        // all.
        assertTrue(names.toString(), "Backyard" in names && "Driveway" !in names)
    }

    @Test
    fun addedActivityZoneIsKeptAndShowsWhenZonesOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Driveway")
        // The zones row opens the activity zones list first, which has no zones for the seeded
        // camera.
        tapRow(settings, zonesRow)
        settle(2_000)
        assertEquals(0, zones(settings).adapter!!.itemCount)
        // The add action of the shown toolbar creates a zone. first { isShown } skips toolbars
        // that are in the tree but hidden.
        views(settings.window.decorView).filterIsInstance<com.lansalor.ui.view.ArloToolbar>().first { it.isShown }
            .menu.performIdentifierAction(R.id.arlo_toolbar_action, 0)
        settle(1_000)
        assertEquals(1, zones(settings).adapter!!.itemCount)
        // Saving sends the zones. Here the test settles for a fixed time instead of waiting on a
        // back-end value.
        settings.findViewById<View>(R.id.settings_device_zones_save).performClick()
        settle(3_000)
        settings.finish()

        val reopened = openDeviceSettings(main, "Driveway")
        tapRow(reopened, zonesRow)
        // The reopened zones list fills in after the zones load, so the count is waited for before
        // the assert.
        waitFor(5_000) { zones(reopened).adapter!!.itemCount == 1 }

        assertEquals(1, zones(reopened).adapter!!.itemCount)
    }

    @Test
    fun drawnPrivacyZoneIsKeptByTheCameraAndShowsWhenZonesOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Driveway")
        openPrivacyZones(settings)
        assertEquals(0, zones(settings).adapter!!.itemCount)
        // The toolbar's add action draws a new zone on the camera's image.
        toolbar(settings).menu.performIdentifierAction(R.id.arlo_toolbar_action, 0)
        settle(1_000)
        assertEquals(1, zones(settings).adapter!!.itemCount)
        settings.findViewById<View>(R.id.settings_device_zones_save).performClick()
        // kept() reads the device record again on each call. getAsJsonArray gives null until the
        // key exists, and the ?. in the wait covers that.
        fun kept() = LocalBackEnd.device("CAM1000001").getAsJsonArray("privacyZones")
        waitFor { kept()?.size() == 1 }
        // The drawn zone is kept with four coordinates in its coords array.
        assertEquals(4, kept()!![0].asJsonObject["coords"].asJsonArray.size())
        settings.finish()

        val reopened = openDeviceSettings(main, "Driveway")
        openPrivacyZones(reopened)
        waitFor(5_000) { zones(reopened).adapter!!.itemCount == 1 }

        assertEquals(1, zones(reopened).adapter!!.itemCount)
    }

    /** The camera's zones row (activity and privacy zones, while privacy zones are on) and its privacy zones tab. */
    private fun openPrivacyZones(settings: SettingsFragmentsActivity) {
        // Privacy zones share the zones row with activity zones. The TabLayout shows only after
        // that screen has opened.
        tapRow(settings, zonesRow)
        val tabs = settings.findViewById<com.google.android.material.tabs.TabLayout>(R.id.device_zones_tab)
        waitFor(5_000) { tabs.isShown }
        // Tab index 1 is the privacy zones tab. !! fails the test if there is no second tab.
        tabs.getTabAt(1)!!.view.performClick()
        settle(2_000)
    }

    @Test
    fun doorbellNightVisionTurnedOffIsKeptAndShowsOffWhenItsSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        // The doorbell is reached through the location's devices list rather than a card on the
        // Devices tab.
        val doorbell = openLocationDevice(main, "Front Door")
        val nightVision = "Camera settings label night vision"
        tapRow(doorbell, nightVision)
        assertTrue(switchRow(doorbell, nightVision).isSwitchOn)
        toggle(doorbell, nightVision)
        // The doorbell's properties have no nightVisionMode until the app sends one. Waiting for
        // the key, then comparing it, catches a wrong value.
        waitFor { LocalBackEnd.properties("DB1000001").has("nightVisionMode") }
        assertEquals(DeviceCapabilities.SpotlightMode.off.value, LocalBackEnd.properties("DB1000001")["nightVisionMode"].asInt)
        doorbell.finish()

        val reopened = openLocationDevice(main, "Front Door")
        tapRow(reopened, nightVision)

        assertFalse(switchRow(reopened, nightVision).isSwitchOn)
    }

    @Test
    fun aCameraSharedWithAnInvitedFriendIsKeptAndShowsWhenTheFriendOpensAgain() {
        val main = StartedApp.mainScreen()
        // inviteFriend finishes the friends screen it used, so the check below reads a new screen.
        inviteFriend(main, "Driveway")

        val reopened = openFriends(main)
        tapRow(reopened, "Sam Sharer")
        val shared = reopened.findViewById<ListView>(R.id.listViewCams)
        // The friend's cameras list holds check rows. Other kinds of entries in the adapter are
        // filtered out.
        val checks = (0 until shared.adapter.count).map { shared.adapter.getItem(it) }.filterIsInstance<com.lansalor.ui.entryadapter.EntryItemCheck>()

        // Exactly the one camera that was shared must be selected. Any extra selected camera makes
        // the lists unequal.
        assertEquals(listOf("Driveway"), checks.filter { it.isSelected }.map { it.title })
    }

    @Test
    fun aRemovedFriendLeavesTheFriendsList() {
        val main = StartedApp.mainScreen()
        inviteFriend(main, "Driveway")
        val friend = openFriends(main)
        tapRow(friend, "Sam Sharer")
        // The delete button shows on the friend's screen, and it asks for confirmation in a
        // platform AlertDialog.
        friend.findViewById<View>(R.id.btnDeleteFriend).performClick()
        settle(1_000)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Done once the friend's e-mail row is gone and the delete button is gone or hidden.
        // ?.isShown != true also covers a button that is no longer in the view tree.
        waitFor { rows(friend).none { it.text == "sam@example.com" } && friend.findViewById<View>(R.id.btnDeleteFriend)?.isShown != true }
        friend.finish()

        val reopened = openFriends(main)
        settle(2_000)

        // The row texts are the failure message, so a failing run shows who is still listed.
        assertFalse(rows(reopened).map { it.text }.toString(), rows(reopened).any { it.text == "sam@example.com" })
    }

    /** The friends list's add action: the friend's names and e-mail, the shared camera, the invite; back on the list. */
    private fun inviteFriend(main: MainScreenActivity, camera: String) {
        val friends = openFriends(main)
        // The add action can be disabled at first. Pressing it before it is enabled would do
        // nothing.
        waitFor { toolbar(friends).menu.findItem(R.id.arlo_toolbar_action)?.isEnabled == true }
        toolbar(friends).menu.performIdentifierAction(R.id.arlo_toolbar_action, 0)
        settle(1_500)
        // Positions 0, 1 and 2 of the user list are the first name, last name and e-mail rows.
        // Each click opens an input dialog that takes one value.
        for ((position, value) in listOf("Sam", "Sharer", "sam@example.com").withIndex()) {
            val user = friends.findViewById<ListView>(R.id.listViewUser)
            // A row view is made with getView and passed to performItemClick. The click goes
            // through the list's item click listener, as a tap would.
            user.performItemClick(user.adapter.getView(position, null, user), position, position.toLong())
            settle(1_000)
            val input = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            // The first EditText in the dialog's view tree gets the value, and the positive button
            // accepts it.
            views(input.window!!.decorView).filterIsInstance<android.widget.EditText>().first().setText(value)
            input.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            settle(500)
        }
        val cams = friends.findViewById<ListView>(R.id.listViewCams)
        // The row index comes from the item titles. first throws if the camera is not listed.
        val row = (0 until cams.adapter.count).first { (cams.adapter.getItem(it) as? EntryItem)?.title == camera }
        // Clicking the camera row selects it for sharing, which is what the later check on the
        // selected rows reads.
        cams.performItemClick(cams.adapter.getView(row, null, cams), row, row.toLong())
        settle(500)
        // The invite is sent with this button. The wait afterwards ends once the friends list
        // shows the invited e-mail.
        friends.findViewById<View>(R.id.btnResendInvite).performClick()
        waitFor { rows(friends).any { it.text == "sam@example.com" } }
        friends.finish()
    }

    @Test
    fun chimeSettingsOfAChimeNoLongerKnownCloseWithoutACrash() {
        StartedApp.mainScreen()
        // As a chime card opens its settings, for a chime that the device list no longer holds.
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsFragmentsActivity::class.java)
            .putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS)
            .putExtra("com.lansalor.app.CHIME", "U1_CH9999999")
        // The controller is added to opened before setup, so closeScreens ends it even if setup
        // throws.
        val controller = Robolectric.buildActivity(SettingsFragmentsActivity::class.java, intent)
        opened += controller
        controller.setup()

        // The screen is expected to finish itself when the chime is unknown. The test passes if
        // that happens without an exception.
        waitFor(5_000) { controller.get().isFinishing }
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun deviceHelpOpensTheHelpCenterForThatDevice() {
        val settings = openDeviceSettings(StartedApp.mainScreen(), "Driveway")
        tapRow(settings, "Help label support")

        // next() builds the help screen from the intent that the help row started.
        val help = next(com.lansalor.helpcenter.ui.HelpCenterActivity::class.java)

        // orEmpty turns a missing extra into "", which then fails contains instead of throwing on
        // null.
        assertTrue(help.intent.getStringExtra("DEVICE_ID_BUNDLE_KEY").orEmpty().contains("CAM1000001"))
    }

    /** The settings root's people row opens the friends list. */
    private fun openFriends(main: MainScreenActivity): SettingsFragmentsActivity {
        // The main screen's profile button opens the settings root in a new
        // SettingsFragmentsActivity.
        main.findViewById<View>(R.id.profile).performClick()
        val settings = nextSettings()
        settle(1_000)
        // The people row can have either id. mapNotNull drops the ids that are not in the tree,
        // and first throws if neither view is shown.
        listOf(R.id.people, R.id.grant_access).mapNotNull { settings.findViewById<View>(it) }.first { it.isShown }.performClick()
        settle(1_500)
        return settings
    }

    /**
     * The first shown toolbar in view-tree order. It throws NoSuchElementException if none is
     * shown.
     */
    private fun toolbar(activity: Activity) =
        views(activity.window.decorView).filterIsInstance<com.lansalor.ui.view.ArloToolbar>().first { it.isShown }

    /** The settings root (the toolbar's profile button), its location Home, the location's devices list, the device's row. */
    private fun openLocationDevice(main: MainScreenActivity, name: String): SettingsFragmentsActivity {
        // The root of the location settings is reached from the profile button, like the friends
        // list.
        main.findViewById<View>(R.id.profile).performClick()
        val settings = nextSettings()
        settle(1_000)
        // Only the children the RecyclerView has laid out are searched, so the Home row has to be
        // among the rows on screen.
        val locations = settings.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.locations)
        (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { row -> views(row).any { it is TextView && it.text.toString() == "Home" } }.performClick()
        settle(1_000)
        // The devices-list row is found by its action object, compared by identity, and not by its
        // title. Its title is then what gets tapped.
        val devicesList = rows(settings).first { it.itemObject === com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction.OpenDevicesList }
        tapRow(settings, devicesList.title)
        // The device row inside the devices list, found by the device's name.
        tapRow(settings, name)
        return settings
    }

    /** The zones list of the activity zones screen. */
    private fun zones(settings: SettingsFragmentsActivity): androidx.recyclerview.widget.RecyclerView =
        settings.findViewById(R.id.settings_device_zones_list)

    /** The camera card's settings gear on the Devices tab opens the device's settings. */
    private fun openDeviceSettings(main: MainScreenActivity, name: String): SettingsFragmentsActivity {
        // The tab is tapped first so the camera cards are in the main screen's view tree.
        StartedApp.tapTab(main, "Devices")
        var card: VideoViewLayout? = null
        // Cards appear once the devices load. The waited block assigns card on every try and
        // returns whether a match exists.
        waitFor(5_000) {
            card = views(main.window.decorView).filterIsInstance<VideoViewLayout>().firstOrNull { it.cameraInfo?.deviceName == name }
            card != null
        }
        // The card shows the camera's state once its base station has reported it.
        waitFor(10_000) { card!!.cameraInfo.propertiesData.connectionState?.name == "available" }
        // The settings gear on the card's header bar starts the settings activity, and
        // nextSettings builds it.
        card!!.findViewById<View>(R.id.header_bar_imageview_settings_gear).performClick()
        val settings = nextSettings()
        settle(2_000)
        return settings
    }

    /** The device card row at the top of the device's settings opens its info. */
    private fun openDeviceInfo(settings: SettingsFragmentsActivity): SettingsFragmentsActivity {
        // The device's settings list, whose entries include the card at the top.
        val list = settings.findViewById<ListView>(R.id.listView_settings_device)
        // The card is the first entry that has a customView. first throws if no entry has one.
        val card = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.customView != null }
        list.performItemClick(list.adapter.getView(card, null, list), card, card.toLong())
        // Opening the info replaces the list inside the same activity, so the same activity is
        // returned.
        settle(2_000)
        return settings
    }

    /** The rows of the lists that show on the screen. */
    private fun rows(activity: Activity): List<EntryItem> =
        views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .flatMap { list -> (0 until list.adapter.count).map { list.adapter.getItem(it) } }.filterIsInstance<EntryItem>()

    /** Taps the shown row with this title. */
    private fun tapRow(activity: Activity, title: String) {
        // Waits until some shown list has a row with the title, since rows can arrive after the
        // screen opens.
        waitFor(5_000) { rows(activity).any { it.title == title } }
        // The first shown list that has the title is the one clicked. The AssertionError lists the
        // titles that were shown at that moment.
        val list = views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .firstOrNull { list -> (0 until list.adapter.count).any { (list.adapter.getItem(it) as? EntryItem)?.title == title } }
            ?: throw AssertionError("No row $title in " + rows(activity).map { it.title })
        // With duplicate titles in one list, the first matching position is the one tapped.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.title == title }
        // The clicked view is a new one from getView, not a child already on screen, so the row
        // need not be laid out.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        settle(1_500)
    }

    /** The shown switch row with this title. */
    private fun switchRow(activity: Activity, title: String): EntryItemSwitch =
        rows(activity).filterIsInstance<EntryItemSwitch>().first { it.title == title }

    /** Flips the switch of the shown row with this title, as a finger on it does. */
    private fun toggle(activity: Activity, title: String) {
        // Matches only switch entries, so a plain row with the same title is not picked.
        val list = views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .first { list -> (0 until list.adapter.count).any { (list.adapter.getItem(it) as? EntryItemSwitch)?.title == title } }
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItemSwitch)?.title == title }
        // A new row view is made for the entry, and its first CompoundButton is clicked, as a
        // finger on the switch would do.
        views(list.adapter.getView(position, null, list)).filterIsInstance<CompoundButton>().first().performClick()
        settle(1_500)
    }

    /** The dialog fragment that the screen shows last. */
    private fun latestDialog(activity: SettingsFragmentsActivity): DialogFragment {
        // Collects the fragments of every manager and of each fragment's child manager, depth
        // first, with each parent ahead of its children. For fragments [A with child D1, D2] it
        // gives [A, D1, D2], and last picks D2.
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // last throws if no DialogFragment is open.
        return all(activity.supportFragmentManager).filterIsInstance<DialogFragment>().last()
    }

    @Test
    fun offeredFirmwareUpdateIsInstalledAndItsVersionShowsWhenDeviceInfoOpensAgain() {
        // The second seeded camera is used because the back end offers it an update.
        val info = openDeviceInfo(openDeviceSettings(StartedApp.mainScreen(), "Backyard"))
        // The firmware row opens the update screen, which lists the offered version and has the
        // update button.
        tapRow(info, "Label firmware")
        // The update screen shows the version that the back end offers, and its update button.
        assertEquals("1.2.5.0", rows(info).firstOrNull { it.title == "About label version" }?.text)
        val update = info.findViewById<View>(R.id.settings_update_button)
        assertTrue(update.isShown)
        update.performClick()
        // The update counts as installed when the back end's swVersion becomes the offered version
        // and updateAvailable is no longer present.
        waitFor { LocalBackEnd.properties("CAM3000001")["swVersion"].asString == "1.2.5.0" }
        assertFalse(LocalBackEnd.properties("CAM3000001").has("updateAvailable"))

        // The app goes back to the Devices tab once the camera has reported the installed version.
        val reopened = openDeviceInfo(openDeviceSettings(next(MainScreenActivity::class.java), "Backyard"))

        // After reopening, the firmware row's text shows the installed version.
        assertEquals("1.2.5.0", rows(reopened).first { it.title == "Label firmware" }.text)
    }

    @Test
    fun sirenVolumeSetIsKeptAndShowsWhenItsAudioSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        // The siren's settings list its audio row once its hub has reported it online.
        waitFor(10_000) { DeviceUtils.getInstance().getDeviceByUniqueId("U1_SR1000001", SecuritySirenInfo::class.java)?.isOnline == true }
        val siren = openLocationDevice(main, "Yard Siren")
        val audio = "System settings label audio settings"
        // The volume seek bar row, whose title is this string exactly as given.
        val volume = "a4260a43f8d73d7803d8aae4cb77720b3"
        tapRow(siren, audio)
        // The seek bar row's value starts at 40 for the seeded siren.
        assertEquals(40, seekBarRow(siren, volume).value)
        slide(siren, volume, 70)
        // The volume is kept in the siren's automation settings, under the play-track action, and
        // is read on each call.
        fun kept() = LocalBackEnd.automationSettings("SR1000001")["actions"].asJsonObject["playTrack"].asJsonObject["volume"].asInt
        waitFor { kept() == 70 }
        assertEquals(70, kept())
        siren.finish()

        val reopened = openLocationDevice(main, "Yard Siren")
        tapRow(reopened, audio)

        // Read from the reopened screen's row value, which proves the app shows the kept volume.
        assertEquals(70, seekBarRow(reopened, volume).value)
    }

    @Test
    fun motionSensitivityChangedIsKeptAndShowsWhenItsSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Driveway")
        // This string is the title of the row that opens the motion settings.
        val defaults = "acfdd5a1939c52331657656bdd4345c50"
        val motion = "Mode rule label motion detection settings"
        tapRow(settings, defaults)
        // The motion seek bar row is listed after the row opens, so the test waits for it before
        // reading its value.
        waitFor { rows(settings).any { it.title == motion } }
        // The back end's 80, not the capabilities' default of 50
        assertEquals(80, seekBarRow(settings, motion).value)
        slide(settings, motion, 40)
        // Read on the back end directly. See backEndMotionSensitivity for why the app's cache is
        // not used.
        waitFor { backEndMotionSensitivity() == 40 }
        assertEquals(40, backEndMotionSensitivity())
        settings.finish()

        val reopened = openDeviceSettings(main, "Driveway")
        tapRow(reopened, defaults)
        waitFor { rows(reopened).any { it.title == motion } }

        assertEquals(40, seekBarRow(reopened, motion).value)
    }

    /**
     * The camera's motion sensitivity as the back end keeps it, read there: a refresh of the app's
     * automation settings, polled while the app saved, could put the older value back in the cache
     * that the reopened settings show.
     */
    private fun backEndMotionSensitivity() =
        LocalBackEnd.automationSettings("CAM1000001").getAsJsonObject("sensors").getAsJsonObject("motion")["sensitivity"].asInt

    /** The shown seek bar row with this title, once the screen lists it. */
    private fun seekBarRow(activity: Activity, title: String): EntryItemSeekBar {
        // Only seek bar rows count in the wait, so a switch or plain row with the same title does
        // not end it.
        waitFor(5_000) { rows(activity).any { it is EntryItemSeekBar && it.title == title } }
        return rows(activity).filterIsInstance<EntryItemSeekBar>().first { it.title == title }
    }

    /** Moves the seek bar of the shown row with this title to the value, as a finger does, and lets go. */
    private fun slide(activity: Activity, title: String, value: Int) {
        // The list is chosen by a seek bar row with the title. first throws if none is shown.
        val list = views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .first { list -> (0 until list.adapter.count).any { (list.adapter.getItem(it) as? EntryItemSeekBar)?.title == title } }
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItemSeekBar)?.title == title }
        // The first SeekBar in a new row view made for the entry.
        val bar = views(list.adapter.getView(position, null, list)).filterIsInstance<SeekBar>().first()
        // The bar's progress is the index of the value in the entry's values. For values [10, 40,
        // 70], sliding to 70 sets progress 2. A value that is not listed gives -1.
        val progress = (list.adapter.getItem(position) as EntryItemSeekBar).values.indexOf(value)
        // The listener is taken from the shadow, so the row's own listener is called directly.
        val finger = shadowOf(bar).onSeekBarChangeListener
        // The calls come in the order a drag makes them: start, move with fromUser true, stop.
        finger.onStartTrackingTouch(bar)
        bar.progress = progress
        finger.onProgressChanged(bar, progress, true)
        finger.onStopTrackingTouch(bar)
        settle(1_500)
    }

    @Test
    fun overwriteTurnedOffOnTheBaseStationsStorageIsKeptAndShowsOffWhenItOpensAgain() {
        val main = StartedApp.mainScreen()
        val storage = openBaseStationStorage(main)
        val overwrite = "Settings storage label overwrite automatically"
        // The storage device and its space, as the base station reports them.
        assertEquals("System settings sd storage label status ready", rows(storage).first { it.title == "a974571361b06120606bd6a9bb2056597" }.text)
        // The used and total space shown as the base station reports them, before anything
        // changes.
        assertEquals("58.7 GB / 59.6 GB", rows(storage).first { it.title == "System settings sd storage label available storage" }.text)
        assertTrue(switchRow(storage, overwrite).isSwitchOn)
        toggle(storage, overwrite)
        // Turning the switch off clears recycle in the USB policy.
        waitFor { !usbPolicy()["recycle"].asBoolean }
        assertFalse(usbPolicy()["recycle"].asBoolean)
        // Recording to the drive stays enabled, since only the overwrite flag changes.
        assertTrue(usbPolicy()["enabled"].asBoolean)
        storage.finish()

        val reopened = openBaseStationStorage(main)

        assertFalse(switchRow(reopened, overwrite).isSwitchOn)
    }

    /** The base station's USB recording policy as the back end keeps it. */
    private fun usbPolicy() = LocalBackEnd.device("BS1000001")["policyTable"].asJsonArray[0].asJsonObject

    /** The Devices tab's base station card opens the base stations list; the station, its storage row, its local storage row. */
    private fun openBaseStationStorage(main: MainScreenActivity): SettingsFragmentsActivity {
        StartedApp.tapTab(main, "Devices")
        // The station's rows show once it has reported its state and its storage.
        waitFor(10_000) {
            // All three must hold before the card opens. Before that, the rows for the station and
            // its storage are not there.
            val station = DeviceUtils.getInstance().getBaseStation("BS1000001")
            station != null && station.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online && station.getPolicyTable(StorageType.USB) != null
        }
        // The base station card is a small card, unlike the camera cards. It is found by the
        // device name its card holds.
        val card = views(main.window.decorView).filterIsInstance<SmallDeviceCardWidget<*>>().first { it.smallDeviceCardWidgetDevice?.deviceName == "Base Station" }
        // The click goes to the card's CardView, which is what starts the base stations list.
        views(card).filterIsInstance<androidx.cardview.widget.CardView>().first().performClick()
        val settings = nextSettings()
        settle(1_000)
        tapRow(settings, "Base Station")
        tapRow(settings, "Settings storage title storage settings")
        // This string is the title of the local storage row, used exactly as given.
        tapRow(settings, "a8e070b9e5fc80119781803a1c88144d0")
        // Waits for the overwrite row, so the screen returned is the one that holds it.
        waitFor(5_000) { rows(settings).any { it.title == "Settings storage label overwrite automatically" } }
        return settings
    }

    @Test
    fun soundPlayerSleepTimerTurnedOnIsKeptAndShowsOnWhenItOpensAgain() {
        val main = StartedApp.mainScreen()
        val autoOff = "Bbc player timer label auto off"
        val timer = openSoundPlayerTimer(main)
        // Off, as the camera reports it, with the capabilities' default of 30 minutes.
        assertFalse(switchRow(timer, autoOff).isSwitchOn)
        // The switch row's text gives the timer length, which matches the capabilities' default of
        // 30 minutes noted above.
        assertEquals("Mode siren duration label minutes 30", switchRow(timer, autoOff).text)
        toggle(timer, autoOff)
        // kept() reads the sleep time from the camera's audioPlayback config on the back end. It
        // is more than 0 once the timer is on.
        fun kept() = LocalBackEnd.device("CAM4000001")["audioPlayback"].asJsonObject["config"].asJsonObject["sleepTime"].asLong
        waitFor { kept() > 0 }
        assertTrue(kept() > 0)
        timer.finish()

        val reopened = openSoundPlayerTimer(main)

        assertTrue(switchRow(reopened, autoOff).isSwitchOn)
        // The same length text after reopening, so turning the timer on kept the default length.
        assertEquals("Mode siren duration label minutes 30", switchRow(reopened, autoOff).text)
    }

    /** The Devices tab's baby camera card: its music button shows the sound player, whose timer button opens the sleep timer. */
    private fun openSoundPlayerTimer(main: MainScreenActivity): SoundPlayerTimerSettingsActivity {
        StartedApp.tapTab(main, "Devices")
        var card: VideoViewLayout? = null
        // The player's button is enabled once the camera has reported its sound player.
        waitFor(10_000) {
            card = views(main.window.decorView).filterIsInstance<VideoViewLayout>().firstOrNull { it.cameraInfo?.deviceName == "Nursery" }
            card?.findViewById<View>(R.id.bbc_button_music)?.isEnabled == true
        }
        // The music button shows the sound player on the card itself, and the timer button is
        // found on the card after that.
        card!!.findViewById<View>(R.id.bbc_button_music).performClick()
        settle(1_000)
        card!!.findViewById<View>(R.id.sound_player_button_timer).performClick()
        var intent: Intent? = null
        // The same steps as nextSettings, but for the timer's own activity class.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        assertEquals(SoundPlayerTimerSettingsActivity::class.java.name, intent?.component?.className)
        val controller = Robolectric.buildActivity(SoundPlayerTimerSettingsActivity::class.java, intent).setup()
        opened += controller
        settle(1_000)
        return controller.get()
    }

    @Test
    fun detectionSettingsOfTheCamerasLocationAreOnlyOfferedThroughItsPlanScreenOnTheFreePlan() {
        val main = StartedApp.mainScreen()
        // Reaches Home the same way as openLocationDevice, but stops at the location's own
        // settings.
        main.findViewById<View>(R.id.profile).performClick()
        val settings = nextSettings()
        settle(1_000)
        val locations = settings.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.locations)
        (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { row -> views(row).any { it is TextView && it.text.toString() == "Home" } }.performClick()
        // Waiting for the plan row means the location's rows have loaded before their actions are
        // checked.
        val plan = "Account settings label subscription"
        waitFor(5_000) { rows(settings).any { it.title == plan } }
        // Home holds the seed's cameras, but the back end's plan for it is free: no smart notifications
        // (people, vehicles, animals, and the animated preview that the remote config turns on) or
        // package detection rows; the plan row names no paid plan.
        val actions = rows(settings).map { it.itemObject }
        // The check works on the rows' action objects by identity. The list of actions is the
        // failure message.
        assertFalse(actions.toString(), actions.any {
            it === com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction.OpenSmartNotification ||
                it === com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction.OpenPackageDetection
        })
        // The plan row's text is this exact string, used as given.
        assertEquals("a8f3ded7331ee0d4b1da64e78a2904f4f", rows(settings).first { it.title == plan }.text)

        // Tapping the plan row shows the plan screen in the same activity.
        tapRow(settings, plan)

        // The plan screen (the offer) shows.
        assertTrue(settings.findViewById<View>(R.id.settings_subscription_webview).isShown)
    }

    @Test
    fun formattedUsbDriveShowsAllItsSpaceFreeOnTheBaseStationsStorage() {
        val storage = openBaseStationStorage(StartedApp.mainScreen())
        val available = "System settings sd storage label available storage"
        // The space shown before the format, as seeded.
        assertEquals("58.7 GB / 59.6 GB", rows(storage).first { it.title == available }.text)
        val format = storage.findViewById<View>(R.id.format)
        assertTrue(format.isShown)
        // The format button asks for confirmation, and the last AlertDialog shown is that
        // confirmation.
        format.performClick()
        settle(1_000)
        val confirm = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().last()
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // After formatting, the free space shown equals the total: 59.6 GB of 59.6 GB.
        waitFor { rows(storage).firstOrNull { it.title == available }?.text == "59.6 GB / 59.6 GB" }

        assertEquals("59.6 GB / 59.6 GB", rows(storage).first { it.title == available }.text)
        assertEquals("System settings sd storage label status ready", rows(storage).first { it.title == "a974571361b06120606bd6a9bb2056597" }.text)
        // The back end's list of local recordings is empty after the format.
        assertEquals(0, LocalBackEnd.device("BS1000001")["localRecordings"].asJsonArray.size())
    }

    @Test
    fun lightBrightnessSetIsKeptAndShowsWhenItsLightSettingsOpenAgain() {
        val main = StartedApp.mainScreen()
        // The light's details stay open on the main screen. Their toolbar is used again to reopen
        // the light's settings.
        val details = openLightDetails(main)
        val brightness = "Settings spotlight brightness"
        val light = openLightSettings(details)
        // The brightness row's value starts at 200 for the seeded light.
        assertEquals(200, seekBarRow(light, brightness).value)
        // slide only moves to 120 if 120 is among the row's values. Otherwise its index is -1.
        slide(light, brightness, 120)
        waitFor { LocalBackEnd.properties("LT1000001")["brightness"].asInt == 120 }
        assertEquals(120, LocalBackEnd.properties("LT1000001")["brightness"].asInt)
        light.finish()

        // A new settings activity from the same details toolbar. The earlier one is only finished
        // here.
        val reopened = openLightSettings(details)

        assertEquals(120, seekBarRow(reopened, brightness).value)
    }

    /** The Devices tab's light card opens the light's details; their toolbar's settings button is handed back. */
    private fun openLightDetails(main: MainScreenActivity): com.lansalor.ui.view.ArloToolbar {
        StartedApp.tapTab(main, "Devices")
        // The light's settings need its capabilities, which the app loads for its model.
        waitFor(10_000) { DeviceUtils.getInstance().getLightByUniqueId("U1_LT1000001")?.getDeviceCapabilities()?.lightSetting != null }
        // The light's card is found by the device name its card holds, among the small cards.
        val card = views(main.window.decorView).filterIsInstance<SmallDeviceCardWidget<*>>().first { it.smallDeviceCardWidgetDevice?.deviceName == "Porch Light" }
        views(card).filterIsInstance<androidx.cardview.widget.CardView>().first().performClick()
        var settings: com.lansalor.ui.view.ArloToolbar? = null
        waitFor(5_000) {
            // The details toolbar is the shown one whose secondary action is visible. The waited
            // block assigns it on every try.
            settings = views(main.window.decorView).filterIsInstance<com.lansalor.ui.view.ArloToolbar>()
                .firstOrNull { it.isShown && it.menu.findItem(R.id.arlo_toolbar_action_secondary)?.isVisible == true }
            settings != null
        }
        return settings!!
    }

    /** The details' settings button opens the light's settings; their light settings row opens the light settings. */
    private fun openLightSettings(details: com.lansalor.ui.view.ArloToolbar): SettingsFragmentsActivity {
        // The secondary action of the details toolbar is the settings button, and it starts a
        // SettingsFragmentsActivity.
        details.menu.performIdentifierAction(R.id.arlo_toolbar_action_secondary, 0)
        val settings = nextSettings()
        settle(2_000)
        // The light settings row leads to the brightness seek bar.
        tapRow(settings, "App device settings light settings item title")
        return settings
    }
}

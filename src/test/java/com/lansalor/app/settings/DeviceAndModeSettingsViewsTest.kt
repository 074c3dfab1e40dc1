/*
 * Drives the app under Robolectric from its main screen into device, location and mode settings
 * screens by tapping cards, list rows and toolbar actions, and checks each settled screen with
 * Screen.assertShowsItsViews. Each activity started by an intent is read from the application's
 * shadow, checked by class name and built with Robolectric. Its controller goes into opened so
 * that closeScreens can end it after the test. The helpers rows and tapRow search every shown
 * ListView for EntryItem rows, and fragments walks the whole fragment tree; settle and waitFor
 * pace each step.
 */
package com.lansalor.app.settings

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.soundplayer.SoundPlayerTimerSettingsActivity
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.storage.StorageType
import com.lansalor.routines.ui.automations.AutomationsFragment
import com.lansalor.routines.ui.automations.education.AutomationEducationFragment
import com.lansalor.routines.ui.common.RoutinesEditFlowHostActivity
import com.lansalor.routines.ui.modes.ModesFragment
import com.lansalor.routines.ui.rules.edit.RuleFragment
import com.lansalor.routines.ui.rules.selectdevice.RulesSelectDeviceFragment
import com.lansalor.routines.ui.tabs.RoutinesTabsFragment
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.Screen
import standin.StartedApp
import standin.StartedApp.settle
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.backend.LocalBackEnd

/**
 * A device's settings and a mode's settings as the phone draws them (real text sizes): from the
 * Devices tab's cards, the settings root's location devices, the Routines tab's mode card and its
 * automations' schedule, each screen shows its views on the screen's width, none a column of its text, none covering another.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.DeviceAndModeSettingsViewsTest"])
class DeviceAndModeSettingsViewsTest {

    /**
     * Runs before every test, and each test then starts from StartedApp.mainScreen.
     */
    @Before
    fun fresh() = StartedApp.freshStart()

    /** The settings screens end as Android ends them, and the app's streams and device messaging with the test. */
    @After
    fun closeScreens() {
        // Lets pending work run before any dialog or screen is closed.
        settle(1_000)
        // Iterates a copy, so dismissing a dialog cannot change the collection being walked.
        ShadowDialog.getShownDialogs().toList().forEach { it.dismiss() }
        // Reversed order ends the most recently built screen first; runCatching keeps one
        // controller that throws from stopping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Emptied so that no controller is ended a second time.
        opened.clear()
        StreamUtils.getInstance().stopAll()
        StreamUtils.reset()
        AppSingleton.getInstance().moduleProvider.deviceCommunicationModule.reset()
        // Gives work posted by the resets above time to run before the next test.
        settle(500)
    }

    /**
     * Controllers built by nextSettings and by the sound player timer test, in the order they were
     * started.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun aCamerasSettingsInfoAudioPowerAndZonesShowTheirViews() {
        val settings = openDeviceSettings(StartedApp.mainScreen(), "Driveway")
        shows(settings)
        val list = settings.findViewById<ListView>(R.id.listView_settings_device)
        // The first row whose EntryItem carries a custom view; first throws NoSuchElementException
        // if the list has none.
        val card = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.customView != null }
        // A fresh row view is built for the click, and the position doubles as the item id.
        list.performItemClick(list.adapter.getView(card, null, list), card, card.toLong())
        settle(2_000)
        shows(settings)
        back(settings)
        // Each page is opened from the settings list, checked, then left with back so the next
        // title can be found in the same list.
        for (page in listOf("System settings label audio settings", "Camera settings label power management title")) {
            tapRow(settings, page)
            shows(settings)
            back(settings)
        }
        // The zones row: activity and privacy zones, with the zone that the toolbar's add action draws.
        tapRow(settings, "a1baa5f254a4998acb9238d1a5409bb88")
        // The first toolbar that is shown; its main action adds a zone.
        views(settings.window.decorView).filterIsInstance<com.lansalor.ui.view.ArloToolbar>().first { it.isShown }
            .menu.performIdentifierAction(R.id.arlo_toolbar_action, 0)
        settle(1_000)
        // After one add action the zones list must hold exactly one item.
        assertEquals(1, settings.findViewById<RecyclerView>(R.id.settings_device_zones_list).adapter!!.itemCount)
        shows(settings)
    }

    @Test
    fun theBaseStationsSettingsAndStorageShowTheirViews() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        // Opens the station only once it is online and has a USB policy table, polling for up to
        // 10 seconds.
        waitFor(10_000) {
            val station = DeviceUtils.getInstance().getBaseStation("BS1000001")
            station != null && station.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online && station.getPolicyTable(StorageType.USB) != null
        }
        val card = views(main.window.decorView).filterIsInstance<SmallDeviceCardWidget<*>>().first { it.smallDeviceCardWidgetDevice?.deviceName == "Base Station" }
        // The click goes to the first CardView inside the card widget found by device name.
        views(card).filterIsInstance<androidx.cardview.widget.CardView>().first().performClick()
        val settings = nextSettings()
        settle(1_000)
        // No back between taps, so each title must be on the screen that the previous tap reached.
        for (row in listOf("Base Station", "Settings storage title storage settings", "a8e070b9e5fc80119781803a1c88144d0")) {
            tapRow(settings, row)
            shows(settings)
        }
    }

    @Test
    fun aLightsDetailsAndLightSettingsShowTheirViews() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        // The light card is used only after its capabilities report a light setting.
        waitFor(10_000) { DeviceUtils.getInstance().getLightByUniqueId("U1_LT1000001")?.getDeviceCapabilities()?.lightSetting != null }
        val card = views(main.window.decorView).filterIsInstance<SmallDeviceCardWidget<*>>().first { it.smallDeviceCardWidgetDevice?.deviceName == "Porch Light" }
        views(card).filterIsInstance<androidx.cardview.widget.CardView>().first().performClick()
        var details: com.lansalor.ui.view.ArloToolbar? = null
        // The details screen is recognised by a shown toolbar whose secondary action is visible;
        // the toolbar is kept for the tap below.
        waitFor(5_000) {
            details = views(main.window.decorView).filterIsInstance<com.lansalor.ui.view.ArloToolbar>()
                .firstOrNull { it.isShown && it.menu.findItem(R.id.arlo_toolbar_action_secondary)?.isVisible == true }
            details != null
        }
        shows(main)
        // The secondary action starts the settings activity that nextSettings picks up.
        details!!.menu.performIdentifierAction(R.id.arlo_toolbar_action_secondary, 0)
        val settings = nextSettings()
        settle(2_000)
        tapRow(settings, "App device settings light settings item title")
        shows(settings)
    }

    @Test
    fun theBabyCamerasSoundPlayerTimerShowsItsViews() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Devices")
        var card: VideoViewLayout? = null
        // Waits for the Nursery card's music button to become enabled, not just for the card to
        // appear.
        waitFor(10_000) {
            card = views(main.window.decorView).filterIsInstance<VideoViewLayout>().firstOrNull { it.cameraInfo?.deviceName == "Nursery" }
            card?.findViewById<View>(R.id.bbc_button_music)?.isEnabled == true
        }
        card!!.findViewById<View>(R.id.bbc_button_music).performClick()
        settle(1_000)
        card!!.findViewById<View>(R.id.sound_player_button_timer).performClick()
        var intent: Intent? = null
        // Polls for the next started activity; each read takes that intent from the shadow's
        // queue.
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        assertEquals(SoundPlayerTimerSettingsActivity::class.java.name, intent?.component?.className)
        // setup takes the activity through create, start and resume, and the controller is kept so
        // closeScreens can end it.
        val timer = Robolectric.buildActivity(SoundPlayerTimerSettingsActivity::class.java, intent).setup().also { opened += it }.get()
        settle(1_000)
        shows(timer)
    }

    @Test
    fun theLocationsDevicesChimeAndSirenSettingsShowTheirViews() {
        val main = StartedApp.mainScreen()
        // The profile view opens the settings root, which lists the locations.
        main.findViewById<View>(R.id.profile).performClick()
        val settings = nextSettings()
        settle(1_000)
        val locations = settings.findViewById<RecyclerView>(R.id.locations)
        (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { row -> views(row).any { it is TextView && it.text.toString() == "Home" } }.performClick()
        settle(1_000)
        // The devices row is found by identity with OpenDevicesList and then tapped by its own
        // title, so the test does not depend on that row's wording.
        val devices = rows(settings).first { it.itemObject === com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction.OpenDevicesList }
        tapRow(settings, devices.title)
        shows(settings)
        tapRow(settings, "Hallway Chime")
        shows(settings)
        // Back returns to the location's device list, where the siren row is tapped next.
        back(settings)
        // The siren's settings list its audio row once its hub has reported it online.
        waitFor(10_000) { DeviceUtils.getInstance().getDeviceByUniqueId("U1_SR1000001", SecuritySirenInfo::class.java)?.isOnline == true }
        tapRow(settings, "Yard Siren")
        tapRow(settings, "System settings label audio settings")
        shows(settings)
    }

    @Test
    fun aModesSettingsAndANewRuleShowTheirViews() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")
        // Searches nested fragments too, taking the first ModesFragment that is visible.
        val modes = fragments(main.supportFragmentManager).filterIsInstance<ModesFragment>().first { it.isVisible }
            .requireView().findViewById<RecyclerView>(com.lansalor.routines.R.id.modes)
        // Requires three modes in the adapter and at least one laid-out row before tapping row 0.
        waitFor { modes.adapter?.itemCount == 3 && modes.childCount > 0 }
        // Called before the card's tap, so that the StartedApp.next call below comes after it.
        StartedApp.drainStarted()
        modes.getChildAt(0).performClick()
        val mode = StartedApp.next(RoutinesEditFlowHostActivity::class.java)
        settle(2_000)
        shows(mode)

        // The mode's add rule button: the device chooser, and the new rule for the device chosen.
        val add = mode.getString(com.lansalor.routines.R.string.a549bdd8b1bcf9b59aaec472a71a43243)
        modeSettingsRow(mode) { (it as? TextView)?.text?.toString() == add }.performClick()
        var chooser: RulesSelectDeviceFragment? = null
        waitFor {
            // The chooser counts as ready only when its list adapter has at least one item.
            chooser = fragments(mode.supportFragmentManager).filterIsInstance<RulesSelectDeviceFragment>().firstOrNull { it.isVisible }
            (chooser?.view?.findViewById<ListView>(com.lansalor.routines.R.id.items)?.adapter?.count ?: 0) > 0
        }
        val items = chooser!!.requireView().findViewById<ListView>(com.lansalor.routines.R.id.items)
        // The first device is chosen; unlike tapRow, the adapter's own item id is passed.
        items.performItemClick(items.adapter.getView(0, null, items), 0, items.adapter.getItemId(0))
        settle(1_000)
        shows(mode)
        // The primary button continues from the chosen device to the new rule.
        chooser!!.requireView().findViewById<View>(com.lansalor.routines.R.id.primaryButton).performClick()
        // Done once any RuleFragment in the editor's tree is resumed.
        waitFor { fragments(mode.supportFragmentManager).any { it is RuleFragment && it.isResumed } }
        settle(1_000)
        shows(mode)
    }

    @Test
    fun aSchedulesEditorShowsItsViews() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")
        // The Routines tab's automations page, and the seed's schedule tapped there.
        fragments(main.supportFragmentManager).filterIsInstance<RoutinesTabsFragment>().first { it.isVisible }
            .requireView().findViewById<TabLayout>(com.lansalor.routines.R.id.tabs).getTabAt(1)!!.select()
        var row: View? = null
        waitFor {
            val list = fragments(main.supportFragmentManager).filterIsInstance<AutomationsFragment>().firstOrNull { it.isVisible }
                ?.view?.findViewById<RecyclerView>(com.lansalor.routines.R.id.list)
            // Only laid-out rows are searched, so the schedule must be scrolled into view for the
            // wait to end.
            row = list?.let { (0 until it.childCount).map(it::getChildAt) }
                ?.firstOrNull { it.findViewById<TextView>(com.lansalor.routines.R.id.title)?.text?.toString() == "Weekday mornings" }
            row != null
        }
        StartedApp.drainStarted()
        row!!.performClick()
        val editor = StartedApp.next(RoutinesEditFlowHostActivity::class.java)
        settle(2_000)
        // If an education page is shown it is closed with its exit view; when absent, the safe
        // calls make this a no-op.
        fragments(editor.supportFragmentManager).filterIsInstance<AutomationEducationFragment>().firstOrNull()
            ?.requireView()?.findViewById<View>(com.lansalor.routines.R.id.exit)?.performClick()
        settle(1_000)
        shows(editor)
    }

    /** The screen, once settled, shows its views. */
    private fun shows(activity: Activity) {
        // Settling first lets pending layout and posted work finish before the views are checked.
        settle(500)
        Screen.assertShowsItsViews(activity.window.decorView)
    }

    private fun back(activity: Activity) {
        activity.onBackPressed()
        // A longer settle than shows uses, so the previous screen is back before the next lookup.
        settle(1_500)
    }

    /** StartedApp.next for the settings screen, keeping its controller so that the test can end it. */
    private fun nextSettings(): SettingsFragmentsActivity {
        var intent: Intent? = null
        waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        // Fails the test if the started activity is any screen other than
        // SettingsFragmentsActivity.
        assertEquals(SettingsFragmentsActivity::class.java.name, intent?.component?.className)
        return Robolectric.buildActivity(SettingsFragmentsActivity::class.java, intent).setup().also { opened += it }.get()
    }

    /** The camera card's settings gear on the Devices tab opens the device's settings. */
    private fun openDeviceSettings(main: MainScreenActivity, name: String): SettingsFragmentsActivity {
        StartedApp.tapTab(main, "Devices")
        var card: VideoViewLayout? = null
        waitFor(5_000) {
            // The camera card is matched by its device name and kept for the wait and the gear
            // tap.
            card = views(main.window.decorView).filterIsInstance<VideoViewLayout>().firstOrNull { it.cameraInfo?.deviceName == name }
            card != null
        }
        // The gear is tapped only once the camera's connection state is named available.
        waitFor(10_000) { card!!.cameraInfo.propertiesData.connectionState?.name == "available" }
        card!!.findViewById<View>(R.id.header_bar_imageview_settings_gear).performClick()
        val settings = nextSettings()
        settle(2_000)
        return settings
    }

    /** The rows of the lists that show on the screen. */
    private fun rows(activity: Activity): List<EntryItem> =
        views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .flatMap { list -> (0 until list.adapter.count).map { list.adapter.getItem(it) } }.filterIsInstance<EntryItem>()

    /** Taps the shown row with this title. */
    private fun tapRow(activity: Activity, title: String) {
        // Waits up to five seconds for the title to appear in any shown list before searching for
        // the list that holds it.
        waitFor(5_000) { rows(activity).any { it.title == title } }
        val list = views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
            .firstOrNull { list -> (0 until list.adapter.count).any { (list.adapter.getItem(it) as? EntryItem)?.title == title } }
            ?: throw AssertionError("No row $title in " + rows(activity).map { it.title })
        // With duplicate titles the first position in the first matching list wins.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.title == title }
        // The position is passed as the item id, unlike the chooser tap that uses the adapter's
        // id.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        settle(1_500)
    }

    /** The mode settings' row that matches, once it shows. */
    private fun modeSettingsRow(mode: RoutinesEditFlowHostActivity, matches: (View) -> Boolean): View {
        var row: View? = null
        waitFor {
            // The container may be null before the mode screen is inflated; let leaves row null
            // and the wait continues.
            val items = mode.findViewById<RecyclerView>(com.lansalor.routines.R.id.mode_setting_item_container)
            row = items?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull(matches) }
            row != null
        }
        // Reached with a null row only if waitFor returns without a match.
        return row ?: throw AssertionError("No such row in the mode's settings")
    }

    /**
     * Depth first with each parent before its children, e.g. a host with one child fragment gives
     * host, then child, then that child's own fragments.
     */
    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}

package com.lansalor.routines

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.gcmutils.GCMMessage
import com.lansalor.app.smartanalytics.ArloDevicePushNotification
import com.lansalor.app.smartanalytics.notification.background.ArloSmartActionService
import com.lansalor.app.utils.AppSingleton
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.rules.RuleId
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.ui.automations.education.AutomationEducationFragment
import com.lansalor.routines.ui.common.RoutinesEditFlowHostActivity
import com.lansalor.routines.ui.modes.ModesFragment
import com.lansalor.routines.ui.rules.edit.RuleFragment
import com.lansalor.routines.ui.modes.settings.ModeSettingsFragment
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * The Routines jobs from the start: the modes of the seed's location and its active mode, the mode's
 * settings (its schedules), the seed's rule opened and deleted from its mode's settings, schedules
 * created, edited and deleted from the Routines tab, and the notification actions' workers.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.RoutinesJobsTest"])
class RoutinesJobsTest {

    private companion object {
        const val LOCATION = "L1"
    }

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun modesShowAndTheNewActiveModeIsKept() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")
        val cards = modeCards(main)
        assertEquals(listOf("Res string pending 05", "Res string arm home", "Res string standby"), cards.map { it.first })
        assertEquals(listOf("", "", "Connection status active"), cards.map { it.second })

        StartedApp.tapTab(main, "Dashboard")
        main.findViewById<View>(com.lansalor.routines.R.id.arm_away).performClick()
        StartedApp.waitFor { backEndActiveMode() == ModeType.ArmAway }
        assertEquals(ModeType.ArmAway, backEndActiveMode())

        StartedApp.tapTab(main, "Routines")
        assertEquals(listOf("Connection status active", "", ""), modeCards(main).map { it.second })
    }

    @Test
    fun modeSettingsTurnAScheduleOffForTheMode() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")
        val settings = modeSettings(main, 1)

        val items = settings.findViewById<RecyclerView>(com.lansalor.routines.R.id.mode_setting_item_container)
        var schedule: View? = null
        StartedApp.waitFor {
            schedule = (0 until items.childCount).map { items.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(com.lansalor.routines.R.id.title)?.text?.toString() == "Weekday mornings" }
            schedule != null
        }
        val switcher = (schedule ?: throw AssertionError("No schedule shows")).findViewById<CompoundButton>(com.lansalor.routines.R.id.switcher)
        assertTrue(switcher.isChecked)
        switcher.performClick()
        StartedApp.waitFor { backEndMode(ModeType.ArmHome, "schedules").isEmpty() }

        assertEquals(emptyList<Any>(), backEndMode(ModeType.ArmHome, "schedules"))
        assertEquals(1, backEndMode(ModeType.ArmAway, "schedules").size)
    }

    @Test
    fun seedRuleOpensFromItsModeAndIsDeleted() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")
        val settings = modeSettings(main, 0)
        assertEquals(listOf("R1"), backEndMode(ModeType.ArmAway, "rules"))

        // The seed's rule on the Driveway camera shows in Arm Away's settings; tapped, its screen opens.
        modeSettingsRow(settings, "Driveway").performClick()
        val rule = ruleScreen(settings)
        StartedApp.waitFor { rule.requireView().findViewById<TextView>(com.lansalor.routines.R.id.name).text.isNotEmpty() }
        assertEquals("Driveway", rule.requireView().findViewById<TextView>(com.lansalor.routines.R.id.name).text.toString())
        assertEquals("Home", rule.requireView().findViewById<TextView>(com.lansalor.routines.R.id.location).text.toString())

        // Deleted: it leaves the mode, and the mode's settings show again without it.
        rule.requireView().findViewById<View>(com.lansalor.routines.R.id.delete).performClick()
        StartedApp.waitFor { backEndMode(ModeType.ArmAway, "rules").isEmpty() }
        assertEquals(emptyList<Any>(), backEndMode(ModeType.ArmAway, "rules"))
        StartedApp.waitFor { fragments(settings.supportFragmentManager).filterIsInstance<ModeSettingsFragment>().any { it.isResumed } }
        val items = fragments(settings.supportFragmentManager).filterIsInstance<ModeSettingsFragment>().single().requireView()
            .findViewById<RecyclerView>(com.lansalor.routines.R.id.mode_setting_item_container)
        val titles = { (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(com.lansalor.routines.R.id.title)?.text?.toString() } }
        StartedApp.waitFor { "Weekday mornings" in titles() && "Driveway" !in titles() }
        assertTrue(titles().toString(), "Weekday mornings" in titles() && "Driveway" !in titles())
    }

    @Test
    fun ruleIsCreatedAndEditedFromItsModeSettings() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")
        val settings = modeSettings(main, 1)
        assertEquals(emptyList<Any>(), backEndMode(ModeType.ArmHome, "rules"))
        // The mode's rules education sheet, shown over the settings on their first opening, closed.
        StartedApp.waitFor { fragments(settings.supportFragmentManager).any { it is com.lansalor.routines.ui.modes.settings.dialog.RulesForModeSettingsDialog } }
        fragments(settings.supportFragmentManager).filterIsInstance<com.lansalor.routines.ui.modes.settings.dialog.RulesForModeSettingsDialog>().single()
            .requireView().findViewById<View>(com.lansalor.routines.R.id.exit).performClick()
        StartedApp.settle(1_000)

        // The mode's "add rule" button, the Driveway camera chosen, Next: the new rule's screen with its default triggers.
        val add = settings.getString(com.lansalor.routines.R.string.a549bdd8b1bcf9b59aaec472a71a43243)
        modeSettingsButton(settings, add).performClick()
        var chooser: com.lansalor.routines.ui.rules.selectdevice.RulesSelectDeviceFragment? = null
        StartedApp.waitFor {
            chooser = fragments(settings.supportFragmentManager).filterIsInstance<com.lansalor.routines.ui.rules.selectdevice.RulesSelectDeviceFragment>().firstOrNull { it.isVisible }
            (chooser?.view?.findViewById<ListView>(com.lansalor.routines.R.id.items)?.adapter?.count ?: 0) > 0
        }
        val devices = chooser!!.requireView().findViewById<ListView>(com.lansalor.routines.R.id.items)
        val driveway = (0 until devices.adapter.count).first { devices.adapter.getItem(it).toString().contains("Driveway") || textsOf(devices.adapter.getView(it, null, devices)).contains("Driveway") }
        devices.performItemClick(devices.adapter.getView(driveway, null, devices), driveway, devices.adapter.getItemId(driveway))
        StartedApp.settle(1_000)
        chooser!!.requireView().findViewById<View>(com.lansalor.routines.R.id.primaryButton).performClick()
        val creator = ruleScreen(settings)
        assertEquals("Driveway", creator.requireView().findViewById<TextView>(com.lansalor.routines.R.id.name).text.toString())
        creator.requireView().findViewById<View>(com.lansalor.routines.R.id.save).performClick()
        StartedApp.waitFor { backEndMode(ModeType.ArmHome, "rules").size == 1 }
        val created = backEndMode(ModeType.ArmHome, "rules").single()
        assertEquals("CAM1000001", backEndRule(created).first)
        assertEquals(listOf(TriggerType.Motion), backEndRule(created).second.map { it.first })

        // Back in the mode's settings, the new rule shows; tapped, it opens, and its audio trigger is turned on.
        val editor = run {
            StartedApp.waitFor { fragments(settings.supportFragmentManager).filterIsInstance<ModeSettingsFragment>().any { it.isResumed } }
            modeSettingsRow(settings, "Driveway").performClick()
            ruleScreen(settings)
        }
        val audio = { switches(editor).single { it.first == "Mode rule label audio sensitivity" }.second }
        assertTrue(!audio().isChecked)
        audio().performClick()
        StartedApp.waitFor { backEndRule(created).second.size == 2 }
        assertEquals(listOf(TriggerType.Motion, TriggerType.Audio), backEndRule(created).second.map { it.first })
        assertTrue(backEndRule(created).second.all { it.second })
        StartedApp.waitFor { audio().isChecked }
        assertTrue(audio().isChecked)

        // Another rule made beside the two: the rule handed back is the new one.
        val made = StartedApp.appCall {
            val rules = RoutinesModule.getRulesRepository(LOCATION)
            rules.createRule(ModeType.ArmAway, DeviceId("CAM1000001"), rules.getRule(RuleId(created)).triggers)
        }
        assertEquals(backEndMode(ModeType.ArmAway, "rules") - "R1", listOf(made.id.value))
    }

    /**
     * The rule as the back end keeps it, read there (a refresh of the app's repositories would put
     * the back end's answer in their caches over the app's own saves): its device, and its triggers'
     * types, each with whether it is on.
     */
    private fun backEndRule(id: String): Pair<String, List<Pair<TriggerType, Boolean>>> {
        val (device, triggers) = LocalBackEnd.automation(LOCATION, "rules").getAsJsonObject(id).getAsJsonObject("rule").entrySet().single()
        return device to triggers.asJsonObject.entrySet().map { (type, trigger) ->
            com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper().map(type) to trigger.asJsonObject.get("enabled").asBoolean
        }
    }

    /** The rule screen's trigger switches as its list shows them: title and switch. */
    private fun switches(rule: RuleFragment): List<Pair<String, CompoundButton>> {
        val items = rule.requireView().findViewById<ListView>(com.lansalor.routines.R.id.items)
        return (0 until items.adapter.count).mapNotNull { i ->
            val row = items.adapter.getView(i, null, items)
            row.findViewById<CompoundButton>(com.lansalor.routines.R.id.list_item_switch)?.takeIf { it.visibility == View.VISIBLE }
                ?.let { textsOf(row).joinToString("|") to it }
        }
    }

    private fun textsOf(view: View): List<String> = StartedApp.views(view).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    /** The mode settings' button row with this text, once it shows. */
    private fun modeSettingsButton(settings: RoutinesEditFlowHostActivity, text: String): View {
        val items = settings.findViewById<RecyclerView>(com.lansalor.routines.R.id.mode_setting_item_container)
        var row: View? = null
        StartedApp.waitFor {
            row = (0 until items.childCount).map { items.getChildAt(it) }.firstOrNull { (it as? TextView)?.text?.toString() == text }
            row != null
        }
        return row ?: throw AssertionError("No button $text shows")
    }

    /** The mode card at this place tapped in the Routines tab, and the mode's settings it opens. */
    private fun modeSettings(main: MainScreenActivity, index: Int): RoutinesEditFlowHostActivity {
        modeCards(main)
        StartedApp.drainStarted()
        fragment<ModesFragment>(main).requireView().findViewById<RecyclerView>(com.lansalor.routines.R.id.modes).getChildAt(index).performClick()
        return editorShown(main)
    }

    /** The mode settings' row with this title, once it shows. */
    private fun modeSettingsRow(settings: RoutinesEditFlowHostActivity, title: String): View {
        val items = settings.findViewById<RecyclerView>(com.lansalor.routines.R.id.mode_setting_item_container)
        var row: View? = null
        StartedApp.waitFor {
            row = (0 until items.childCount).map { items.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(com.lansalor.routines.R.id.title)?.text?.toString() == title }
            // As the user does, the list is scrolled on (from its top again at its end) until the row shows.
            if (row == null) if (items.canScrollVertically(1)) items.scrollBy(0, items.height / 2) else items.scrollToPosition(0)
            row != null
        }
        return row ?: throw AssertionError("No row $title shows")
    }

    /** The rule screen that the editor's navigation shows, once its triggers are listed. */
    private fun ruleScreen(settings: RoutinesEditFlowHostActivity): RuleFragment {
        var screen: RuleFragment? = null
        StartedApp.waitFor {
            screen = fragments(settings.supportFragmentManager).filterIsInstance<RuleFragment>().firstOrNull { it.isVisible }
            screen?.view?.findViewById<ListView>(com.lansalor.routines.R.id.items)?.adapter != null
        }
        return screen ?: throw AssertionError("No rule screen shows")
    }

    /**
     * The ids in the mode's list ("rules", "schedules") as the back end keeps it, read there: a
     * refresh of the app's modes repository, whose answer may leave the back end before an app's
     * write and reach the cache after it, put the older mode back under the app's screens.
     */
    private fun backEndMode(type: ModeType, list: String): List<String> =
        LocalBackEnd.automation(LOCATION, "modes").getAsJsonObject(com.lansalor.routines.data.modes.remote.ModeTypeMapper().mapInverse(type))
            .getAsJsonArray(list).map { it.asString }

    @Test
    fun scheduleIsCreatedEditedAndDeleted() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")

        val creator = newScheduleEditor(main)
        rename(creator, "Evening")
        creator.findViewById<View>(com.lansalor.routines.R.id.save_automation).performClick()
        backToMain(main, creator)
        assertEquals(listOf("Evening", "Weekday mornings"), backEndSchedules().map { it.name }.sorted())

        val editor = scheduleEditor(main, "Weekday mornings")
        rename(editor, "Weekday wake-up")
        editor.findViewById<View>(com.lansalor.routines.R.id.save_automation).performClick()
        backToMain(main, editor)
        assertEquals(listOf("Evening", "Weekday wake-up"), backEndSchedules().map { it.name }.sorted())

        val deleter = scheduleEditor(main, "Weekday wake-up")
        deleter.findViewById<View>(com.lansalor.routines.R.id.delete_automation).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        backToMain(main, deleter)
        assertEquals(listOf("Evening"), backEndSchedules().map { it.name })
    }

    @Test
    fun scheduleSavedWithoutNameShowsTheCodesMessage() {
        val main = StartedApp.mainScreen()
        StartedApp.tapTab(main, "Routines")
        val creator = newScheduleEditor(main)

        creator.findViewById<View>(com.lansalor.routines.R.id.save_automation).performClick()
        StartedApp.waitFor(2_000) { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(creator.getString(com.lansalor.routines.R.string.a9bd88fc3171017e59192840d21d010d8), ShadowToast.getTextOfLatestToast())
        assertTrue(!creator.isFinishing)
        assertEquals(listOf("Weekday mornings"), backEndSchedules().map { it.name })
    }

    /** The Routines tab's add button, its "add schedule" choice, and the editor it opens, past its education screen. */
    private fun newScheduleEditor(main: MainScreenActivity): RoutinesEditFlowHostActivity {
        StartedApp.drainStarted()
        shadowOf(main).clickMenuItem(com.lansalor.ui.utils.R.id.addButton)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(com.lansalor.routines.R.id.add_schedule))
        return editorShown(main)
    }

    /** The schedule with this name tapped in the Routines tab's automations, and the editor it opens. */
    private fun scheduleEditor(main: MainScreenActivity, name: String): RoutinesEditFlowHostActivity {
        StartedApp.drainStarted()
        val routines = fragment<com.lansalor.routines.ui.tabs.RoutinesTabsFragment>(main).requireView()
        routines.findViewById<com.google.android.material.tabs.TabLayout>(com.lansalor.routines.R.id.tabs).getTabAt(1)!!.select()
        var row: View? = null
        StartedApp.waitFor {
            val list = fragment<com.lansalor.routines.ui.automations.AutomationsFragment>(main).requireView()
                .findViewById<RecyclerView>(com.lansalor.routines.R.id.list)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(com.lansalor.routines.R.id.title)?.text?.toString() == name }
            row != null
        }
        (row ?: throw AssertionError("No automation $name shows")).performClick()
        return editorShown(main)
    }

    private fun editorShown(main: MainScreenActivity): RoutinesEditFlowHostActivity {
        val editor = StartedApp.next(RoutinesEditFlowHostActivity::class.java)
        hidden(main)
        StartedApp.settle(2_000)
        fragments(editor.supportFragmentManager).filterIsInstance<AutomationEducationFragment>().firstOrNull()
            ?.requireView()?.findViewById<View>(com.lansalor.routines.R.id.exit)?.performClick()
        StartedApp.settle(1_000)
        return editor
    }

    /** The editor's name entry tapped, a new name typed in its dialog and confirmed. */
    private fun rename(editor: RoutinesEditFlowHostActivity, name: String) {
        val list = editor.findViewById<ListView>(com.lansalor.routines.R.id.schedule_list)
        list.performItemClick(list.adapter.getView(0, null, list), 0, list.adapter.getItemId(0))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        StartedApp.views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(name)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        StartedApp.settle(1_000)
    }

    /**
     * The location's schedules as the back end keeps them, read there: a refresh of the app's
     * schedules repository would put them in the cache that the Routines tab's list then shows.
     */
    private fun backEndSchedules() = LocalBackEnd.automation(LOCATION, "schedules").entrySet()
        .map { com.google.gson.Gson().fromJson(it.value, com.lansalor.routines.data.schedules.remote.ScheduleDto::class.java) }

    @Test
    fun notificationActionsSetTheModeAndResetTheDelay() {
        StartedApp.mainScreen()
        val notification = ArloDevicePushNotification(
            GCMMessage(AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory).apply {
                parseMessage(mapOf("locationId" to LOCATION, "locationName" to "Home", "userId" to "U1"))
            },
            1
        )
        val app = RuntimeEnvironment.getApplication()

        startService(ArloSmartActionService.getActivateModeIntent(app, notification, ModeType.ArmAway))
        StartedApp.waitFor { backEndActiveMode() == ModeType.ArmAway }
        assertEquals(ModeType.ArmAway, backEndActiveMode())
        assertTrue(backEndEntryExitDelay() is EntryExitDelayState.Active)

        startService(ArloSmartActionService.getResetEntryExitDelayIntent(app, notification))
        StartedApp.waitFor { backEndEntryExitDelay() == EntryExitDelayState.Inactive }
        assertEquals(EntryExitDelayState.Inactive, backEndEntryExitDelay())
    }

    /** Starts the service with this intent, as Android does for a notification's action. */
    private fun startService(intent: Intent) {
        Robolectric.buildService(ArloSmartActionService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * The entry/exit delay as the back end keeps it, read there: a refresh of the app's active mode
     * repository, polled while the app writes, could put an older answer in its cache after the write.
     */
    private fun backEndEntryExitDelay(): EntryExitDelayState =
        com.lansalor.routines.data.modes.active.remote.mapper.EntryExitDelayMapper(com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper()).map(
            com.google.gson.Gson().fromJson(LocalBackEnd.automation(LOCATION, "entryExitDelay"), com.lansalor.routines.data.modes.active.remote.EntryExitDelayDto::class.java))

    /** What Android calls on the main screen when a screen opens over it (paused, stopped) and when it shows again. */
    private fun hidden(main: Activity) = shadowOf(Looper.getMainLooper()).runPaused {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performStop",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(String::class.java, "stop()"))
    }

    private fun shownAgain(main: Activity) = shadowOf(Looper.getMainLooper()).runPaused {
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performRestart",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, main, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(String::class.java, "resume()"))
    }

    /** Back on the main screen once the editor has closed, as Android brings it back. */
    private fun backToMain(main: MainScreenActivity, editor: RoutinesEditFlowHostActivity) {
        StartedApp.waitFor { editor.isFinishing }
        shownAgain(main)
        StartedApp.settle(1_000)
    }

    /** The Routines tab's mode cards once they show: title and status label of each. */
    private fun modeCards(main: MainScreenActivity): List<Pair<String, String>> {
        val modes = fragment<ModesFragment>(main).requireView().findViewById<RecyclerView>(com.lansalor.routines.R.id.modes)
        StartedApp.waitFor { modes.childCount == 3 }
        return (0 until modes.childCount).map { modes.getChildAt(it) }.map {
            it.findViewById<TextView>(com.lansalor.routines.R.id.title).text.toString() to
                it.findViewById<TextView>(com.lansalor.routines.R.id.label).text.toString()
        }
    }

    /** The active mode as the app loads it anew from the back end. */
    private fun backEndActiveMode(): ModeType? = StartedApp.appCall {
        val repository = RoutinesModule.getActiveModeRepository(LOCATION)
        repository.refresh()
        repository.getActiveMode().first()?.activeMode
    }

    /** The shown fragment of this type, anywhere under the activity's fragments. */
    private inline fun <reified T : Fragment> fragment(activity: androidx.fragment.app.FragmentActivity): T =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isVisible }
            ?: throw AssertionError("No ${T::class.java.simpleName} shows")

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
}

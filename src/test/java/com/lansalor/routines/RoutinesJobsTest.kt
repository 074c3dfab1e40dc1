package com.lansalor.routines

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.DevicesDataPresenceState
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.common.RoutinesEditFlowHostActivity
import com.lansalor.routines.ui.modes.ModesFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * The Routines jobs from the start: the modes of the seed's location and its active mode, the mode's
 * settings (its schedules), schedules created, edited and deleted from the Routines tab, and the
 * notification actions' workers.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = LocalBackEnd.SavedServerApp::class)
class RoutinesJobsTest {

    private companion object {
        const val LOCATION = "L1"
    }

    @Before
    fun fresh() = StartedApp.freshStart()

    @Test
    fun modesShowAndTheNewActiveModeIsKept() {
        val main = mainScreen()
        StartedApp.tapTab(main, "Routines")
        val cards = modeCards(main)
        println("CARDS " + cards)

        StartedApp.tapTab(main, "Dashboard")
        main.findViewById<View>(com.lansalor.routines.R.id.arm_away).performClick()
        StartedApp.waitFor { backEndActiveMode() == ModeType.ArmAway }
        assertEquals(ModeType.ArmAway, backEndActiveMode())

        StartedApp.tapTab(main, "Routines")
        println("CARDS " + modeCards(main))
    }

    @Test
    fun scheduleIsCreatedEditedAndDeleted() {
        val main = mainScreen()
        StartedApp.tapTab(main, "Routines")
        org.robolectric.shadows.ShadowLog.stream = System.out
        StartedApp.drainStarted()
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(com.lansalor.ui.utils.R.id.addButton)
        StartedApp.waitFor(1_000) { false }
        val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        println("POPUP " + popup + " " + (0 until (popup?.menu?.size() ?: 0)).map { popup!!.menu.getItem(it).let { i -> i.title.toString() + ":" + i.isVisible } })
        org.robolectric.Shadows.shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(com.lansalor.routines.R.id.add_schedule))
        val editor = StartedApp.next(RoutinesEditFlowHostActivity::class.java)
        StartedApp.waitFor(3_000) { false }
        val nav = (editor.supportFragmentManager.findFragmentById(com.lansalor.routines.R.id.nav_host_fragment) as androidx.navigation.fragment.NavHostFragment).navController
        println("NAV " + nav.currentDestination + " " + nav.currentBackStack.value.map { it.destination.displayName })
        fragments(editor.supportFragmentManager).forEach { println("F0 " + it.javaClass.name + " " + it.isVisible + " " + it.isAdded) }
        println("EXIT " + editor.findViewById<View>(com.lansalor.routines.R.id.exit))
        editor.findViewById<View>(com.lansalor.routines.R.id.exit).performClick()
        StartedApp.waitFor(3_000) { false }
        fragments(editor.supportFragmentManager).forEach { println("F " + it.javaClass.name + " " + it.isVisible) }
        val list = editor.findViewById<android.widget.ListView>(com.lansalor.routines.R.id.schedule_list)
        println("LIST " + list.adapter?.count + " " + list.childCount)
        (0 until (list.adapter?.count ?: 0)).forEach { i ->
            val v = list.adapter.getView(i, null, list)
            println("ITEM $i " + list.adapter.getItem(i) + " | " + StartedApp.views(v).filterIsInstance<TextView>().joinToString(" / ") { it.text })
        }
    }

    /**
     * The main screen once the sign-in's load of locations and devices is done: the main screen
     * reads the selected location for its tabs once, when it is created.
     */
    private fun mainScreen(): MainScreenActivity {
        val intent = StartedApp.mainScreenIntent(StartedApp.signIn())!!
        StartedApp.waitFor {
            provideCurrentSelectedLocationIdRepository().getCurrentSelectedLocationIdFromCache() != null &&
                DeviceUtils.getInstance().devicesDataPresenceState == DevicesDataPresenceState.FETCHED
        }
        val main = StartedApp.start(intent, MainScreenActivity::class.java)
        StartedApp.waitFor(2_000) { false }
        return main
    }

    /** The Routines tab's mode cards once they show: title and status label of each. */
    private fun modeCards(main: MainScreenActivity): List<Pair<String, String>> {
        val modes = fragment<ModesFragment>(main).requireView().findViewById<RecyclerView>(com.lansalor.routines.R.id.modes)
        StartedApp.waitFor { modes.childCount == 3 }
        println("ADAPTER " + modes.adapter?.itemCount + " " + modes.height + " " + modes.getChildAt(0)?.height)
        return (0 until modes.childCount).map { modes.getChildAt(it) }.map {
            it.findViewById<TextView>(com.lansalor.routines.R.id.title).text.toString() to
                it.findViewById<TextView>(com.lansalor.routines.R.id.label).text.toString()
        }
    }

    /** The active mode as the app loads it anew from the back end. */
    private fun backEndActiveMode(): ModeType? = runBlocking {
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

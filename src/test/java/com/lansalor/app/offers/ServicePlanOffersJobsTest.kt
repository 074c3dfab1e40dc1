package com.lansalor.app.offers

import android.view.View
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.locations.details.ui4.action.UI4UserLocationAction
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.ui.entryadapter.EntryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.StartedApp.next
import standin.StartedApp.views
import standin.StartedApp.waitFor
import standin.StartedApp.settle
import standin.backend.LocalBackEnd

/**
 * The account's service plan and the plans the back end offers: the plan stays the free one, and
 * an offered plan shows where the app offers it (a recording plan as the camera menu's timeline).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.ServicePlanOffersJobsTest"])
class ServicePlanOffersJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun planStaysFreeAndTheOfferedRecordingPlanShowsInTheCameraMenu() {
        val main = StartedApp.mainScreen()
        val settings = openLocation(openSettings(main), "Home")
        val rows = settings.findViewById<ListView>(R.id.list_view)
        val plan = (0 until rows.adapter.count).mapNotNull { rows.adapter.getItem(it) as? EntryItem }
            .first { it.itemObject is UI4UserLocationAction.OpenSubscription }
        assertEquals(settings.getString(com.lansalor.commonresources.R.string.a8f3ded7331ee0d4b1da64e78a2904f4f), plan.text)
        settings.finish()

        // The back end offers a continuous recording plan: the Living Room camera's menu offers its timeline.
        val menu = cameraMenu(main, "Living Room")

        val titles = (0 until menu.adapter.count).mapNotNull { (menu.adapter.getItem(it) as? PopupMenuItemText)?.title }
        assertEquals(listOf(main.getString(com.lansalor.commonresources.R.string.camera_label_timeline),
            main.getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_device_settings)), titles)
    }

    /** The camera card's settings gear on the Devices tab; with more than one option it opens the card's menu. */
    private fun cameraMenu(main: MainScreenActivity, name: String): ListView {
        StartedApp.tapTab(main, "Devices")
        var card: VideoViewLayout? = null
        waitFor(5_000) {
            card = views(main.window.decorView).filterIsInstance<VideoViewLayout>().firstOrNull { it.cameraInfo?.deviceName == name }
            card != null
        }
        waitFor(10_000) { card!!.cameraInfo.propertiesData.connectionState?.name == "available" }
        card!!.findViewById<View>(R.id.header_bar_imageview_settings_gear).performClick()
        settle(1_000)
        return ShadowDialog.getLatestDialog().findViewById(R.id.options_menu_listview)
    }

    private fun openSettings(main: MainScreenActivity): SettingsFragmentsActivity {
        main.findViewById<View>(R.id.profile).performClick()
        val settings = next(SettingsFragmentsActivity::class.java)
        settle(1_000)
        return settings
    }

    /** Taps the location's row in the settings root's list of locations. */
    private fun openLocation(settings: SettingsFragmentsActivity, name: String): SettingsFragmentsActivity {
        val locations = settings.findViewById<RecyclerView>(R.id.locations)
        val row = (0 until locations.childCount).map { locations.getChildAt(it) }
            .first { views(it).any { view -> view is android.widget.TextView && view.text.toString() == name } }
        row.performClick()
        settle(1_000)
        return settings
    }
}

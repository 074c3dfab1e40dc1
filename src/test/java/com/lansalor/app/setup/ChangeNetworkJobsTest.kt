package com.lansalor.app.setup

import android.app.Activity
import android.content.Intent
import android.view.View
import android.graphics.drawable.BitmapDrawable
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.devices.DeviceUtils
import com.lansalor.ui.entryadapter.EntryItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.devices.QrWifiCamera
import java.time.Duration

/**
 * Changing the network of a camera that is set up: from the Devices tab, the Living Room camera's settings,
 * its "connected to" row and its change-network button, through SetupActivity's change-network
 * flow (the new network and its password, the QR code that the camera reads), until the camera
 * reports itself on the new network (the back end's stand-in publishes it on the events stream). A sandbox of its own, as BaseStationDeviceSetupJobsTest says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.ChangeNetworkJobsTest"])
class ChangeNetworkJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun livingRoomCameraMovedToTheHomeNetworkByItsQrCodeIsOnItAfterwards() {
        val main = StartedApp.mainScreen()
        val settings = openDeviceSettings(main, "Living Room")
        // Its "connected to" row: the network it is on, and the change-network button.
        tapRow(settings, "Chime device settings connected to")
        assertTrue(StartedApp.visibleText(settings), StartedApp.visibleText(settings).contains("OldNet"))
        settings.findViewById<View>(R.id.settings_change_network).performClick()
        val setup = StartedApp.next(SetupActivity::class.java)
        await(setup, "Setup cam title power arlo cam")
        tap(setup, R.id.setup_fragment_button_continue)
        // The new network and its password.
        await(setup, "a39d19d3b51c7267b34cbb9d897d97252")
        setup.findViewById<EditText>(R.id.edittext_network_ssid_id).setText("HomeNet")
        setup.findViewById<EditText>(R.id.edittext_network_password_id).setText("home-wifi-1")
        StartedApp.settle(500)
        tap(setup, R.id.fragment_button_wifi_password_continue)
        await(setup, "Bridge setup title hold sync button")
        tap(setup, R.id.setup_fragment_button_continue)
        // The camera reads the QR code and joins the network it names.
        StartedApp.waitFor { (setup.findViewById<ImageView>(R.id.setup_display_qr_code_imageview)?.drawable) is BitmapDrawable }
        assertTrue(QrWifiCamera(origin(), Q_ID).look(shownQrCode(setup)))
        tap(setup, R.id.setup_fragment_button_continue)
        awaitInTime(setup, "Cam setup tittle q successfully connected", Duration.ofSeconds(30))
        tap(setup, R.id.setup_fragment_button_continue)
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        // The app's camera and the back end both have it on the new network.
        assertEquals("HomeNet", DeviceUtils.getInstance().getCameraByUniqueId("U1_$Q_ID")?.wifiState?.ssid)
        assertEquals("HomeNet", LocalBackEnd.properties(Q_ID).getAsJsonArray("connectivity")[0].asJsonObject.get("ssid").asString)
    }

    /** The camera card's settings gear on the Devices tab opens the device's settings. */
    private fun openDeviceSettings(main: MainScreenActivity, name: String): SettingsFragmentsActivity {
        StartedApp.tapTab(main, "Devices")
        var card: VideoViewLayout? = null
        StartedApp.waitFor(5_000) {
            card = StartedApp.views(main.window.decorView).filterIsInstance<VideoViewLayout>().firstOrNull { it.cameraInfo?.deviceName == name }
            card != null
        }
        StartedApp.waitFor(10_000) { card!!.cameraInfo.propertiesData.connectionState?.name == "available" }
        card!!.findViewById<View>(R.id.header_bar_imageview_settings_gear).performClick()
        StartedApp.settle(1_000)
        // With an offer for the camera the gear opens the card's menu: its device settings item.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ListView>(R.id.options_menu_listview)?.let { menu ->
            val item = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? PopupMenuItemText)?.title ==
                main.getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_device_settings) }
            menu.performItemClick(menu.adapter.getView(item, null, menu), item, menu.adapter.getItemId(item))
        }
        var intent: Intent? = null
        StartedApp.waitFor { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; intent != null }
        assertEquals(SettingsFragmentsActivity::class.java.name, intent?.component?.className)
        val settings = Robolectric.buildActivity(SettingsFragmentsActivity::class.java, intent).setup().get()
        StartedApp.settle(2_000)
        return settings
    }

    /** Taps the shown settings row with this title. */
    private fun tapRow(activity: Activity, title: String) {
        fun lists() = StartedApp.views(activity.window.decorView).filterIsInstance<ListView>().filter { it.isShown && it.adapter != null }
        fun titles() = lists().flatMap { l -> (0 until l.adapter.count).map { (l.adapter.getItem(it) as? EntryItem)?.title } }
        StartedApp.waitFor(5_000) { titles().contains(title) }
        val list = lists().firstOrNull { l -> (0 until l.adapter.count).any { (l.adapter.getItem(it) as? EntryItem)?.title == title } }
            ?: throw AssertionError("No row $title in " + titles())
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? EntryItem)?.title == title }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        StartedApp.settle(1_500)
    }

    companion object {
        const val Q_ID = "CAM2000001"
    }
}

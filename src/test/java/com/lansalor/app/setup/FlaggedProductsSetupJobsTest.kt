package com.lansalor.app.setup

import com.lansalor.app.R
import com.lansalor.app.main.MainScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StartedApp
import standin.backend.LocalBackEnd

/**
 * The product selection entries that the remote config's flags open (the seed turns them on): the
 * security system, the camera families (Go 2, Pro 5, the essential indoor camera, the Essential 2
 * doorbell) and the wire-free video doorbell, each where its family's page lists it; and the Go 2
 * camera's Wi-Fi setup by the QR code that the phone shows (a device stand-in reads it).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.FlaggedProductsSetupJobsTest"])
class FlaggedProductsSetupJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
    }

    @Test
    fun flaggedProductsAreOfferedOnTheirFamiliesPages() {
        val (main, first) = openSetup()
        assertOffered(first, SECURITY_SYSTEM)
        tapText(first, CAMERAS)
        assertOffered(first, GO_2)
        tapText(first, PRO)
        assertOffered(first, PRO_5)

        val essential = reopen(main, first)
        tapText(essential, CAMERAS)
        tapText(essential, ESSENTIAL)
        assertOffered(essential, ESSENTIAL_INDOOR)
        assertOffered(essential, ESSENTIAL_2_DOORBELL)

        val doorbells = reopen(main, essential)
        tapText(doorbells, DOORBELLS)
        assertOffered(doorbells, WIRE_FREE_DOORBELL)
    }

    @Test
    fun go2CameraOnTheHomeWifiByItsQrCodeIsClaimedAndShowsInTheDeviceList() {
        val (main, setup) = openSetup()
        tapText(setup, CAMERAS)
        tapText(setup, GO_2)
        // Its welcome page offers LTE or, as its secondary action, Wi-Fi.
        await(setup, "a06b35963ee911afa8051f73d3fb1d921")
        tap(setup, R.id.setup_fragment_text_secondary_action)
        // Battery and cards, the blinking light, the phone's Wi-Fi, then the network and its password.
        await(setup, "aafb3655ade9d185ac97f81853c28b54a")
        swipeToLastPage(setup)
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a71b9544a8da9b5aef6827f2f9e519f40")
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "a617e634db3c086047171c00835473b50")
        tap(setup, R.id.setup_fragment_button_continue)
        setup.findViewById<android.widget.EditText>(R.id.edittext_network_ssid_id).setText("HomeNet")
        setup.findViewById<android.widget.EditText>(R.id.edittext_network_password_id).setText("home-wifi-1")
        StartedApp.settle(500)
        tap(setup, R.id.fragment_button_wifi_password_continue)
        StartedApp.waitFor { (setup.findViewById<android.widget.ImageView>(R.id.setup_display_qr_code_imageview)?.drawable) is android.graphics.drawable.BitmapDrawable }

        // The camera reads the code and joins the network; the app finds it and names it.
        assertTrue(standin.devices.QrWifiCamera(origin(), GO_2_SERIAL).look(shownQrCode(setup)))
        tap(setup, R.id.setup_fragment_button_continue)
        awaitInTime(setup, "Setup cam title name arlo cam", java.time.Duration.ofMinutes(1))
        setup.findViewById<android.widget.EditText>(R.id.edittext_hint_material_inner_edittext).setText("Garden Go")
        tap(setup, R.id.setup_fragment_btn_continue)
        // Its firmware check, where to place it, the finish page, the product's introduction. The check
        // waits for the camera's answers in real time (ten minutes on the phone's clock are about one of
        // those); when one comes too late, the app shows its failure page, whose "search again" runs the
        // check anew, as a user would.
        awaitInTime(setup, POSITION, java.time.Duration.ofMinutes(10), orElse = SEARCH_AGAIN)
        if (find(setup, SEARCH_AGAIN) != null) {
            tapText(setup, SEARCH_AGAIN)
            awaitInTime(setup, POSITION, java.time.Duration.ofMinutes(10))
        }
        tap(setup, R.id.setup_fragment_button_continue)
        await(setup, "Setup cam title arlo cam activated")
        tapText(setup, "Activity finish")
        throughProductIntroduction(setup, "a821c70f0c85cd3356e0afb0ee9d2df4f")
        StartedApp.waitFor { setup.isFinishing }

        assertTrue(StartedApp.visibleText(setup), setup.isFinishing)
        StartedApp.tapTab(main, "Devices")
        StartedApp.waitFor { owned().any { it.deviceName == "Garden Go" } }
        val camera = owned().firstOrNull { it.deviceId == GO_2_SERIAL } ?: fail("Not in the device list: " + owned().map { it.deviceId }) as Nothing
        assertEquals("Garden Go", camera.deviceName)
        assertEquals("VML2030A", camera.modelId)
    }

    private fun assertOffered(setup: SetupActivity, title: String) =
        assertNotNull("No \"$title\" offered:\n" + StartedApp.visibleText(setup), scrollTo(setup, title))

    companion object {
        const val SECURITY_SYSTEM = "a41f881ccc85148a1f5eb287854117f87"
        const val CAMERAS = "Subscription label cameras title"
        const val PRO = "adbe284a5e2af033326c71fcb4e1bfbb6"
        const val ESSENTIAL = "Product name essential"
        const val DOORBELLS = "a8513aac13ffd38dd54fb119993b3c22f"
        const val GO_2 = "Product name go 2"
        const val PRO_5 = "Product name pro 5"
        const val ESSENTIAL_INDOOR = "a5fb296206cf6acad5a9323d98e8d3dd5"
        const val ESSENTIAL_2_DOORBELL = "Parrot device"
        const val WIRE_FREE_DOORBELL = "ae84660794604c3102832c42d1bfd9690"
        const val GO_2_SERIAL = "5JE17ST1A0012"
        const val POSITION = "Cam setup tittle position arlo camera"
        const val SEARCH_AGAIN = "System setup cam activity button search again"

        /** Setup closed, and opened again from the Devices tab's add-device item. */
        fun reopen(main: MainScreenActivity, setup: SetupActivity): SetupActivity {
            setup.finish()
            StartedApp.settle(1_000)
            shadowOf(main).clickMenuItem(R.id.action_add_camera)
            val again = StartedApp.next(SetupActivity::class.java)
            StartedApp.waitFor { find(again, CAMERAS) != null }
            return again
        }
    }
}

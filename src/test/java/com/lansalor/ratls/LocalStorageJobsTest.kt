package com.lansalor.ratls

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalor.app.R
import com.lansalor.app.library.SourceSelectionBottomSheetDialog
import com.lansalor.app.library.data.compose.RatlsSource
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.ui.library.carousel.LibraryCarouselActivity
import com.lansalor.app.widget.player.record.RecordingViewLayout
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.security.SecurityUtils
import com.lansalor.ratls.connection.ConnectionInfo
import com.lansalor.ratls.connection.client.RatlsDeviceClientImpl
import java.security.cert.X509Certificate
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StartedApp
import standin.backend.LocalBackEnd
import standin.devices.LocalStorageBaseStation
import java.io.File
import java.net.URI
import java.util.concurrent.TimeUnit

/**
 * The base station's local storage over RA-TLS, from the main screen: the base station stand-in
 * (standin.devices.LocalStorageBaseStation) listens on 127.0.0.1 and registers its certificate and
 * address with the back end stand-in, from which the app learns both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LocalBackEnd.SavedServerApp::class, instrumentedPackages = ["standin.backend", "standin.keystore", "sandbox.LocalStorageJobsTest"])
class LocalStorageJobsTest {

    @Before
    fun fresh() {
        StartedApp.freshStart()
        // One base station for the class (its key, certificate and port stay); the fresh cloud learns of it again.
        baseStation?.announce() ?: run {
            baseStation = LocalStorageBaseStation(System.getProperty("configurations.baseUrl"),
                File("src/test/resources/standin/seed.json").readText(), "BS1000001")
        }
    }

    @Test
    fun theBaseStationsLocalRecordingsListAndOnePlays() {
        val main = StartedApp.mainScreen(LEGACY)
        StartedApp.tapTab(main, "Library")
        // The library offers a choice of source once the app reached its base station's storage.
        StartedApp.waitFor(60_000) { main.findViewById<View>(R.id.history_layout_source_container)?.isShown == true }
        main.findViewById<View>(R.id.history_layout_source_selection_layout).performClick()
        StartedApp.settle(1_000)
        val sheet = ShadowDialog.getLatestDialog() as SourceSelectionBottomSheetDialog
        val options = sheet.findViewById<ListView>(R.id.options_menu_listview)!!
        val local = (0 until options.adapter.count).first { options.adapter.getItem(it) is RatlsSource }
        options.performItemClick(options.adapter.getView(local, null, options), local, local.toLong())
        // The latest day with local recordings, the 14th, from the base station's list.
        StartedApp.waitFor(30_000) { rows(main).any { it.isNotBlank() } }
        assertEquals(listOf("Garage / 0:12 / 1:00 PM / Filter label motion", "Driveway / 0:20 / 11:00 AM / Filter label motion"), rows(main))

        list(main).getChildAt(0).performClick()
        val carousel = StartedApp.next(LibraryCarouselActivity::class.java)
        StartedApp.waitFor { StartedApp.visibleText(carousel).contains("Garage") }
        assertTrue(StartedApp.visibleText(carousel).contains("Garage\nDec 14, 2026, 1:00 PM"))
        // The clip is fetched from the base station over RA-TLS and plays through the player's stand-in.
        StartedApp.waitFor {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            player(carousel)?.state == BasePlayerSession.State.PLAYING
        }
        assertEquals(BasePlayerSession.State.PLAYING, player(carousel)?.state)
        val played = File(URI((player(carousel) as IjkPlayerSession).dataSource))
        assertTrue(String(played.readBytes(), Charsets.ISO_8859_1).endsWith("mdatLS2"))
    }

    @Test
    fun theAppTrustsTheBaseStationOnlyThroughTheDeviceCertificateTheCloudGave() {
        val main = StartedApp.mainScreen(LEGACY)
        StartedApp.tapTab(main, "Library")
        StartedApp.waitFor(60_000) { main.findViewById<View>(R.id.history_layout_source_container)?.isShown == true }
        val station = DeviceUtils.getInstance().getDeviceByDeviceId("BS1000001", BaseStation::class.java)
        val storage = SecurityUtils.getInstance().certificateStorage
        val peer = storage.getPeerCertificate(station.uniqueId)!!

        // The device certificate the cloud gave: the connectivity check passes.
        assertEquals("ok", connectivity(station, storage.getDeviceCertificate(station.uniqueId)!!))
        // Any other certificate (here the app's own, which the same ICA issued): the handshake is refused.
        assertTrue(connectivity(station, peer).startsWith("refused"))
    }

    /** The app's RA-TLS client for the base station's address, pinned to this device certificate. */
    private fun connectivity(station: BaseStation, deviceCertificate: X509Certificate): String {
        val storage = SecurityUtils.getInstance().certificateStorage
        val client = RatlsDeviceClientImpl(station.deviceId!!, ConnectionInfo("127.0.0.1", baseStation!!.port()),
            SecurityUtils.getInstance().privateKey, arrayOf(storage.getPeerCertificate(station.uniqueId)!!, storage.getIcaCertificate()!!),
            deviceCertificate)
        var result: String? = null
        client.checkConnectivity({ result = "ok" }, { result = "refused: " + it.message })
        StartedApp.waitFor { result != null }
        return result!!
    }

    private fun player(carousel: LibraryCarouselActivity): BasePlayerSession? =
        StartedApp.views(carousel.window.decorView).filterIsInstance<RecordingViewLayout>().firstNotNullOfOrNull { it.controller?.session }

    private fun list(main: MainScreenActivity) = main.findViewById<RecyclerView>(R.id.library_layout_recordings_recycler_view)

    /** The shown rows: device / duration / time / label. */
    private fun rows(main: MainScreenActivity): List<String> {
        val list = list(main) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            StartedApp.views(row).filterIsInstance<TextView>().filter { it.isShown }.joinToString(" / ") { it.text }
        }
    }

    companion object {
        private var baseStation: LocalStorageBaseStation? = null

        @JvmStatic
        @AfterClass
        fun stop() {
            baseStation?.close()
        }

        /** The seed's account without locations: its main screen has the Library tab. */
        const val LEGACY = "legacy@example.com"
    }
}

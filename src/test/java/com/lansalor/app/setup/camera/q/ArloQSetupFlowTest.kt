/*
 * Tests the Q camera setup flow: how the chosen connection type and the phone's own network pick
 * its pages, and the Wi-Fi QR code it shows the camera. Pages are walked with advance, which makes
 * each next page current. phoneOn sets the capabilities of the active network on the shadow
 * ConnectivityManager, which decides the page after powerDevice when Wi-Fi is chosen. qrTexts
 * decodes the produced bitmaps with ZXing, so tests compare the encoded text.
 */
package com.lansalor.app.setup.camera.q

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.QRCodeCallback
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupFlowCoordinator
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ArloQSetupFlowTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val app = RuntimeEnvironment.getApplication()
    private val coordinator = SetupFlowCoordinator(NextFlowRule.getAllRules())

    /** The phone's active network: Wi-Fi or only mobile data. */
    private fun phoneOn(transport: Int) {
        // Replaces the active network's capabilities with ones that carry only the given
        // transport.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun ArloQSetupFlow.advance(): SetupPageType? = nextSetupPageModel?.also { currentSetupPageModel = it }?.setupPageType

    private fun page(type: SetupPageType) = SetupPageModel.Builder(type, SetupInformationalFragment::class.java).create()

    /** Runs getQRCode as the QR page does and reads back the text of each code shown. */
    private fun ArloQSetupFlow.qrTexts(): List<String> {
        // getQRCode answers through its callback, so the main looper is idled every 20 ms until
        // codes arrive or ten seconds pass; if none arrived, the !! throws.
        var codes: List<Bitmap>? = null
        getQRCode(QRCodeCallback { codes = it })
        val until = System.currentTimeMillis() + 10_000
        while (codes == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return codes!!.map { bmp ->
            val pixels = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, pixels)))).text
        }
    }

    @Test
    fun wifiArloQFromProductSelectionGoesFromPowerToPasswordToTheQrCodeAndThenDiscovery() {
        phoneOn(NetworkCapabilities.TRANSPORT_WIFI)
        // The first rules pass yields product selection, which is given the Q product, so the next
        // pass yields its flow.
        val selection = coordinator.getNextFlow(host.state(app.resources))!!.also { session.setupFlow = it } as ProductSelectionSetupFlow
        selection.currentSetupPageModel = selection.nextSetupPageModel
        selection.onProductSelected(ProductType.arloq)
        val flow = coordinator.getNextFlow(host.state(app.resources)) as ArloQSetupFlow

        assertEquals(SetupPageType.connectionType, flow.advance())
        // Wi-Fi chosen while the phone is on Wi-Fi: power, password, sync, then the QR page before
        // discovery.
        flow.connectionType = ArloQSetupFlow.ConnectionType.wifi
        assertEquals(
            listOf(SetupPageType.powerDevice, SetupPageType.wifiPassword, SetupPageType.pressSync, SetupPageType.showQRCode, SetupPageType.discovery),
            (1..5).map { flow.advance() }
        )
    }

    @Test
    fun wiredArloQSkipsTheQrCodeAndAFailedSearchReturnsToTheConnectionChoice() {
        val flow = ArloQSetupFlow(app.resources, session, host)
        // Ethernet goes through power and the LED check to discovery and shows no QR code.
        flow.connectionType = ArloQSetupFlow.ConnectionType.ethernet
        flow.currentSetupPageModel = page(SetupPageType.connectionType)
        assertEquals(listOf(SetupPageType.connectEthernet, SetupPageType.powerDevice, SetupPageType.ledLight, SetupPageType.discovery),
            (1..4).map { flow.advance() })

        flow.connectionType = ArloQSetupFlow.ConnectionType.poe
        flow.currentSetupPageModel = page(SetupPageType.connectionType)
        // PoE goes from its connect page straight to the LED check.
        assertEquals(listOf(SetupPageType.connectPoE, SetupPageType.ledLight), (1..2).map { flow.advance() })

        flow.currentSetupPageModel = page(SetupPageType.discoveryFailed)
        // A failed search returns to the connection choice.
        assertEquals(SetupPageType.connectionType, flow.advance())

        // Wi-Fi chosen while the phone is on mobile data: it is first asked to join Wi-Fi.
        phoneOn(NetworkCapabilities.TRANSPORT_CELLULAR)
        flow.connectionType = ArloQSetupFlow.ConnectionType.wifi
        flow.currentSetupPageModel = page(SetupPageType.powerDevice)
        assertEquals(listOf(SetupPageType.connectWiFi, SetupPageType.wifiPassword), (1..2).map { flow.advance() })
    }

    @Test
    fun qrCodeShownToTheCameraCarriesTheEnteredNetworkWithItsDelimitersEscaped() {
        val flow = ArloQSetupFlow(app.resources, session, host)
        // Semicolon, colon and backslash each get a backslash in front: Home;Net becomes
        // Home\;Net, and pa:ss\1 becomes pa\:ss\\1.
        flow.setSsid("Home;Net")
        flow.setPassword("pa:ss\\1")
        assertEquals(listOf("WIFI:S:Home\\;Net;P:pa\\:ss\\\\1;"), flow.qrTexts())

        // An open network: no password field at all.
        flow.setPassword("")
        assertEquals(listOf("WIFI:S:Home\\;Net;"), flow.qrTexts())
    }
}

/*
 * Drives SecurityHubSetupFlow page by page under Robolectric. FakeSetupHost is passed in each of
 * its host roles, real Wi-Fi and location managers run on the app context, and the pins repository
 * throws on any call. One test follows the path from the introduction to the network credential
 * page with the phone's Wi-Fi off. The other covers pin creation and re-entry through the flow's
 * pinValidator. Each step makes the returned page current, so every answer depends on the pages
 * already walked.
 */
package com.lansalor.app.setup.security.hub

import android.net.wifi.WifiManager
import com.lansalor.app.devices.security.pin.SecurityPinsRepository
import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupDeviceNameFragment
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.LocationStateManager
import com.lansalor.app.setup.bellchime.chimev2.softap.connection.WifiEnableManager
import com.lansalor.app.utils.NetworkConnectivityMonitor
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.pinentry.PinValidator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecurityHubSetupFlowTest {

    private val app = RuntimeEnvironment.getApplication()
    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)

    /** Built as the SecurityHubSetup rule builds it, with this host as the activity. */
    private fun hubFlow() = SecurityHubSetupFlow(
        app.resources, session, host,
        WifiEnableManager(app, host), LocationStateManager(app, host, host), host,
        java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SecurityPinsRepository::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as SecurityPinsRepository,
        NetworkConnectivityMonitor(app)
    )

    /**
     * Makes the next page current before returning its type, so repeated calls walk the flow; null
     * means there is no next page.
     */
    private fun SecurityHubSetupFlow.next() = nextSetupPageModel?.also { currentSetupPageModel = it }?.setupPageType

    @Test
    fun hubSetupPreparesThePhoneFirstAndOffersNetworkSelectionToAnUnclaimedHub() {
        // Wi-Fi is off in the shadow WifiManager, so after the introduction the flow shows
        // settingUp, where the phone is prepared, before any hub page.
        app.getSystemService(WifiManager::class.java).isWifiEnabled = false
        val flow = hubFlow()
        assertEquals(SetupPageType.productIntroduction, flow.next())
        assertEquals(SetupPageType.settingUp, flow.next())

        // The press-sync page's text spans a part of a string that the placeholder resources do not have
        // (setSpan beyond the text): the flow is put on press-sync as its page would leave it.
        flow.currentSetupPageModel = SetupPageModel.Builder(SetupPageType.pressSync, SetupDeviceNameFragment::class.java).create()
        // Once press-sync is current, the next page starts discovery.
        assertEquals(SetupPageType.startDiscovery, flow.next())

        // The discovery page's secondary action leads to manual network entry. Making it current
        // lands on enterNetworkName, and once a name is given the next page asks for that
        // network's credential.
        flow.currentSetupPageModel = flow.secondaryActionSetupPageModel
        assertEquals(SetupPageType.enterNetworkName, flow.currentSetupPageModel?.setupPageType)
        flow.onNetworkNameEntered("Home")
        assertEquals(SetupPageType.enterNetworkCredential, flow.next())
    }

    @Test
    fun securityPinMustHaveFourDigitsAndBeReenteredTheSame() {
        val flow = hubFlow()
        // Setting the naming page as current puts the flow just before pin creation, without
        // walking the earlier pages.
        flow.currentSetupPageModel = SetupPageModel.Builder(SetupPageType.nameDevice, SetupDeviceNameFragment::class.java).create()

        assertEquals(SetupPageType.createSecurityPin, flow.next())
        // On the creation page three digits are refused and four digits pass.
        assertTrue(flow.pinValidator.validatePin("123") is PinValidator.ValidationResult.Invalid)
        assertSame(PinValidator.ValidationResult.Valid, flow.pinValidator.validatePin("1234"))

        // Entering the pin asks the host to advance once and moves the flow on to re-entry; the
        // callback stays empty because the test reads the outcome from the host and the flow.
        flow.onPinEntered("1234", OperationCallback { _, _ -> })
        assertEquals(1, host.nextCalls)
        assertEquals(SetupPageType.reEnterSecurityPin, flow.next())
        // On re-entry the validator compares against the first pin. A partial entry is Invalid
        // with no error, a full but different pin is Invalid with an error, and the same pin is
        // Valid.
        assertNull((flow.pinValidator.validatePin("12") as PinValidator.ValidationResult.Invalid).error)
        assertNotNull((flow.pinValidator.validatePin("1243") as PinValidator.ValidationResult.Invalid).error)
        assertSame(PinValidator.ValidationResult.Valid, flow.pinValidator.validatePin("1234"))
    }
}

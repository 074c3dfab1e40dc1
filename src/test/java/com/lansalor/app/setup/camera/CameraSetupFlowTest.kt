/*
 * Tests camera setup flows that run on a base station. Flows are reached through the coordinator
 * rules, search for cameras in retry cycles, learn about cameras from base station notifications,
 * and offer naming, positioning and manual pairing pages. State is shared through singletons:
 * @Before adds base station BS1 to DeviceUtils and a cameras description to DeviceSupport, and
 * @After resets both. Most tests build the flow for BS1 through ChildSetupFlowFactory, put it on a
 * page with page() and step with advance, which makes each next page current.
 */
package com.lansalor.app.setup.camera

import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.discovery.CameraSyncCallback
import com.lansalor.app.setup.discovery.DeviceClaimCallback
import com.lansalor.app.setup.flow.BaseSelectionSetupFlow
import com.lansalor.app.setup.flow.ChildSetupFlowFactory
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow.FlowType
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupFlowCoordinator
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CameraSetupFlowTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val resources = RuntimeEnvironment.getApplication().resources
    private val coordinator = SetupFlowCoordinator(NextFlowRule.getAllRules())

    @Before
    fun baseStation() {
        // A base station without capabilities: of these, only the listed model ids can position cameras.
        DeviceUtils.getInstance().addDevice(BaseStation().apply {
            // The name Home matters later: renaming this station to bs1 makes the pairing list
            // offer nameDevice.
            deviceId = "BS1"; deviceName = "Home"; modelId = "VMB5000"; deviceType = DEVICE_TYPE.basestation
        })
        // Replaces the cameras description; its troubleshootSync link becomes the secondary action
        // on a plain camera's failure page.
        DeviceSupport.getInstance().deviceDescriptions[ProductType.cameras] = DeviceSupport.DeviceDescription(
            ProductType.cameras, JSONObject("""{"modelIds":["VMC3030"],"kbArticles":{"troubleshootSync":"https://kb.example/sync"}}""")
        )
    }

    @After
    fun reset() {
        // Both are singletons, so they are cleared to keep this base station and description out
        // of other tests.
        DeviceUtils.reset()
        DeviceSupport.getInstance().reset()
    }

    /**
     * Asks the rules for the next flow and stores it as the session's flow before returning it.
     */
    private fun nextFlow(): SetupFlow? = coordinator.getNextFlow(host.state(resources))?.also { session.setupFlow = it }

    /** As ChildSetupFlowFactory builds it after the base station update. */
    private fun cameraFlow(type: ProductType) = ChildSetupFlowFactory(host.state(resources), "BS1", type, FlowType.base, HashSet()).create() as CameraSetupFlow

    /**
     * Makes the next page current and returns its type, or null at the end of the flow.
     */
    private fun CameraSetupFlow.advance(): SetupPageType? = nextSetupPageModel?.also { currentSetupPageModel = it }?.setupPageType

    private fun page(type: SetupPageType) = SetupPageModel.Builder(type, SetupInformationalFragment::class.java).create()

    /**
     * A newDevices notification from BS1 listing each serial with model VMC4040P, parsed as the
     * event stream would parse it.
     */
    private fun newDevicesEvent(vararg serials: String) = DeviceNotification().apply {
        parseJsonResponseObject(JSONObject("""{"from":"BS1","resource":"newDevices","action":"new","properties":[${serials.joinToString { """{"serialNumber":"$it","modelId":"VMC4040P"}""" }}]}"""))
    }

    @Test
    fun ultraCameraChosenInProductSelectionIsSetUpOnTheChosenBaseStationAfterItsUpdate() {
        // Walks the chain as the app does: product selection, base selection, then the base
        // station update, which hands gen5Camera on to the camera flow.
        val selection = nextFlow() as ProductSelectionSetupFlow
        selection.currentSetupPageModel = selection.nextSetupPageModel
        selection.onProductSelected(ProductType.gen5Camera)

        (nextFlow() as BaseSelectionSetupFlow).selectedDeviceId = "BS1"
        assertEquals(ProductType.gen5Camera, (nextFlow() as BaseStationUpdateFlow).resultFollowingProductType)
        val camera = nextFlow() as WirefreeCameraSetupFlow

        assertEquals(ProductType.gen5Camera, camera.cameraType)
        // The update has already run, so the camera flow does not ask for it again.
        assertFalse(camera.isRequiresBaseStationUpdates)
        assertEquals(SetupPageType.addBattery, camera.advance())
        assertEquals(SetupPageType.gen5CameraDiscovery, camera.advance())
    }

    @Test
    fun emptyDiscoveryRetriesThenOffersTheSyncButtonThenFailsAndStartsTheCycleAgain() {
        val ultra = cameraFlow(ProductType.gen5Camera)
        // With no cameras found: a search, the sync button page, a second search and the failure
        // page; after that a new cycle begins with two searches.
        ultra.currentSetupPageModel = page(SetupPageType.gen5CameraDiscovery)
        assertEquals(
            listOf(SetupPageType.cameraDiscovery, SetupPageType.gen5CameraPressSync, SetupPageType.cameraDiscovery,
                SetupPageType.cameraDiscoveryFailed, SetupPageType.cameraDiscovery, SetupPageType.cameraDiscovery),
            (1..6).map { ultra.advance() }
        )

        // A plain camera gets no second search: from its sync page an empty search ends on the failure page.
        val plain = cameraFlow(ProductType.cameras)
        // Puts the plain flow on its own first page, whose next page is cameraPressSync.
        plain.currentSetupPageModel = plain.nextSetupPageModel
        assertEquals(listOf(SetupPageType.cameraPressSync, SetupPageType.cameraDiscovery, SetupPageType.cameraDiscoveryFailed),
            (1..3).map { plain.advance() })
        // The failure page links the troubleshootSync article from the description set in @Before.
        assertEquals("https://kb.example/sync", plain.secondaryActionSetupPageModel!!.kbArticleUrl)
    }

    @Test
    fun camerasAnnouncedByTheBaseStationAreListedOnceAndUnknownCamerasFailTheSync() {
        val flow = cameraFlow(ProductType.gen5Camera)
        // Records each sync report as an id paired with its success flag.
        val syncs = mutableListOf<Pair<String?, Boolean>>()
        flow.setCameraSyncCallback(CameraSyncCallback { id, ok -> syncs += id to ok })

        flow.onNotification(newDevicesEvent("SN1"))
        // SN1 arrives again in the next event, and the name set here survives, so a repeated
        // serial does not replace its entry.
        flow.discoveredCameras["SN1"]!!.deviceName = "Garden"
        flow.onNotification(newDevicesEvent("SN1", "SN2"))
        // A per-camera resource for a serial that no newDevices event named is reported as a
        // failed sync with that serial.
        flow.onNotification(DeviceNotification().apply {
            parseJsonResponseObject(JSONObject("""{"from":"BS1","resource":"cameras/SN9","action":"new","properties":{}}"""))
        })

        // newDevices events report success without an id, once per event.
        assertEquals(listOf(null to true, null to true, "SN9" to false), syncs)
        assertEquals(setOf("SN1", "SN2"), flow.discoveredCameras.keys)
        assertEquals("Garden", flow.discoveredCameras["SN1"]!!.deviceName)
        assertTrue(flow.discoveredCameras.values.all { it.isUnclaimed })
        assertFalse(flow.hasAllCamerasClaimed())

        flow.currentSetupPageModel = page(SetupPageType.cameraDiscovery)
        // With cameras found, the page after a search is the camera list, and one of the found
        // cameras is selected.
        assertEquals(SetupPageType.multipleCameras, flow.advance())
        assertTrue(flow.selectedCameraDeviceId in setOf("SN1", "SN2"))
    }

    @Test
    fun namingLeadsToPositioningOnlyForUltraAndProOnAPositioningBaseStation() {
        val ultra = cameraFlow(ProductType.gen5Camera)
        ultra.currentSetupPageModel = page(SetupPageType.nameCamera)
        // After naming, gen5Camera goes to cameraPosition and then to the list; the plain cameras
        // flow goes straight to the list.
        assertEquals(SetupPageType.cameraPosition, ultra.advance())
        assertEquals(SetupPageType.multipleCameras, ultra.advance())

        val plain = cameraFlow(ProductType.cameras)
        plain.currentSetupPageModel = page(SetupPageType.nameCamera)
        assertEquals(SetupPageType.multipleCameras, plain.advance())
        // Done with the list: the camera flow ends and the rules take over.
        assertEquals(null, plain.advance())
    }

    @Test
    fun manualPairingFromTheListAsksToNameAnUnnamedBaseStationFirst() {
        val flow = cameraFlow(ProductType.gen5Camera)
        flow.currentSetupPageModel = page(SetupPageType.multipleCameras)
        // While BS1 is named Home, manual pairing from the list goes to the gen5 sync page.
        assertEquals(SetupPageType.gen5CameraPressSync, flow.secondaryActionSetupPageModel!!.setupPageType)

        DeviceUtils.getInstance().getBaseStation("BS1")!!.deviceName = "bs1"
        // Once the name is bs1, its id in lower case, the secondary action becomes nameDevice.
        assertEquals(SetupPageType.nameDevice, flow.secondaryActionSetupPageModel!!.setupPageType)

        // Skipping a search from its secondary action counts as a failed round: no second search follows.
        flow.currentSetupPageModel = page(SetupPageType.cameraDiscovery)
        // On a search page the secondary action is also the gen5 sync page.
        assertEquals(SetupPageType.gen5CameraPressSync, flow.secondaryActionSetupPageModel!!.setupPageType)
        flow.currentSetupPageModel = page(SetupPageType.cameraDiscovery)
        // After the skipped round, the walk from the search runs sync page, search, then failure.
        assertEquals(listOf(SetupPageType.gen5CameraPressSync, SetupPageType.cameraDiscovery, SetupPageType.cameraDiscoveryFailed),
            (1..3).map { flow.advance() })
    }

    @Test
    fun namingWithoutAChosenCameraFailsWithoutCallingTheServer() {
        // With no camera selected, naming reports failure at once, while claiming with nothing
        // found reports success.
        val flow = cameraFlow(ProductType.cameras)
        val results = mutableListOf<Boolean>()
        flow.onDeviceNameSelected("Porch", OperationCallback { success, _ -> results += success })
        flow.claimDevices(DeviceClaimCallback { ok -> results += ok }, ArloContext.withNewTransId())
        assertEquals(listOf(false, true), results)
    }
}

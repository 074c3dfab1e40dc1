/*
 * Drives the doorbell setup flows without an activity. A fake host and its session model stand in
 * for the setup screen, and a coordinator over every next-flow rule picks each following flow. The
 * tests either chain flows through nextFlow or build a DoorbellSetupFlow for base station BS1 and
 * set its current page by hand. They then check the page or help link the flow answers with.
 */
package com.lansalor.app.setup.bellchime

import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.basestation.BaseStationUpdateFlow
import com.lansalor.app.setup.flow.ProductSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupFlowCoordinator
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DoorbellSetupFlowTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val resources = RuntimeEnvironment.getApplication().resources
    private val coordinator = SetupFlowCoordinator(NextFlowRule.getAllRules())

    @Before
    fun doorbellDescription() {
        // The doorbell flow's help links come from these kbArticles keys, and the tests below
        // compare against these values.
        DeviceSupport.getInstance().deviceDescriptions[ProductType.doorbell] = DeviceSupport.DeviceDescription(
            ProductType.doorbell,
            JSONObject("""{"modelIds":["DB1"],"kbArticles":{"led":"https://kb.example/led","testChimeFailed":"https://kb.example/chime","factoryReset":"https://kb.example/reset"}}""")
        )
    }

    /**
     * DeviceSupport is one shared instance, so the description added before each test is removed
     * after it.
     */
    @After
    fun reset() = DeviceSupport.getInstance().reset()

    /** As SetupActivity.goToNextSetupFlow: ask the rules with the finished flow as current, then make the answer current. */
    private fun nextFlow(): SetupFlow? = coordinator.getNextFlow(host.state(resources))?.also { session.setupFlow = it }

    private fun page(type: SetupPageType) = SetupPageModel.Builder(type, SetupInformationalFragment::class.java).create()

    @Test
    fun doorbellChosenInProductSelectionIsSetUpOnTheChosenBaseStationAfterItsUpdate() {
        // With no current flow, the rules start at product selection. Once its first page is
        // current, choosing the doorbell leaves it no next page.
        val selection = nextFlow() as ProductSelectionSetupFlow
        selection.currentSetupPageModel = selection.nextSetupPageModel
        selection.onProductSelected(ProductType.doorbell)
        assertNull(selection.nextSetupPageModel)

        // Selection hands over to choosing a base station. The id set here passes through that
        // base station's update flow, which notes that a doorbell follows, into the doorbell flow.
        val baseSelection = nextFlow() as DoorBellBaseSelectionSetupFlow
        baseSelection.selectedDeviceId = "BS1"
        val update = nextFlow() as BaseStationUpdateFlow
        assertEquals(ProductType.doorbell, update.resultFollowingProductType)
        val doorbell = nextFlow() as DoorbellSetupFlow
        assertEquals("BS1", doorbell.selectedDeviceId)
    }

    @Test
    fun doorbellPagesGoFromPowerToDiscoveryAndBackToPowerWhenNoDoorbellSynced() {
        val flow = DoorbellSetupFlow(resources, session, host, "BS1")
        // Each step makes the offered page current, as showing it would. With no doorbell synced,
        // discovery fails and the fifth page is power again.
        val shown = (1..5).map { flow.nextSetupPageModel!!.also { flow.currentSetupPageModel = it }.setupPageType }

        assertEquals(
            listOf(SetupPageType.addBattery, SetupPageType.ledLight, SetupPageType.doorbellDiscovery,
                SetupPageType.discoveryFailed, SetupPageType.addBattery),
            shown
        )
    }

    @Test
    fun secondaryActionsAndHelpArticlesFollowThePageShown() {
        val flow = DoorbellSetupFlow(resources, session, host, "BS1")

        // The secondary action follows the current page: the breaker page after two chime sounds,
        // naming after a failed upgrade, and the factoryReset article after a failed discovery.
        flow.currentSetupPageModel = page(SetupPageType.chimeTwoSounds)
        assertEquals(SetupPageType.turnOffBreaker, flow.secondaryActionSetupPageModel!!.setupPageType)
        flow.currentSetupPageModel = page(SetupPageType.firmwareUpgradeFailure)
        assertEquals(SetupPageType.nameDevice, flow.secondaryActionSetupPageModel!!.setupPageType)
        flow.currentSetupPageModel = page(SetupPageType.discoveryFailed)
        assertEquals("https://kb.example/reset", flow.secondaryActionSetupPageModel!!.kbArticleUrl)

        flow.currentSetupPageModel = page(SetupPageType.ledLight)
        assertEquals("https://kb.example/led", flow.helpSetupPageModel.kbArticleUrl)
        flow.currentSetupPageModel = page(SetupPageType.testChime)
        assertEquals("https://kb.example/chime", flow.helpSetupPageModel.kbArticleUrl)
    }

    @Test
    fun failedChimeTestStepsThroughTheSwitchPositionsThenOffersHelp() {
        val flow = DoorbellSetupFlow(resources, session, host, "BS1")
        flow.currentSetupPageModel = page(SetupPageType.testChime)

        // Each read of secondaryActionSetupPageModel moves the flow on. The first two reads give
        // the three-way switch page for position 1, then position 3, and the third read gives
        // help.
        val titles = (1..2).map { flow.secondaryActionSetupPageModel!!.also { assertEquals(SetupPageType.doorbellSwitch, it.setupPageType) }.title }
        assertEquals(
            listOf(com.lansalor.commonresources.R.string.db_setup_title_set_3_way_switch_pos_1, com.lansalor.commonresources.R.string.db_setup_title_set_3_way_switch_pos_3).map(resources::getString),
            titles
        )
        assertEquals(SetupPageType.help, flow.secondaryActionSetupPageModel!!.setupPageType)
    }

    @Test
    fun askingForChimeSetupOnTheFinishPageStartsChimeSelectionAfterTheDoorbell() {
        val flow = DoorbellSetupFlow(resources, session, host, "BS1")
        session.setupFlow = flow
        flow.currentSetupPageModel = page(SetupPageType.finish)
        assertNull(nextFlow())

        // Reading the secondary action on the finish page sets the chime flag. Where the rules
        // gave null before, they now start product selection again at the chime selection page.
        flow.secondaryActionSetupPageModel
        assertTrue(flow.isChimeFlowShouldBeStarted)
        val chime = nextFlow() as ProductSelectionSetupFlow
        assertEquals(SetupPageType.chimeSelection, chime.nextSetupPageModel!!.setupPageType)
    }
}

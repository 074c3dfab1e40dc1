package com.lansalor.app.setup.flow.rules

import androidx.core.os.bundleOf
import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.flow.promotion.SmartServiceCodeFlow
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SetupFlowCoordinatorTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val resources = RuntimeEnvironment.getApplication().resources
    private val coordinator = SetupFlowCoordinator(NextFlowRule.getAllRules())

    @Test
    fun fastForwardStartsItsFlowInsteadOfProductSelectionAndOnlyOnce() {
        val codeFlow = coordinator.getNextFlow(host.state(resources, FastForward.ARLO_SMART_CODE_ENTER))
        assertTrue(codeFlow is SmartServiceCodeFlow)

        // SetupActivity keeps its fast-forward value for the whole session: once the flow ran, it must not start again.
        session.setupFlow = codeFlow
        assertNull(coordinator.getNextFlow(host.state(resources, FastForward.ARLO_SMART_CODE_ENTER)))

        // A fast-forward whose flow cannot start ends setup rather than falling back to product selection.
        session.setupFlow = null
        assertNull(coordinator.getNextFlow(host.state(resources, FastForward.NFC_SETUP)))
        // So does the chime fast-forward for a doorbell the app does not know.
        assertNull(coordinator.getNextFlow(host.state(resources, FastForward.TRADITIONAL_CHIME_ONBOARDING, bundleOf("com.lansalor.app.UNIQUE_ID" to "DB-unknown"))))
    }
}

/*
 * Checks that the FinishSetup rule offers a finish page only after the session has added a listed
 * model, and offers it once. The session starts inside a SmartServiceCodeFlow. Adding a VMB4000
 * gives no page. Adding a vmc5040 gives a FinishSetupFlow, and asking the same rule again gives
 * null. When the session's flow is that finish flow, even a new rule gives null.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.flow.FinishSetupFlow
import com.lansalor.app.setup.flow.promotion.SmartServiceCodeFlow
import com.lansalor.devices.ArloSmartDevice
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FinishSetupTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val resources = RuntimeEnvironment.getApplication().resources

    private fun added(id: String, model: String) = session.addDevice(ArloSmartDevice().apply { deviceId = id; modelId = model })

    @Test
    fun finishPageFollowsOnlyASessionThatAddedAListedModelAndIsShownOnce() {
        val rule = FinishSetup()
        session.setupFlow = SmartServiceCodeFlow(resources, session, host)

        added("bs1", "VMB4000")
        assertNull(rule.getNext(host.state(resources)))

        added("cam1", "vmc5040")
        val finish = rule.getNext(host.state(resources))
        assertTrue(finish is FinishSetupFlow)
        assertNull(rule.getNext(host.state(resources)))

        session.setupFlow = finish
        assertNull(FinishSetup().getNext(host.state(resources)))
    }
}

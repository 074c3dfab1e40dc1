package com.lansalor.app.setup.nfc

import android.os.Bundle
import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupFlowCoordinator
import com.lansalor.app.setup.nfc.create.SetupNameThePassPresenter
import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.devices.setup.enums.SetupPageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NfcSetupFlowTest {

    private val host = FakeSetupHost()
    private val session = FakeSetupHost.sessionModel(host)
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun passSetupStartedForAHubShowsTheFailurePageAfterAFailedSaveThenAsksForTheNameAgain() {
        val extras = Bundle().apply { putString("com.lansalor.app.UNIQUE_ID", "hub-1") }
        val flow = SetupFlowCoordinator(NextFlowRule.getAllRules()).getNextFlow(host.state(resources, FastForward.NFC_SETUP, extras)) as NfcSetupFlow
        fun next() = flow.nextSetupPageModel?.also { flow.currentSetupPageModel = it }?.setupPageType

        assertEquals(SetupPageType.createArloPass, next())
        assertEquals(SetupPageType.nameArloPass, next())

        SetupNameThePassPresenter(flow, object : GooglePassRepository by unused() {}, object : NfcRepository by unused() {}).onGooglePassError()
        assertEquals(1, host.nextCalls)
        assertEquals(SetupPageType.nfcPassCreationFailed, next())
        assertEquals(SetupPageType.nameArloPass, next())
        assertNull(next())
    }

    private inline fun <reified T> unused(): T =
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T
}

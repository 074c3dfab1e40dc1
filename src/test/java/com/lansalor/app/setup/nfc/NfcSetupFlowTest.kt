/*
 * Covers two parts of NFC pass setup: the page order of NfcSetupFlow, and how
 * RemoteGooglePassDataStore tells a missing pass from a server error. The flow test gets its flow
 * from the coordinator, using the NFC_SETUP fast-forward and a hub's unique id. It then steps the
 * flow page by page and drives a save failure through the naming presenter. The store test gives
 * the store fixed HTTP statuses from a mock transport.
 */
package com.lansalor.app.setup.nfc

import android.os.Bundle
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential
import com.google.api.client.http.HttpResponseException
import com.google.api.client.testing.http.MockHttpTransport
import com.google.api.client.testing.http.MockLowLevelHttpResponse
import com.lansalor.app.setup.FakeSetupHost
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.flow.rules.NextFlowRule
import com.lansalor.app.setup.flow.rules.SetupFlowCoordinator
import com.lansalor.app.setup.nfc.create.SetupNameThePassPresenter
import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.lansalor.app.setup.nfc.googlepass.impl.RemoteGooglePassDataStore
import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.devices.setup.enums.SetupPageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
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
        // Advances the flow as the host would. It takes the next page and makes it current, so the
        // following call is worked out from it. It then returns that page's type, or null when the
        // flow has no next page.
        fun next() = flow.nextSetupPageModel?.also { flow.currentSetupPageModel = it }?.setupPageType

        assertEquals(SetupPageType.createArloPass, next())
        assertEquals(SetupPageType.nameArloPass, next())

        // Both repositories are proxies that throw on any call, so this passes only if
        // onGooglePassError uses neither of them; the one host advance it asks for is counted by
        // nextCalls.
        SetupNameThePassPresenter(flow, object : GooglePassRepository by unused() {}, object : NfcRepository by unused() {}).onGooglePassError()
        assertEquals(1, host.nextCalls)
        // After the failure page the flow goes back to naming, and from that naming page it has no
        // further page.
        assertEquals(SetupPageType.nfcPassCreationFailed, next())
        assertEquals(SetupPageType.nameArloPass, next())
        assertNull(next())
    }

    @Test
    fun aServerErrorOnThePassLookupIsNotTakenForAMissingPass() {
        // Each store gets a transport that answers every request with the given status, a
        // credential with a fixed token, and the Unconfined dispatcher, so the lookup starts on
        // the calling thread inside runBlocking.
        fun store(status: Int) = RemoteGooglePassDataStore(
            MockHttpTransport.Builder().setLowLevelHttpResponse(MockLowLevelHttpResponse().setStatusCode(status)).build(),
            GoogleCredential().setAccessToken("token"),
            Dispatchers.Unconfined
        )

        // A 404 means the pass does not exist and gives null, while a 503 comes out as
        // HttpResponseException rather than being taken for a missing pass.
        assertNull(runBlocking { store(404).getPassObject("issuer.pass-1") })
        assertThrows(HttpResponseException::class.java) { runBlocking { store(503).getPassObject("issuer.pass-1") } }
    }

    /**
     * Builds a T whose every method throws UnsupportedOperationException, for dependencies the
     * code under test must not call.
     */
    private inline fun <reified T> unused(): T =
        java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> throw UnsupportedOperationException() } as T
}

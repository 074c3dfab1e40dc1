/*
 * Checks how the Alexa setup presenter answers redirect URIs: each view callback appends to
 * results, so the assertion sees the outcomes in the order the URIs were processed. The
 * presenter's state is checked for its format and for staying the same across presenters built
 * with the same PreferenceManager.
 */
package com.lansalor.app.settings.connectedaccounts.alexa

import android.content.Intent
import android.net.Uri
import com.lansalor.commonaccount.singleton.PreferenceManager
import com.lansalor.privacycenter.ui.fragments.account.connected.interactors.DoesAlexaAppSupportAppToAppInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConnectAlexaSetupPresenterTest {

    private val results = mutableListOf<Any>()

    private val view = object : ConnectAlexaSetupContract.View {
        override fun setSuccessfulResult() { results += "linked" }
        override fun setErrorResult(error: AlexaSetupError) { results += error }
        override fun launchActivity(intent: Intent) { results += intent }
        override fun startLoading() {}
        override fun stopLoading() {}
        // Returning false reports that the runnable was not posted.
        override fun post(runnable: () -> Unit): Boolean = false
        override fun finish() {}
    }

    private fun presenter(): ConnectAlexaSetupPresenter {
        val app = RuntimeEnvironment.getApplication()
        // The Alexa check and the preferences both come from the Robolectric application.
        return ConnectAlexaSetupPresenter(DoesAlexaAppSupportAppToAppInteractor(app.packageManager), PreferenceManager.getInstance(app))
            .also { it.bind(view) }
    }

    @Test
    fun redirectWithAForeignStateOrAnErrorIsRefusedWithTheMatchingError() {
        val presenter = presenter()
        // The state is "and" followed by exactly 30 letters or digits.
        assertTrue(presenter.state, presenter.state.matches(Regex("and[a-zA-Z0-9]{30}")))
        // A second presenter built the same way reads back the same state.
        assertEquals("the state is kept for the next attempt", presenter.state, presenter().state)

        // A state that is not the presenter's is answered with InvalidRequest even though a code
        // is present.
        presenter.processIntnetUri(Uri.parse("app://alexa?state=and000&code=auth-1"))
        // With the matching state, temporarily_unavailable maps to Unavailable; without a state,
        // unauthorized_client maps to InvalidRequest and server_error to ServerError.
        presenter.processIntnetUri(Uri.parse("app://alexa?state=${presenter.state}&error=temporarily_unavailable"))
        presenter.processIntnetUri(Uri.parse("app://alexa?error=unauthorized_client"))
        presenter.processIntnetUri(Uri.parse("app://alexa?error=server_error"))
        // A URI with neither code nor error gives Generic.
        presenter.processIntnetUri(Uri.parse("app://alexa"))

        // Only errors are recorded: none of the URIs leads to a successful result or a launched
        // intent.
        assertEquals(
            listOf(AlexaSetupError.InvalidRequest, AlexaSetupError.Unavailable, AlexaSetupError.InvalidRequest,
                AlexaSetupError.ServerError, AlexaSetupError.Generic),
            results
        )
    }
}

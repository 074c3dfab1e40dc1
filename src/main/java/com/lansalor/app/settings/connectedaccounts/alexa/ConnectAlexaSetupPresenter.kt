/*
 * Links the user's account to Alexa in two legs that share the persisted state code. getAuthCode
 * fetches the Alexa app URL and the fallback URL for that state and opens one of them as a VIEW
 * intent. When the redirect returns, processIntnetUri reads state and code, and
 * verifyStateCodeAndInitiateLink sends the code to the server only if the returned state equals
 * the stored one. Each outcome reaches the view as a success or an AlexaSetupError.
 */
package com.lansalor.app.settings.connectedaccounts.alexa

import android.content.Intent
import android.net.Uri
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.connectedaccounts.interactors.CreateAlexaLinkInteractor
import com.lansalor.app.settings.connectedaccounts.interactors.GetAlexaUrlsInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonaccount.singleton.PreferenceManager
import com.lansalor.logger.ArloLog
import com.lansalor.privacycenter.ui.fragments.account.connected.interactors.DoesAlexaAppSupportAppToAppInteractor
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.launch

class ConnectAlexaSetupPresenter(
    private val doesAlexaAppSupportAppToAppInteractor: DoesAlexaAppSupportAppToAppInteractor,
    private val preferenceManager: PreferenceManager
) : ConnectAlexaSetupContract.Presenter() {

    // Stored once per install; generated on first use
    val state: String = preferenceManager.alexaStateCode
        ?: generateAlexaStateCode()
            .also { preferenceManager.alexaStateCode = it }

    /**
     * Prefixes "and" to 30 characters drawn by SecureRandom from a 62-character alphabet, so every
     * generated code is 33 characters long.
     */
    private fun generateAlexaStateCode(): String {
        val allowedChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val random = SecureRandom().asKotlinRandom()
        val randomAlexaStateCodeString = (1..30)
            .map { _ -> allowedChars.random(random) }
            .joinToString("")
        return "and$randomAlexaStateCodeString"
    }

    /**
     * Any Throwable from fetching the URLs or from opening them is reported as ServerError, with
     * nothing logged.
     */
    override fun getAuthCode() {
        presenterScope.launch {
            try {
                val alexaApi = HttpApi.getInstance()
                val alexaAppToAppUrls = GetAlexaUrlsInteractor(state, alexaApi).invoke()
                openAlexaAppToAppUrl(alexaAppToAppUrls)
            } catch (e: Throwable) {
                view?.setErrorResult(AlexaSetupError.ServerError)
            }
        }
    }

    /**
     * A state mismatch fails immediately without any network call. A status other than LINKED and
     * a thrown error both report InvalidRequest and log a warning.
     */
    override fun verifyStateCodeAndInitiateLink(state: String, authToken: String) {
        if (state == this.state) {
            presenterScope.launch {
                try {
                    val alexaApi = HttpApi.getInstance()
                    val linkingStatus =
                        CreateAlexaLinkInteractor(authToken, alexaApi).invoke()
                    if (linkingStatus == AlexaLinkStatus.LINKED) {
                        view?.setSuccessfulResult()
                    } else {
                        view?.setErrorResult(AlexaSetupError.InvalidRequest)
                        ArloLog.w(TAG, "Alexa linking error")
                    }
                } catch (e: Throwable) {
                    view?.setErrorResult(AlexaSetupError.InvalidRequest)
                    ArloLog.w(TAG, "Alexa linking error", e)
                }
            }
        } else {
            view?.setErrorResult(AlexaSetupError.InvalidRequest)
            ArloLog.w(
                TAG,
                "stored state does not match given state " +
                        "$state. Injection possible"
            )
        }
    }

    /**
     * Both state and code must be present to start linking. If either is missing, the error
     * parameter, which may itself be null, goes through AlexaErrorMapper.
     */
    override fun processIntnetUri(uri: Uri) {
        val stateFromUrl: String? = uri.getQueryParameter("state")
        val codeParam: String? = uri.getQueryParameter("code")
        if (null != stateFromUrl && null != codeParam) {
            this.verifyStateCodeAndInitiateLink(stateFromUrl, codeParam)
        } else {
            val errorParam = uri.getQueryParameter("error")
            view?.setErrorResult(AlexaErrorMapper().invoke(errorParam))
        }
    }

    private fun openAlexaAppToAppUrl(alexaAppToAppUrls: AppToAppUrls) {
        // Loading starts after launching the Alexa app but before launching the fallback, so the
        // two branches differ in order.
        if (doesAlexaAppSupportAppToAppInteractor.invoke()) {
            val alexaAppToAppIntent = getAppToAppIntent(alexaAppToAppUrls.alexaAppUrl)
            view?.launchActivity(alexaAppToAppIntent)
            view?.startLoading()
        } else {
            val lwaAppToAppIntent = getAppToAppIntent(alexaAppToAppUrls.lwaFallBackUrl)
            view?.startLoading()
            view?.launchActivity(lwaAppToAppIntent)
        }
    }

    /**
     * Uri.parse does not validate, so a malformed URL only fails when the activity is launched.
     */
    private fun getAppToAppIntent(appToAppUrl: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(appToAppUrl))
}

/*
 * Fetches a pair of URLs for the given `state` value and suspends until the request callback
 * answers. If the coroutine is cancelled, the request is cancelled too.
 */
package com.lansalor.app.settings.connectedaccounts.interactors

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.connectedaccounts.alexa.AppToAppUrls
import com.lansalor.app.communication.processor.OnResultProcessor
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetAlexaUrlsInteractor(
    private val state: String,
    private val httpApi: HttpApi
) {
    suspend operator fun invoke(): AppToAppUrls = suspendCancellableCoroutine {

        val processor = httpApi.getAlexaUrls(state, object: OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                // optString gives "" for a missing key, and a null result gives "" for both URLs,
                // so callers can receive empty URLs instead of an error.
                val alexaAppUrl = result?.optString("alexaAppUrl") ?: ""
                val lwaFallBackUrl = result?.optString("lwaFallBackUrl") ?: ""
                it.resume(AppToAppUrls(alexaAppUrl, lwaFallBackUrl))
            }

            override fun onFailure(code: Int, error: String?) {
                it.resumeWithException(ExceptionWithCode(code, error))
            }
        })

        it.invokeOnCancellation {
            processor.cancel(true)
        }
    }

    /**
     * Carries the failure code and message, and the message also becomes the exception's own
     * message. CreateAlexaLinkInteractor throws this same type.
     */
    class ExceptionWithCode(val code: Int, val error: String?) : Exception(error)
}

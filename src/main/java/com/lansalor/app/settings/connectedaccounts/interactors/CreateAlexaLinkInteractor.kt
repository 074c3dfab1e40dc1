/*
 * Links an account by sending the auth code through `httpApi.linkAlexaAccount` and suspends until
 * its callback answers. A success turns the JSON `status` field into a link status. A failure
 * resumes with a coded exception. Cancelling the coroutine cancels the pending request.
 */
package com.lansalor.app.settings.connectedaccounts.interactors

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.settings.connectedaccounts.alexa.AlexaLinkStatus
import com.lansalor.app.communication.processor.OnResultProcessor
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CreateAlexaLinkInteractor(
    private val amazonAuthCode: String,
    private val httpApi: HttpApi
) {
    suspend operator fun invoke(): AlexaLinkStatus = suspendCancellableCoroutine { it ->
        val processor = httpApi.linkAlexaAccount(amazonAuthCode, object : OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                // A null result and a result without a "status" key both fall back to "ERROR", so
                // `AlexaLinkStatus.from` always gets a non-null string.
                val alexaStatus = result?.let {
                    if (result.has("status"))
                        result.optString("status")
                    else
                        "ERROR"
                } ?: run {
                    "ERROR"
                }

                it.resume(AlexaLinkStatus.from(alexaStatus))
            }

            override fun onFailure(code: Int, error: String?) {
                it.resumeWithException(GetAlexaUrlsInteractor.ExceptionWithCode(code, error))
            }
        })

        it.invokeOnCancellation {
            processor.cancel(true)
        }
    }
}

/*
 * Fetches the session for a token from the HTTP API and passes the JSON response to
 * Account.parseLoginResponse along with the current account. The callback-based getSession request
 * is turned into a suspending call, and the whole invoke runs on the IO dispatcher. A failed
 * response resumes the coroutine with its error, so invoke throws it to the caller.
 */
package com.lansalor.app.session.initialization

import com.lansalor.app.account.Account
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpEventContext
import com.lansalor.base.clean.domain.SuspendInteractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import org.json.JSONObject

class RefreshAccountDataInteractor(
    private val token: String,
    private val installerDeeplink: String? = null,
    private val httpEventContext: HttpEventContext = HttpEventContext.FOREGROUND,
): SuspendInteractor<Unit> {

    override suspend fun invoke() {
        withContext(Dispatchers.IO) {
            val json = getAccountJson()
            // Parsing also runs on the IO dispatcher because it sits inside the same withContext
            // block.
            Account.parseLoginResponse(json, Account.current())
        }
    }

    private suspend fun getAccountJson(): JSONObject = suspendCancellableCoroutine { cont ->
        val session = HttpApi.getInstance().getSession(token, installerDeeplink, httpEventContext, HttpApi.ResponseProcessor<JSONObject> { success, json, error ->
            if (success) {
                cont.resume(json)
            } else {
                // Resuming with the exception makes the suspended getAccountJson throw, and invoke
                // throws in turn.
                cont.resumeWithException(error!!)
            }
        })

        // Abort the pending request when the coroutine is cancelled
        cont.invokeOnCancellation {
            // The safe call skips cancellation when getSession returned null.
            session?.cancel(true)
        }
    }
}

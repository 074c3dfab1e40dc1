/*
 * Wraps the HTTP API's callback-based logout in a suspend call that resumes once the callback
 * fires, ignoring its result.
 */
package com.lansalor.app.account.logout.fatal

import com.lansalor.app.communication.HttpApi
import com.lansalor.devices.communication.IAsyncResponseProcessor
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LogoutInvalidateToken(
    private val httpApi: HttpApi
) {
    suspend operator fun invoke() {
        suspendCoroutine<Unit> { cont ->
            httpApi.logout(IAsyncResponseProcessor { _, _, _ ->
                cont.resume(Unit)
            })
        }
    }
}

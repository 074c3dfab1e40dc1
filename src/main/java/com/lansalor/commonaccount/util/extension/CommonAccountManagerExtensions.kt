package com.lansalor.commonaccount.util.extension

import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonaccount.Controller.RestController
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Runs a callback-style call of the account manager as a suspend call. success gives
 * Result.success of the mapped answer; error and failure give Result.failure.
 */
suspend fun <T, R> CommonAccountManager.await(
    map: (T) -> R,
    call: (CommonAccountManager, RestController.MethodsCallback<T>) -> Unit
): Result<R> = suspendCoroutine { continuation ->
    call(this, object : RestController.MethodsCallback<T> {
        override fun success(response: T) {
            continuation.resume(runCatching { map(response) })
        }

        override fun failure(throwable: Throwable?) {
            continuation.resume(Result.failure(throwable ?: IllegalStateException("Request failed")))
        }

        override fun error(errorMessage: String?) {
            continuation.resume(Result.failure(IllegalStateException(errorMessage ?: "")))
        }
    })
}

/*
 * Reads, sets and clears the current account's notification mute window through the shared
 * HttpApi. Reads come either as a suspend call or with a callback. muteFor and muteExtend turn a
 * period into an absolute end time and hand it to muteUntil, which checks it and sends the new
 * window. Every callback write, and invalidate, stores the resulting configuration on
 * Account.current() only after the server reports success, so later muteExtend calls build on the
 * last accepted window. Callbacks receive (true, null) on success or (false, error) on failure.
 */
package com.lansalor.app.arlosmart.mute

import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration
import com.lansalor.app.arlosmart.mute.domain.MuteConfigurationJsonParser
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.app.communication.processor.OnResultProcessor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

class MuteNotificationClient(
        private val muteConfigurationJsonParser: MuteConfigurationJsonParser = MuteConfigurationJsonParser()
) {
    /**
     * Suspends until the request answers; unlike invalidate it does not store the result on the
     * account. Cancelling the calling coroutine cancels the request handle.
     */
    suspend fun getMuteNotification(): MuteConfiguration = suspendCancellableCoroutine { continuation ->
        val handle = HttpApi.getInstance().getMuteConfiguration(object: OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                if (result != null) {
                    continuation.resume(muteConfigurationJsonParser.convert(result))
                } else {
                    // A null body is routed through the failure path, so the caller gets an
                    // exception with an empty message instead of a parsed configuration.
                    onFailure(-1, "")
                }
            }
            override fun onFailure(code: Int, error: String?) {
                continuation.resumeWithException(Throwable(error))
            }
        })
        continuation.invokeOnCancellation {
            handle.cancel(true)
        }
    }

    fun invalidate(callback: (Boolean, String?) -> Unit) {
        HttpApi.getInstance().getMuteConfiguration(object: OnResultProcessor<JSONObject?> {
            override fun onSuccess(resp: JSONObject?) {
                if (resp != null) {
                    val configuration = muteConfigurationJsonParser.convert(resp)
                    Account.current().muteConfiguration = configuration
                }
                // Reports success even when the body was null, in which case the account keeps its
                // previous configuration.
                callback.invoke(true, null)
            }
            override fun onFailure(code: Int, error: String?) {
                callback.invoke(false, error)
            }
        })
    }
    /**
     * Refreshes the stored configuration and ignores the outcome.
     */
    fun invalidate() {
        invalidate { _, _ -> }
    }

    fun muteUntil(untilMillis: Long, callback: (Boolean, String?) -> Unit) {
        val now = System.currentTimeMillis()
        // Throws synchronously, before any request is made and without invoking the callback.
        if (untilMillis <= now) throw IllegalArgumentException("untilMillis should be time in future")
        val muteConfiguration = MuteConfiguration(
                startMillis = now,
                finishMillis = untilMillis
        )
        HttpApi.getInstance().setMuteConfiguration(muteConfiguration, object: OnSuccessProcessor {
            override fun onSuccess() {
                Account.current().muteConfiguration = muteConfiguration
                callback.invoke(true, null)
            }
            override fun onFailure(code: Int, error: String?) {
                callback.invoke(false, error)
            }
        })
    }

    fun muteFor(periodMillis: Long, callback: (Boolean, String?) -> Unit) {
        if (periodMillis <= 0) throw IllegalArgumentException("periodMillis should be a positive number, representing mute period in milliseconds")
        muteUntil(System.currentTimeMillis() + periodMillis, callback)
    }

    fun muteExtend(periodMillis: Long, callback: (Boolean, String?) -> Unit) {
        if (periodMillis <= 0) throw IllegalArgumentException("periodMillis should be a positive number, representing mute period in milliseconds")
        // Extends from whichever is later: now or the stored finish. Example: now 1000, finish
        // 5000, period 2000 gives 7000; a finish already in the past extends from now.
        val from = Math.max(System.currentTimeMillis(), Account.current().muteConfiguration.finishMillis)
        muteUntil(from + periodMillis, callback)
    }

    fun unmute(callback: (Boolean, String?) -> Unit) {
        HttpApi.getInstance().clearMuteConfiguration(object: OnSuccessProcessor {
            override fun onSuccess() {
                // After clearing, the account holds a default-constructed configuration.
                Account.current().muteConfiguration = MuteConfiguration()
                callback.invoke(true, null)
            }
            override fun onFailure(code: Int, error: String?) {
                callback.invoke(false, error)
            }
        })
    }
}

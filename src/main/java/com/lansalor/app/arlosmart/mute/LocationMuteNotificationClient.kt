/*
 * Wraps the HttpApi calls that read, set and clear per-location mute configurations, and copies
 * successful results into Account.current().locationsMuteConfiguration. Reads come either as a
 * suspending call or as a callback-based refresh. muteFor and muteExtend turn a period into an
 * absolute finish time and pass it to muteUntil. Each write replaces the account's map with an
 * updated copy instead of changing it in place, and returns a cancellable task. Callbacks receive
 * (success, errorMessage).
 */
package com.lansalor.app.arlosmart.mute

import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.domain.LocationMuteConfigurationJsonParser
import com.lansalor.app.arlosmart.mute.domain.LocationsMuteConfiguration
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.async.CancellableAsyncTask
import com.lansalor.app.communication.processor.OnSuccessProcessor
import com.lansalor.app.communication.processor.OnResultProcessor
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class LocationMuteNotificationClient(
        private val httpClient: HttpApi,
        private val locationMuteConfigurationJsonParser: LocationMuteConfigurationJsonParser = LocationMuteConfigurationJsonParser()
) {

    /**
     * Suspends until the request's callback resumes it, and leaves the account's map untouched. If
     * the coroutine is cancelled first, the HTTP task is cancelled too.
     */
    suspend fun getMuteNotification() = suspendCancellableCoroutine<Map<String, LocationsMuteConfiguration>> { continuation ->
        val completionTask = httpClient.getLocationMuteConfiguration(object : OnResultProcessor<JSONObject?> {
            override fun onSuccess(json: JSONObject?) {
                json?.let {
                    // A non-null reply resumes with the parsed map. A null reply falls through to
                    // onFailure(-1, ""), so the caller gets a Throwable with an empty message.
                    it.also { muteConfiguration -> continuation.resume(locationMuteConfigurationJsonParser.convert(muteConfiguration)) }
                } ?: onFailure(-1, "")
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                // The error code is dropped; only the message reaches the caller, wrapped in a
                // plain Throwable.
                continuation.resumeWithException(Throwable(errorMessage))
            }
        })

        continuation.invokeOnCancellation {
            completionTask.cancel(true)
        }
    }


    /**
     * Refreshes the account from the server. A null reply still reports success but leaves the
     * stored map unchanged.
     */
    fun invalidate(callback: (Boolean, String?) -> Unit) {
        httpClient.getLocationMuteConfiguration(object : OnResultProcessor<JSONObject?> {
            override fun onSuccess(json: JSONObject?) {
                json?.let {
                    Account.current().locationsMuteConfiguration =
                            locationMuteConfigurationJsonParser.convert(it)
                }
                callback.invoke(true, null)
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                callback.invoke(false, errorMessage)
            }
        })
    }

    fun invalidate() {
        // Fire-and-forget refresh; the result is ignored.
        invalidate { _, _ -> }
    }

    /**
     * Throws synchronously unless untilMillis is after the current clock. The entry records now as
     * its start time and replaces any earlier entry for the location, but only once the server
     * confirms.
     */
    fun muteUntil(untilMillis: Long, locationId: String, callback: (Boolean, String?) -> Unit): CancellableAsyncTask {
        val now = System.currentTimeMillis()
        if (untilMillis <= now) {
            throw IllegalArgumentException("untilMillis should be time in future")
        }

        val configuration = LocationsMuteConfiguration(now, untilMillis, locationId)
        val completionTask = httpClient.setLocationMuteConfiguration(configuration, object : OnSuccessProcessor {
            override fun onSuccess() {
                Account.current().locationsMuteConfiguration = Account.current().locationsMuteConfiguration.toMutableMap().apply {
                    put(locationId, configuration)
                }
                callback.invoke(true, null)
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                callback.invoke(false, errorMessage)
            }
        })

        return CancellableAsyncTask(completionTask)
    }

    fun muteFor(periodMillis: Long, locationId: String, callback: (Boolean, String?) -> Unit): CancellableAsyncTask {
        // Zero or negative periods are rejected here. For example, period 60000 at now 1000 gives
        // a finish time of 61000.
        if (periodMillis <= 0) {
            throw IllegalArgumentException("periodMillis should be a positive number, representing mute period in milliseconds")
        }
        val finishTime = System.currentTimeMillis() + periodMillis
        return muteUntil(finishTime, locationId, callback)
    }

    fun muteExtend(periodMillis: Long, locationId: String, callback: (Boolean, String?) -> Unit): CancellableAsyncTask {
        if (periodMillis <= 0) {
            throw IllegalArgumentException("periodMillis should be a positive number, representing mute period in milliseconds")
        }
        val now = System.currentTimeMillis()
        // A location with no stored entry counts as finishing at 0, so the extension starts from
        // now.
        val finishTimeCurrent = Account.current().locationsMuteConfiguration[locationId]?.finishMillis ?: 0L
        // Extends from the later of now and the current finish. With period 2000 at now 1000, a
        // finish of 5000 becomes 7000, and an already expired finish of 500 becomes 3000.
        val finishTime = Math.max(now, finishTimeCurrent) + periodMillis

        return muteUntil(finishTime, locationId, callback)
    }

    /**
     * Takes no local validation. On success the location's entry is removed from a copy of the
     * map; removing an absent key changes nothing.
     */
    fun unmute(locationId: String, callback: (Boolean, String?) -> Unit): CancellableAsyncTask {
        val completionTask = httpClient.clearLocationMuteConfiguration(locationId, object : OnSuccessProcessor {
            override fun onSuccess() {
                Account.current().locationsMuteConfiguration = Account.current().locationsMuteConfiguration.toMutableMap().apply {
                    remove(locationId)
                }
                callback.invoke(true, null)
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                callback.invoke(false, errorMessage)
            }
        })

        return CancellableAsyncTask(completionTask)
    }
}

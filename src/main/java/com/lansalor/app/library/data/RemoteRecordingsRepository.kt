/*
 * Fetches one day of recordings, either asking the server first or reading the VuezoneModel day
 * cache, and in both cases returns the DayRecording held in that cache. With the REFRESH policy
 * the suspend call wraps the callback-based HTTP request in a cancellable coroutine and reads the
 * cache once the request succeeds. Any other policy reads the cache directly. On a cache miss a
 * new DayRecording for that day is created and stored, so callers always get a value rather than
 * null.
 */
package com.lansalor.app.library.data

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.recordings.DayRecording
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.communication.IAsyncResponseProcessor
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import java.util.Date
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * This repository is used to fetch recordings from the remote vuezone
 * */
object RemoteRecordingsRepository {

    val TAG = RemoteRecordingsRepository::class.simpleName!!

    suspend fun getRecordingsForTimePeriod(
        cachePolice: CachePolicy,
        date: String,
    ): DayRecording {
        // Only REFRESH goes to the network; every other policy skips the request and takes the
        // plain cache read below.
        return if (cachePolice == CachePolicy.REFRESH) {
            suspendCancellableCoroutine { continuation ->
                val httpResult = HttpApi.getInstance()
                    .getDayRecordings(date, object : IAsyncResponseProcessor {
                        override fun onHttpFinished(success: Boolean, code: Int, error: String?) {
                            if (success) {
                                val dayRecording =
                                    getDayRecordings(
                                        DateTimeUtils
                                            .getDate(date).time
                                    )
                                // The result comes from the cache lookup for the parsed day, not
                                // from the callback arguments, which carry only success, code and
                                // error.
                                continuation.resume(dayRecording)
                            } else {
                                // A failed request reaches the suspended caller as
                                // RemoteDataStoreAccessException, with the HTTP code and error
                                // text in its message.
                                continuation.resumeWithException(
                                    RemoteDataStoreAccessException("Request failed. Code: $code, error: $error")
                                )
                            }
                        }
                    })

                // Cancelling the waiting coroutine cancels the pending request through the handle
                // that getDayRecordings returned.
                continuation.invokeOnCancellation { httpResult.cancel(true) }
            }
        } else {
            getDayRecordings(
                DateTimeUtils.getDate(date).time
            )
        }
    }

    fun getDayRecordingsWithCache(time: Long): DayRecording {
        return getDayRecordings(time)
    }

    fun clearCacheDayRecordings() {
        VuezoneModel.clearCacheDayRecordings()
    }

    /**
     * On a miss the new DayRecording is stored under date.time, which equals time, so the next
     * lookup for the same time returns that same object.
     */
    private fun getDayRecordings(time: Long): DayRecording {
        var recordings = VuezoneModel.getDayRecording(time)

        if (recordings == null) {
            val date = Date(time)
            recordings = DayRecording(date)
            VuezoneModel.cacheDayRecording(date.time, recordings)
        }

        return recordings
    }
}

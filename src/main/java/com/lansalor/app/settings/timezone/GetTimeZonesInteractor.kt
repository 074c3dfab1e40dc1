/*
 * Returns the time-zone list VuezoneModel already holds when that is non-null. Otherwise it turns
 * the callback-based TimeZoneUtils parser into a suspend call. The success or failure callback
 * resumes the suspended coroutine through SingleResumeContinuation. The caller then gets either
 * the list or a thrown exception.
 */
package com.lansalor.app.settings.timezone

import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.devices.utils.TimeZoneUtils
import kotlin.coroutines.suspendCoroutine

/**
 * Interactor which gets a list of all available [NetgearTimeZone]s.
 */
@Suppress("EXPERIMENTAL_API_USAGE")
class GetTimeZonesInteractor {

    /**
     * Returns the list of all available time zones.
     */
    suspend operator fun invoke(): List<NetgearTimeZone> =
        VuezoneModel.getTimeZones()
            ?: suspendCoroutine { continuation ->
                val resumeContinuation = SingleResumeContinuation(continuation)
                TimeZoneUtils.asyncGetNetgearTimeZones(object : TimeZoneUtils.OnNetgearTimeZonesParsed {
                    override fun onNetgearTimeZonesParsed(netgearTimeZones: MutableList<NetgearTimeZone>?) {
                        // A null list fails at !! with NullPointerException inside the callback,
                        // so the coroutine is not resumed here.
                        resumeContinuation.resumeWith(Result.success(netgearTimeZones!!))
                    }

                    override fun onNetgearTimeZonesParseFailed(errorMessage: String?) {
                        resumeContinuation.resumeWith(Result.failure(Exception(errorMessage)))
                    }
                })
            }
}

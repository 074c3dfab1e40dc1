/*
 * Shares one event described by device, creation time, time zone, duration, name and content type,
 * all fixed at construction. An unsuccessful repository result is logged and becomes null, so
 * callers check for null instead of catching an exception as with the feed-ID variant.
 */
package com.lansalor.feed.network.interactor

import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.network.model.ShareData
import com.lansalor.logger.ArloLog

class ShareEventInteractor(
    private val repository: FeedRepository,
    private val deviceId: String,
    private val utcCreatedDate: Long,
    private val created: String,
    private val timeZone: String,
    private val duration: String,
    private val name: String,
    private val contentType: String,
) {
    companion object {
        private val TAG: String = ShareEventInteractor::class.java.name
    }

    suspend operator fun invoke(): ShareData? =
        repository
            .shareEvent(deviceId, utcCreatedDate, created, timeZone, duration, name, contentType)
            .let { result ->
                if (result.success) {
                    result.data
                } else {
                    // The error log carries the device ID and UTC creation time to identify which
                    // share failed.
                    ArloLog.e(TAG, "Share failed for device $deviceId utcCreatedDate $utcCreatedDate")
                    null
                }
            }
}

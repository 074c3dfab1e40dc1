/*
 * Fetches a base station's recordings for a time span through a RATLS device client, turns them
 * into a DayRecording and stores the result in RatlsRecordingsCacheStore, keyed by the station's
 * serial number and the start time. The cache policy chooses the path. REFRESH always asks the
 * device, and DEFAULT returns a cached entry for the start time when one exists. Any other policy
 * reads only the cache and falls back to an empty DayRecording. Items from the device pass through
 * a mapper built from the station's camera and doorbell children before they are stored.
 */
package com.lansalor.app.feature.ratls.data

import com.annimon.stream.Collectors
import com.lansalor.app.devices.DeviceProvider
import com.lansalor.app.feature.ratls.mapper.RatlsRecordingItemsMapper
import com.lansalor.app.feature.ratls.mapper.validation.LocalRecordingDeviceExistsValidator
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.feature.ratls.utils.RatlsErrorMessageUtil
import com.lansalor.app.recordings.DayRecording
import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.app.utils.DateTimeUtils
import com.lansalor.logger.ArloLog
import com.lansalor.ratls.connection.client.RatlsDeviceClient
import java.util.Date

/**
 * RATLS recording repository.
 * Handles retrieving recordings for a given time period from a base station. With the default
 * cache policy, data already stored in the internal cache for the given start date is returned.
 *
 * Use [getNotEmptyDayRecordingWithCache] method if only recordings from cache are needed.
 */
object RatlsRecordingRepository : RatlsErrorMessageUtil {

    val TAG: String = RatlsRecordingRepository::class.simpleName!!

    suspend fun getBaseStationRecordingsForTimePeriod(
        cachePolice: CachePolicy,
        baseStation: BaseStation,
        startDate: Date,
        endDate: Date
    ): DayRecording {
        // Stays null when creating the client fails, so the check below turns that failure into an
        // IllegalStateException instead of returning empty data.
        var deviceClient: RatlsDeviceClient? = null

        when (cachePolice) {
            CachePolicy.REFRESH -> try {
                deviceClient = DefaultRatlsDeviceClientFactory(baseStation).create()
            } catch (e: DefaultRatlsDeviceClientFactory.InitializationException) {
                ArloLog.w(TAG, "Device client could not be initialized:", e)
            }

            CachePolicy.DEFAULT -> {
                // The lookup uses only the start time in milliseconds, so a cached entry is
                // returned even when endDate differs from the range it was fetched with.
                val dayRecording = getDayRecordingWithCache(baseStation, startDate.time)
                if (dayRecording != null) {
                    return dayRecording
                }
                try {
                    deviceClient = DefaultRatlsDeviceClientFactory(baseStation).create()
                } catch (e: DefaultRatlsDeviceClientFactory.InitializationException) {
                    ArloLog.w(TAG, "Device client could not be initialized:", e)
                }
            }

            // Cache only: no request to the device
            else -> return getDayRecordingWithCache(baseStation, startDate.time)
                ?: createEmptyDayRecording(startDate, endDate)
        }

        // Only REFRESH and a DEFAULT cache miss reach this check, and the setup failure above was
        // only logged, so this is where the caller sees it.
        if (deviceClient == null) {
            throw IllegalStateException(
                getCantGetRecordingsErrorMessage("BS not initialize with RATLS.", baseStation.name)
            )
        }
        val recordingRaccoonItems = deviceClient.getRecordings(startDate, endDate)

        val dayRecording = createEmptyDayRecording(startDate, endDate)
        dayRecording.addRatlsRecordings(
            provideRatlsRecordingItemsMapper(baseStation).map(recordingRaccoonItems)
        )
        // Overwrites any earlier entry for the same station serial number and start time, which
        // lets a REFRESH replace what DEFAULT would return next.
        RatlsRecordingsCacheStore.cacheDayRecording(baseStation, startDate.time, dayRecording)
        return dayRecording
    }

    private fun createEmptyDayRecording(startDate: Date, endDate: Date): DayRecording {
        val dayRecording = DayRecording(startDate)
        // The end bound is attached as a formatted date string built from its milliseconds, not as
        // a Date.
        dayRecording.setDateTo(DateTimeUtils.getFormattedDate(endDate.time))
        return dayRecording
    }

    private fun getDayRecordingWithCache(baseStation: BaseStation, startTime: Long): DayRecording? {
        return RatlsRecordingsCacheStore.getDayRecording(baseStation, startTime)
    }

    /**
     * Used to get not null recordings from cache and not from the device.
     * @param baseStation base station
     * @param startTime beginning date of recordings
     * @return cached [DayRecording], or an empty one if nothing is cached
     */
    fun getNotEmptyDayRecordingWithCache(baseStation: BaseStation, startTime: Long): DayRecording {
        // Both bounds are the start time, so the empty fallback covers a single instant. For
        // example, startTime 1000 gives a DayRecording from Date(1000) with its end formatted from
        // 1000.
        return getDayRecordingWithCache(baseStation, startTime) ?: createEmptyDayRecording(
            Date(startTime),
            Date(startTime)
        )
    }

    private fun provideRatlsRecordingItemsMapper(baseStation: BaseStation): RatlsRecordingItemsMapper {
        // Keeps every CameraInfo or DoorbellInfo whose parentId equals this station's deviceId,
        // and hands that set to the validator.
        val cameras = DeviceUtils.getInstance()
            .deviceStream
            .filter { device: ArloSmartDevice? -> device is CameraInfo || device is DoorbellInfo }
            .filter { device: ArloSmartDevice -> device.parentId == baseStation.deviceId }
            .collect(Collectors.toSet())!!

        return RatlsRecordingItemsMapper(
            object : DeviceProvider {
                // Each lookup the mapper makes goes to getNonGatewayDevice, not to the filtered
                // set above, so devices outside this station can still be found here.
                override fun getDevice(deviceId: String): ArloSmartDevice? {
                    return DeviceUtils.getInstance().getNonGatewayDevice(deviceId)
                }
            },
            setOf(LocalRecordingDeviceExistsValidator(cameras))
        )
    }
}

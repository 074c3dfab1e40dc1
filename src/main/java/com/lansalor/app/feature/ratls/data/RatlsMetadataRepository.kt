/*
 * Gets recording metadata for a base station and keeps it in RatlsMetadataCacheStore. With
 * REFRESH, it builds a device client, fetches metadata for the date range, and maps it into a
 * per-camera, per-day structure. The mapper only knows the cameras and doorbells whose parent is
 * that base station. The result is then cached, and the cached Library is returned. Any other
 * policy returns the cached Library without contacting the device.
 */
package com.lansalor.app.feature.ratls.data

import android.util.Range
import com.annimon.stream.Collectors
import com.lansalor.app.camera.Library
import com.lansalor.app.feature.ratls.mapper.RatlsMetadataMapper
import com.lansalor.app.feature.ratls.utils.CachePolicy
import com.lansalor.app.feature.ratls.utils.RatlsErrorMessageUtil
import com.lansalor.app.storage.remote.client.DefaultRatlsDeviceClientFactory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.logger.ArloLog

import java.util.Date

object RatlsMetadataRepository : RatlsErrorMessageUtil {

    val TAG = RatlsMetadataRepository::class.simpleName!!

    suspend fun getBaseStationMetadataForTimePeriod(
        dateRange: Range<Date>,
        baseStation: BaseStation,
        cachePolice: CachePolicy
    ): Library {
        when (cachePolice) {
            CachePolicy.REFRESH -> {
                // A factory InitializationException is logged and becomes null, so the check below
                // turns it into an IllegalStateException that names the base station.
                val client = try {
                    DefaultRatlsDeviceClientFactory(baseStation).create()
                } catch (e: DefaultRatlsDeviceClientFactory.InitializationException) {
                    ArloLog.w(TAG, "Device client could not be initialized:", e)
                    null
                }

                if (client == null) {
                    throw IllegalStateException(
                        getCantGetMetadataErrorMessage("BS not initialize with RATLS.", baseStation.name)
                    )
                }

                // Both bounds of the range are passed to the client.
                val metadata = client.getMetadata(dateRange.lower, dateRange.upper)

                val genericMetadata = provideRatlsRecordingItemsMapper(baseStation).map(metadata)
                RatlsMetadataCacheStore.cacheMetadata(baseStation, genericMetadata)

                // Returns the stored Library the metadata was parsed into, which is the same
                // instance that later getMetadataWithCache calls give.
                return RatlsMetadataCacheStore.getLibrary(baseStation)
            }
            else -> return RatlsMetadataCacheStore.getLibrary(baseStation)
        }
    }

    /**
     * Never contacts the device; for a base station not seen before, this is a new empty Library.
     */
    fun getMetadataWithCache(baseStation: BaseStation): Library {
        return RatlsMetadataCacheStore.getLibrary(baseStation)
    }

    fun setAllDaysNeedSync() {
        RatlsMetadataCacheStore.setAllDaysNeedSync()
    }

    // Cameras and doorbells attached to the given base station
    private fun provideRatlsRecordingItemsMapper(baseStation: BaseStation): RatlsMetadataMapper {
        // Keeps CameraInfo and DoorbellInfo devices whose parentId equals the base station's
        // deviceId. The cast relies on both types being ArloSmartDevice, and collecting into a set
        // drops duplicates.
        return DeviceUtils.getInstance().deviceStream
            .filter { device -> device is CameraInfo || device is DoorbellInfo }
            .filter { device -> (device as ArloSmartDevice).parentId == baseStation.deviceId }
            .collect(Collectors.toSet())!!
            .let { RatlsMetadataMapper(it) }
    }
}

/*
 * Turns playback measurements into Firebase Analytics events. The first-frame event logs the
 * duration with the device id and type. The error event logs the device id and type, the error
 * fields produced by the adapter, and the network connectivity type. The device type is resolved
 * from the device id through DeviceUtils and the type-to-string adapter, and can be null. The
 * prepare-started hook logs nothing.
 */
package com.lansalor.app.ui.library.playback.repo

import android.os.Bundle
import com.lansalor.app.feed.ui.base.BaseRecordingItem
import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.measurement.getNetworkConnectivityType
import com.lansalor.app.stream.error.Error
import com.lansalor.devices.DeviceUtils
import com.google.firebase.analytics.FirebaseAnalytics

class RecordingPlaybackPerformanceDataStore(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val streamingErrorAdapter: StreamingErrorAdapter,
    private val arloDeviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter,
) : RecordingPlaybackDataStore {

    companion object {
        private const val NPS_RECORDING_SUCCESS = "NPS_recording_success"
        private const val NPS_T2FF_RECORDING = "NPS_T2FF_recording"
        private const val INFO_ARLO_DEVICE_ID = "INFO_arlo_device_id"
        private const val INFO_ARLO_DEVICE_TYPE = "INFO_arlo_device_type"
        private const val INFO_NETWORK_CONNECTIVITY = "INFO_network_connectivity"
        private const val INFO_DURATION = "INFO_duration"
    }

    override fun addRecordingPlaybackPrepareStartedEvent() {
        /* no-op */
    }

    override fun addFirstFrameLoadingStartedEvent(baseRecordingItem: BaseRecordingItem, elapsedTimeMillis: Long) {
        val firebaseEventBundle = Bundle()
            .also {
                it.putLong(INFO_DURATION, elapsedTimeMillis)
                it.putString(INFO_ARLO_DEVICE_ID, baseRecordingItem.deviceId)
                // When no device type resolves, the key is still written, with a null value.
                it.putString(INFO_ARLO_DEVICE_TYPE, baseRecordingItem.deviceId.getDeviceType())
            }
        firebaseAnalytics.logEvent(NPS_T2FF_RECORDING, firebaseEventBundle)
    }

    override fun addRecordingPlaybackErrorEvent(baseRecordingItem: BaseRecordingItem, error: Error) {
        val firebaseEventBundle = Bundle()
            .also {
                it.putString(INFO_ARLO_DEVICE_ID, baseRecordingItem.deviceId)
                it.putString(INFO_ARLO_DEVICE_TYPE, baseRecordingItem.deviceId.getDeviceType())
                // A null result from the adapter adds no error keys. An adapter key equal to one
                // of the INFO keys written above overwrites that value, while the connectivity key
                // is written last and so always keeps its own value.
                streamingErrorAdapter.convert(error)?.forEach { streamingError ->
                    it.putString(streamingError.key, streamingError.value)
                }
                it.putString(INFO_NETWORK_CONNECTIVITY, getNetworkConnectivityType())
            }
        firebaseAnalytics.logEvent(NPS_RECORDING_SUCCESS, firebaseEventBundle)
    }

    /**
     * Returns null when DeviceUtils finds no device for this id or the device has no type. The
     * inner return exits the whole function with the adapter's result.
     */
    private fun String.getDeviceType(): String? {
        return DeviceUtils.getInstance().getDeviceByDeviceId(this)?.deviceType?.let { deviceType ->
            return arloDeviceTypeToStringAdapter.convert(deviceType)
        }
    }
}

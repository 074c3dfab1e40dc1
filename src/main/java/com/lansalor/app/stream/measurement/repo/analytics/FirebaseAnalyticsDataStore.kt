/*
 * Of the StreamMeasurementDataStore callbacks, only first-frame-loaded and streaming-error produce
 * Firebase events. The others are empty. Each event starts from a fresh bundle built by
 * createDeviceBundle with the device id, the device type string and the current transaction id,
 * and then gets its own extra parameters before logEvent.
 */
package com.lansalor.app.stream.measurement.repo.analytics

import android.os.Bundle
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.measurement.getNetworkConnectivityType
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.measurement.StreamData
import com.lansalor.app.stream.measurement.repo.StreamMeasurementDataStore
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs the time to first frame and streaming errors of a live stream as Firebase Analytics
 * events, with the device id, device type and the stream's transaction id.
 */
class FirebaseAnalyticsDataStore(
    private val firebaseAnalytics: FirebaseAnalytics,
    private val arloContext: ArloContext,
    private val streamingErrorAdapter: StreamingErrorAdapter,
    private val arloDeviceTypeToStringAdapter: ArloDeviceTypeToStringAdapter,
) : StreamMeasurementDataStore {

    /**
     * Play clicks, preparation, first-frame start and stream finish are not sent to Firebase.
     */
    override fun addPlayButtonClickedEvent(streamData: StreamData) {
        /* no-op */
    }

    override fun addStreamPreparationStarted(streamData: StreamData, elapsedTimeMillis: Long) {
        /* no-op */
    }

    override fun addStreamPreparedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        /* no-op */
    }

    override fun addFirstFrameLoadingStartedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        /* no-op */
    }

    override fun addFirstFrameLoadedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        // For example, a first frame after 1250 ms logs NPS_T2FF_stream with INFO_duration = 1250
        // next to the device parameters.
        val firebaseEventBundle = createDeviceBundle(streamData)
            .also { it.putLong(INFO_DURATION, elapsedTimeMillis) }
        firebaseAnalytics.logEvent(NPS_T2FF_STREAM, firebaseEventBundle)
    }

    override fun addStreamingErrorEvent(streamData: StreamData, error: Error) {
        val firebaseEventBundle = createDeviceBundle(streamData)
            .also {
                // The adapter may return null, and then no error keys are added. Otherwise each
                // key/value pair becomes one string parameter.
                streamingErrorAdapter.convert(error)?.forEach { streamingError ->
                    it.putString(streamingError.key, streamingError.value)
                }
                // Connectivity is read when the error is logged, not when the stream started.
                it.putString(INFO_NETWORK_CONNECTIVITY, getNetworkConnectivityType())
            }
        firebaseAnalytics.logEvent(NPS_STREAM_SUCCESS, firebaseEventBundle)
    }

    override fun addStreamFinishedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        /* no-op */
    }

    /**
     * A new Bundle is made per event, so parameters never leak from one event into the next. The
     * transaction id comes from the injected arloContext, not from streamData.
     */
    private fun createDeviceBundle(streamData: StreamData) = Bundle()
        .also {
            it.putString(INFO_ARLO_DEVICE_ID, streamData.deviceId)
            it.putString(INFO_ARLO_DEVICE_TYPE, arloDeviceTypeToStringAdapter.convert(streamData.deviceIdType))
            it.putString(INFO_TRANSACTION_ID, arloContext.transactionId)
        }

    private companion object {
        private const val NPS_STREAM_SUCCESS = "NPS_stream_success"
        private const val NPS_T2FF_STREAM = "NPS_T2FF_stream"
        private const val INFO_ARLO_DEVICE_ID = "INFO_arlo_device_id"
        private const val INFO_ARLO_DEVICE_TYPE = "INFO_arlo_device_type"
        private const val INFO_NETWORK_CONNECTIVITY = "INFO_network_connectivity"
        private const val INFO_DURATION = "INFO_duration"
        private const val INFO_TRANSACTION_ID = "INFO_transaction_id"
    }
}

/*
 * Records how long stream startup takes. A play-button click starts a tracker through the
 * controller, tagged with attributes that describe the stream, and the first loaded frame stops
 * that tracker. All other measurement events are ignored. The nullable tracker field links the two
 * calls, so the play click must come first for the first-frame event to stop anything.
 */
package com.lansalor.app.stream.measurement.repo.preformance

import com.lansalor.app.performance.event.StreamingStartupEvent
import com.lansalor.app.stream.measurement.ActiveConnectionType
import com.lansalor.app.stream.measurement.StreamData
import com.lansalor.app.stream.measurement.repo.StreamMeasurementDataStore
import com.lansalor.app.stream.error.Error
import com.lansalor.performance.PerformanceTrackingController
import com.lansalor.performance.event.PerformanceEventTracker

class PerformanceDataStore(
    private val performanceTrackerController: PerformanceTrackingController
) : StreamMeasurementDataStore {

    /**
     * Null until the first play click, so a first-frame event that arrives earlier has nothing to
     * stop and is ignored.
     */
    private var performanceStartupTracker: PerformanceEventTracker? = null

    override fun addPlayButtonClickedEvent(streamData: StreamData) {
        // Each click replaces the stored tracker with a newly started one, so the first-frame
        // event stops the tracker from the latest click.
        performanceStartupTracker = performanceTrackerController.startTracking(
            StreamingStartupEvent(),
            getStreamEventAttributes(streamData)
        )
    }

    override fun addFirstFrameLoadingStartedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        // Nothing to do
    }

    override fun addFirstFrameLoadedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        // The safe call skips stopTracking when no tracker has been started.
        performanceStartupTracker?.let {
            performanceTrackerController.stopTracking(it)
        }
    }

    override fun addStreamPreparationStarted(streamData: StreamData, elapsedTimeMillis: Long) {
        // Nothing to do
    }

    override fun addStreamPreparedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        // Nothing to do
    }

    override fun addStreamFinishedEvent(streamData: StreamData, elapsedTimeMillis: Long) {
        // Nothing to do
    }

    override fun addStreamingErrorEvent(streamData: StreamData, error: Error) {
        // Nothing to do
    }

    /**
     * Builds three attributes: the mode from the stream subtype and, for RTSP, its source type,
     * the modelId as given, and a short key for the connection. For example, an Rtsp stream with
     * LOCAL source over LTE gives mode "RTSP Local" and deviceConnectionType "lte". Both when
     * expressions have no else branch, so a new subtype or enum value will not compile until it is
     * mapped here.
     */
    private fun getStreamEventAttributes(streamData: StreamData): Map<String, String> {
        val mode = when (streamData) {
            is StreamData.Rtsp -> when (streamData.sourceType) {
                StreamData.Rtsp.SourceType.CLOUD -> "RTSP Cloud"
                StreamData.Rtsp.SourceType.LOCAL -> "RTSP Local"
            }
            is StreamData.Sip -> "SIP"
        }
        val deviceConnectionType = when (streamData.activeConnectionType) {
            ActiveConnectionType.WIFI_AP -> "wifiAp"
            ActiveConnectionType.LTE -> "lte"
            ActiveConnectionType.WIFI_BS -> "wifiBs"
            ActiveConnectionType.ETHERNET -> "ethernet"
            ActiveConnectionType.UNKNOWN -> "unknown"
        }

        return mapOf(
            "mode" to mode,
            "modelId" to streamData.modelId,
            "deviceConnectionType" to deviceConnectionType
        )
    }
}

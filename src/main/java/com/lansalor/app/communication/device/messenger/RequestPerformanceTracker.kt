/*
 * Times one request at a time with the publish event. Starting records a tracker, finishing stops
 * and clears it, and failing drops it without stopping it.
 */
package com.lansalor.app.communication.device.messenger

import com.lansalor.performance.PerformanceTrackingController
import com.lansalor.performance.event.PerformanceEventTracker

class RequestPerformanceTracker(
        private val controller: PerformanceTrackingController,
        private val trackingAttributes: Map<String, String>) {

    private var tracker: PerformanceEventTracker? = null

    fun onRequestStarted() {
        // Starting again before finishing replaces the held tracker without stopping the earlier
        // one.
        tracker = controller.startTracking(PublishEvent, trackingAttributes)
    }

    fun onRequestFinished() {
        tracker?.let { controller.stopTracking(it) }
        tracker = null
    }

    /**
     * stopTracking is not called for a failed request. The measurement is only discarded.
     */
    fun onRequestFailed() {
        tracker = null
    }
}

/*
 * Contract for timing performance events: startTracking returns a tracker, which is later passed
 * to stopTracking.
 */
package com.lansalor.performance

import com.lansalor.performance.event.PerformanceEvent
import com.lansalor.performance.event.PerformanceEventTracker

abstract class PerformanceTrackingController {

    abstract fun startTracking(
        performanceEvent: PerformanceEvent,
        attributes: Map<String, String>? = null
    ): PerformanceEventTracker

    abstract fun stopTracking(performanceEventTracker: PerformanceEventTracker)

}

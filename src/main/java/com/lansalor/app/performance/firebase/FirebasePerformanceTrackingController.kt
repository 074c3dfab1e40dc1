/*
 * Starts and stops Firebase traces for domain performance events. startTracking has the adapter
 * build a tracker with a new trace and the given attributes, then starts that trace and returns
 * the tracker. The caller keeps that tracker and passes it to stopTracking to end the trace. A
 * tracker of any other type is logged as an error, and no trace is stopped.
 */
package com.lansalor.app.performance.firebase

import com.lansalor.app.performance.firebase.adapter.FirebasePerformanceEventAdapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.performance.PerformanceTrackingController
import com.lansalor.performance.event.PerformanceEvent
import com.lansalor.performance.event.PerformanceEventTracker
import com.google.firebase.perf.FirebasePerformance

class FirebasePerformanceTrackingController : PerformanceTrackingController() {

    /**
     * Built once per controller, from the shared FirebasePerformance instance.
     */
    private val firebasePerformanceEventAdapter =
            FirebasePerformanceEventAdapter(FirebasePerformance.getInstance())

    override fun startTracking(performanceEvent: PerformanceEvent,
                               attributes: Map<String, String>?): PerformanceEventTracker {
        val startupEvent = firebasePerformanceEventAdapter.convert(
                performanceEvent,
                attributes,
        )
        // The trace starts only after the adapter has applied the attributes.
        startupEvent.trace.start()
        return startupEvent
    }

    override fun stopTracking(performanceEventTracker: PerformanceEventTracker) {
        if (performanceEventTracker is FirebasePerformanceEventTracker) {
            performanceEventTracker.trace.stop()
        } else {
            // No trace can be reached here, so nothing is stopped.
            ArloLog.e(TAG, "performanceEventTracker ${performanceEventTracker::class.java.name} is not supported.")
        }
    }
}

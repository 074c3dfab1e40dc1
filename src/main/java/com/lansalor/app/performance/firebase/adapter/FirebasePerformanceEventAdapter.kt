/*
 * Turns a domain performance event and its optional attributes into a Firebase-backed tracker.
 * Each call makes a new trace named after the event and wraps it in a tracker without starting it.
 * Starting and stopping the trace is left to the controller that uses this adapter.
 */
package com.lansalor.app.performance.firebase.adapter

import com.lansalor.app.performance.firebase.FirebasePerformanceEventTracker
import com.lansalor.performance.event.PerformanceEvent
import com.lansalor.performance.event.PerformanceEventAdapter
import com.google.firebase.perf.FirebasePerformance

/**
 * Adapter for converting domain PerformanceEvent object to Firebase one
 */
class FirebasePerformanceEventAdapter(private val firebasePerformance: FirebasePerformance)
    : PerformanceEventAdapter<PerformanceEvent, FirebasePerformanceEventTracker>() {

    override fun convert(performanceEvent: PerformanceEvent,
                         attributes: Map<String, String>?): FirebasePerformanceEventTracker {
        // A fresh trace per call, so two trackers for the same event never share one.
        val trace = firebasePerformance.newTrace(performanceEvent.eventName)
        val firebasePerformanceEventTracker = FirebasePerformanceEventTracker(
                trace,
                performanceEvent,
        )
        // A null map skips this step, so the tracker's attributes are not set here.
        attributes?.let { firebasePerformanceEventTracker.setAttributes(it) }
        return firebasePerformanceEventTracker
    }
}

/*
 * Mirrors the tracker's attributes onto its Firebase trace. A full set replaces what the trace
 * holds, while an addition writes every current attribute again, overwriting those with the same
 * names.
 */
package com.lansalor.app.performance.firebase

import com.lansalor.performance.event.PerformanceEvent
import com.lansalor.performance.event.PerformanceEventTracker
import com.google.firebase.perf.metrics.Trace

class FirebasePerformanceEventTracker(
        internal val trace: Trace,
        performanceEvent: PerformanceEvent,
) : PerformanceEventTracker(performanceEvent) {

    override fun onAttributesSet() {
        // Clearing first removes names the new set no longer contains.
        trace.attributes.keys.forEach(trace::removeAttribute)
        attributes.forEach { (name, value) -> trace.putAttribute(name, value) }
    }

    override fun onAttributesAdded() {
        attributes.forEach { (name, value) -> trace.putAttribute(name, value) }
    }
}

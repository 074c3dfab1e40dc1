/*
 * Turns a performance event and optional attributes into its matching tracker type.
 */
package com.lansalor.performance.event

import androidx.annotation.WorkerThread

abstract class PerformanceEventAdapter<V : PerformanceEvent, T : PerformanceEventTracker> {

    @WorkerThread
    abstract fun convert(performanceEvent: V, attributes: Map<String, String>?): T

}

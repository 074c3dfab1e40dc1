package com.lansalor.performance.event

/**
 * A measured operation; eventName names the trace that tracks it.
 */
abstract class PerformanceEvent(val eventName: String)

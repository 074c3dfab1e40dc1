package com.lansalor.app.performance.event

import com.lansalor.performance.event.PerformanceEvent

/**
 * Tracks the streaming startup latency
 */
class StreamingStartupEvent : PerformanceEvent("KPI_start_stream")

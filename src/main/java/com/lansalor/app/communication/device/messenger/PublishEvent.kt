/*
 * Defines the performance event used to time publishing a request.
 */
package com.lansalor.app.communication.device.messenger

import com.lansalor.performance.event.PerformanceEvent

internal object PublishEvent : PerformanceEvent("KPI_networking_publish_time")

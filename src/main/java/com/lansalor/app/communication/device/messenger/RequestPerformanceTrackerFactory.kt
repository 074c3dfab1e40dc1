/*
 * Builds request trackers that all share one attribute map. The map is computed once, when the
 * factory is created, from the messenger type and, only in in-house builds, the user id.
 */
package com.lansalor.app.communication.device.messenger

import com.lansalor.app.utils.isInHouseBuild
import com.lansalor.base.creation.Factory
import com.lansalor.performance.PerformanceTrackingController

class RequestPerformanceTrackerFactory(private val controller: PerformanceTrackingController,
                                       type: Type,
                                       userId: String) :
        Factory<RequestPerformanceTracker> {

    /**
     * For example, an MQTT factory outside in-house builds tags every event with just type=MQTT.
     */
    private val trackingAttributes = if (isInHouseBuild()) {
        mapOf("type" to type.name, "userId" to userId)
    } else {
        mapOf("type" to type.name)
    }

    override fun create() = RequestPerformanceTracker(controller, trackingAttributes)
}

/*
 * Tells whether the given plan metadata enables person detection, judged by its camera count.
 */
package com.lansalor.app.offers.domain

import com.lansalor.app.offers.model.PlanMetadata

class HasPersonDetectionInteractor(
    private val planMetadata: PlanMetadata?
) {

    operator fun invoke(): Boolean {
        // For example, 3 or -1 give true, while 0, -5 or null give false.
        return planMetadata?.personDetectionCameras?.let { it > 0 || it == -1 } ?: false
    }
}

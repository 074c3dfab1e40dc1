/*
 * Wraps isEmergencyResponseGlobalFeaturePresent() as an invokable object and returns its result
 * unchanged.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresent

class HasEmergencyResponseBoughtInteractor {
    operator fun invoke() = isEmergencyResponseGlobalFeaturePresent()
}

/*
 * Returns LEGACY_911 only when the 911 global feature is present and the emergency response
 * feature is not; every other combination, including both absent, gives EMERGENCY_RESPONSE.
 */
package com.lansalor.app.main.emergency.utils

import com.lansalor.app.utils.feature.access.isEmergencyResponseGlobalFeaturePresent
import com.lansalor.app.utils.feature.access.is911GlobalFeaturePresent

internal fun getEmergencyControlMode(): EmergencyControlMode {
    return if (!isEmergencyResponseGlobalFeaturePresent() && is911GlobalFeaturePresent()) {
        EmergencyControlMode.LEGACY_911
    } else {
        EmergencyControlMode.EMERGENCY_RESPONSE
    }
}

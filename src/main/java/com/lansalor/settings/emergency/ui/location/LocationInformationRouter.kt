/*
 * Declares the two screens the presenter can open, and each one receives the whole loaded
 * location.
 */
package com.lansalor.settings.emergency.ui.location

import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

interface LocationInformationRouter {
    fun toLocationNameEdit(emergencyLocation: EmergencyLocation)
    fun toLocationAddressEdit(emergencyLocation: EmergencyLocation)
}

package com.lansalor.settings.emergency.ui.setup.flow.model

import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation

/**
 * Depending on emergency location role:
 * - normal setup if user is the owner of the location
 * - shared user setup otherwise
 */
internal fun getSetupFlowType(location: EmergencyLocation): EmergencyResponseSetupType =
    if (location.isOwned)
        /**
         * Only an owned location gets the normal setup; every other role falls to the shared-user
         * flow.
         */
        EmergencyResponseSetupType.NormalSetup
    else EmergencyResponseSetupType.SharedUserSetup

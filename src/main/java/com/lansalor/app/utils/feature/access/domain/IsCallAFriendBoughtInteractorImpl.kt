/*
 * Checks the call-friend feature for a single location through
 * isCallFriendGlobalFeaturePresentForLocation.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.utils.feature.access.isCallFriendGlobalFeaturePresentForLocation
import com.lansalor.emergencyaccess.domain.caf.IsCallAFriendBoughtInteractor

class IsCallAFriendBoughtInteractorImpl : IsCallAFriendBoughtInteractor {
    /**
     * A null locationId returns false without running the suspending check.
     */
    override suspend operator fun invoke(locationId: String?): Boolean =
        locationId != null && isCallFriendGlobalFeaturePresentForLocation(locationId)
}

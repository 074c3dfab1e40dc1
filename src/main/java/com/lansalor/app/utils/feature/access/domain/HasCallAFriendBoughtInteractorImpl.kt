/*
 * Answers the HasCallAFriendBoughtInteractor contract by returning
 * isCallFriendGlobalFeaturePresent() unchanged, with no state or extra logic.
 */
package com.lansalor.app.utils.feature.access.domain

import com.lansalor.app.utils.feature.access.isCallFriendGlobalFeaturePresent
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor

class HasCallAFriendBoughtInteractorImpl : HasCallAFriendBoughtInteractor {
    override operator fun invoke(): Boolean = isCallFriendGlobalFeaturePresent()
}

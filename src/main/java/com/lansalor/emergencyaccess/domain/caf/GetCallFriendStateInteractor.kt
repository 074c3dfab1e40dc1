/*
 * Picks the call-a-friend state without a location, using the same ordered checks of telephony
 * support, purchase and finished set-up, each supplied by an injected dependency.
 */
package com.lansalor.emergencyaccess.domain.caf

import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.app.main.emergency.states.CallAFriendState

@Deprecated(
    message = "We are going to replace it due to Locations integration, with [GetCAFCurrentStateInteractor]",
    level = DeprecationLevel.WARNING
)
class GetCallFriendStateInteractor(
    private val hasTelephonyFeature: () -> Boolean,
    private val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor,
    private val hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor
) {
    suspend fun createState(): CallAFriendState {
        // The telephony check is a lambda, so it is read again on every call rather than fixed at
        // construction.
        return if (!hasTelephonyFeature.invoke()) {
            CallAFriendState.HIDDEN
        } else if (!hasCallAFriendBoughtInteractor.invoke()) {
            CallAFriendState.PURCHASE_REQUIRED
        } else if (hasCallAFriendSetUpBeenFinishedInteractor.invoke()) {
            CallAFriendState.AVAILABLE
        } else {
            CallAFriendState.SET_UP_REQUIRED
        }
    }
}

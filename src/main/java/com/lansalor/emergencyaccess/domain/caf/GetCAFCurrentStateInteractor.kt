/*
 * Picks the call-a-friend state from three checks run in order: telephony support, purchase for
 * the given location, then saved contacts; the first failing check decides the state.
 */
package com.lansalor.emergencyaccess.domain.caf

import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.app.main.emergency.states.CallAFriendState

class GetCAFCurrentStateInteractor(
    private val isCallAFriendBoughtInteractor: IsCallAFriendBoughtInteractor,
    private val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor
) {
    suspend operator fun invoke(hasTelephonyFeature: Boolean, locationId: String?): CallAFriendState {
        return if (hasTelephonyFeature.not()) {
            CallAFriendState.HIDDEN
        } else if (isCallAFriendBoughtInteractor.invoke(locationId).not()) {
            CallAFriendState.PURCHASE_REQUIRED
        } else if (getCallAFriendContactsInteractor().isNotEmpty()) {
            CallAFriendState.AVAILABLE
        } else {
            CallAFriendState.SET_UP_REQUIRED
        }
    }
}

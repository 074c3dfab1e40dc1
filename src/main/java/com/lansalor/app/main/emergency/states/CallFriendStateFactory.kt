/*
 * Decides the call-a-friend state by running three checks in order: telephony support, then
 * purchase, then whether contact setup has finished. It stops at the first check that fails.
 */
package com.lansalor.app.main.emergency.states

import com.lansalor.app.alarm.provideGetCallAFriendContactsInteractor
import com.lansalor.app.utils.feature.access.domain.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor

class CallFriendStateFactory(
    private val hasTelephonyFeature: () -> Boolean,
    private val callAFriendContactsRepository: CallAFriendContactsRepository
) {
    /**
     * Order matters: a device without telephony gets HIDDEN even when the feature is bought, and a
     * bought feature without finished setup gets SET_UP_REQUIRED.
     */
    suspend fun createState(): CallAFriendState {
        if (!hasTelephonyFeature()) return CallAFriendState.HIDDEN
        if (!HasCallAFriendBoughtInteractor().execute()) return CallAFriendState.PURCHASE_REQUIRED
        return if (HasCallAFriendSetUpBeenFinishedInteractor(provideGetCallAFriendContactsInteractor())())
            CallAFriendState.AVAILABLE
        else
            CallAFriendState.SET_UP_REQUIRED
    }
}

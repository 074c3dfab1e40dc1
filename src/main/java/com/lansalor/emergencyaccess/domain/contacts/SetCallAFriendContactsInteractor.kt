/*
 * Saves call-a-friend contacts to whichever repository the Ux4 flag selects, the same choice the
 * contacts reader makes, so saves and reads use one store while the flag stays the same.
 */
package com.lansalor.emergencyaccess.domain.contacts

import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository

class SetCallAFriendContactsInteractor(
    private val legacyCafRepository: CallAFriendContactsRepository,
    private val userLocationCafRepository: () -> CallAFriendContactsRepository,
    private val isUx4EnabledInteractor: IsUx4EnabledInteractor
) {

    suspend fun execute(contacts: List<CallAFriendContact>) {
        if (isUx4EnabledInteractor.invoke()) {
            userLocationCafRepository().save(contacts)
        } else {
            legacyCafRepository.save(contacts)
        }
    }
}

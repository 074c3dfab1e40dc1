/*
 * Copies call-a-friend contacts from the legacy repository into the repository the lambda
 * supplies, then clears the legacy store.
 */
package com.lansalor.app.migration.domain.caf

import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.migration.domain.caf.MigrateCafContactsInteractor

class MigrateCafContactsInteractorImpl(
    private val legacyCafRepository: CallAFriendContactsRepository,
    private val userLocationCafRepository: () -> CallAFriendContactsRepository
) : MigrateCafContactsInteractor {

    override suspend fun invoke() {
        val contactList = legacyCafRepository.getAll()
        when(contactList.size) {
            0 -> return
            else -> {
                // The target repository is built only when contacts exist, and save runs before
                // clear, so if save throws the legacy contacts remain.
                userLocationCafRepository.invoke().save(contactList)
                legacyCafRepository.clear()
            }
        }
    }
}

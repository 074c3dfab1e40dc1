/*
 * Returns saved call-a-friend contacts from one of two repositories, chosen on every call by the
 * Ux4 flag.
 */
package com.lansalor.emergencyaccess.domain.contacts

import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.migration.domain.caf.MigrateCafContactsInteractor

class GetCallAFriendContactsInteractor(
    private val legacyCafDatabase: CallAFriendContactsRepository,
    private val userLocationCafDatabase: () -> CallAFriendContactsRepository,
    private val migrationCaF: MigrateCafContactsInteractor,
    private val isUx4EnabledInteractor: IsUx4EnabledInteractor
) {

    suspend operator fun invoke(): List<CallAFriendContact> {
        return if (isUx4EnabledInteractor.invoke()) {
            // The migration is awaited before the read and runs on every call while the flag is
            // on.
            migrationCaF.invoke()
            // The repository is fetched from its provider on each call.
            userLocationCafDatabase.invoke().getAll()
        } else {
            legacyCafDatabase.getAll()
        }
    }
}

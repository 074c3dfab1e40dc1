/*
 * Loads the connected accounts for the user id fixed at construction by delegating to the
 * repository, so one instance serves a single user.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.account.connected.ConnectedAccountsRepository
import com.lansalor.privacycenter.domain.model.ConnectedAccount

class GetConnectedAccountsInteractor(
    private val userId: String,
    private val connectedAccountsRepository: ConnectedAccountsRepository
) {
    suspend operator fun invoke(): List<ConnectedAccount> {
        return connectedAccountsRepository.getConnectedAccounts(userId)
    }
}

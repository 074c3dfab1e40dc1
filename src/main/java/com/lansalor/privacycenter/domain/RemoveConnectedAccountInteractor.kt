/*
 * Removes one connected partner account for the stored user through the repository and returns its
 * Response, which carries an AppToAppLinkRedirect rather than a plain success flag.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.account.connected.ConnectedAccountsRepository
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.network.model.AppToAppLinkRedirect

class RemoveConnectedAccountInteractor(
        private val userId: String,
        private val partnerId: Long,
        private val connectedAccountsRepository: ConnectedAccountsRepository
) {
    suspend operator fun invoke(): Response<AppToAppLinkRedirect> {
        return connectedAccountsRepository.removeConnectedAccount(userId, partnerId)
    }
}

/*
 * Declares the repository contract that callers use to list a user's connected accounts and to
 * remove one by partner id; its signatures match the data-store contract.
 */
package com.lansalor.privacycenter.data.account.connected

import com.lansalor.privacycenter.domain.model.ConnectedAccount
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.network.model.AppToAppLinkRedirect

interface ConnectedAccountsRepository {
    suspend fun getConnectedAccounts(userId: String): List<ConnectedAccount>
    suspend fun removeConnectedAccount(userId: String, partnerId: Long): Response<AppToAppLinkRedirect>

}

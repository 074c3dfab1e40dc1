/*
 * Implements the repository by forwarding each call unchanged to the injected data store, with no
 * caching, mapping or error handling, so results and thrown exceptions reach callers just as the
 * store produces them.
 */
package com.lansalor.privacycenter.data.account.connected

import com.lansalor.privacycenter.domain.model.ConnectedAccount
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.network.model.AppToAppLinkRedirect

class ConnectedAccountsRepositoryImpl(private val connectedAccountsDataStore: ConnectedAccountsDataStore) :
    ConnectedAccountsRepository {

    override suspend fun getConnectedAccounts(userId: String): List<ConnectedAccount> =
        connectedAccountsDataStore.getConnectedAccounts(
            userId
        )

    /**
     * The store's response wrapper is returned as is, so success or failure is decided below this
     * layer.
     */
    override suspend fun removeConnectedAccount(userId: String, partnerId:Long): Response<AppToAppLinkRedirect> = connectedAccountsDataStore.removeConnectedAccount(
        userId,partnerId
    )
}

/*
 * Serves the data-store contract from the privacy center API. The account list is fetched,
 * unwrapped from its data field and converted item by item to domain models, while removal passes
 * the API's response straight through.
 */
package com.lansalor.privacycenter.data.account.connected.remote

import com.lansalor.privacycenter.data.account.connected.ConnectedAccountsDataStore
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.network.PrivacyCenterApi
import com.lansalor.privacycenter.domain.network.model.AppToAppLinkRedirect

internal class ConnectedAccountsNetworkDataStore(
    private val converter: ConnectedAccountRetrofitConverter,
    private val privacyCenterApi: PrivacyCenterApi
) : ConnectedAccountsDataStore {

    /**
     * Suspends until the API answers; map keeps the server's order, and an empty data list gives
     * an empty result.
     */
    override suspend fun getConnectedAccounts(userId: String): List<com.lansalor.privacycenter.domain.model.ConnectedAccount> =
        privacyCenterApi.getConnectedAccounts(userId)
            .data
            .map { converter.convert(it) }

    /**
     * No conversion is needed here, because the API call already returns the response type the
     * contract declares.
     */
    override suspend fun removeConnectedAccount(userId: String,partnerId:Long): Response<AppToAppLinkRedirect>  =
        privacyCenterApi.removeConnectedAccount(userId,partnerId)
}

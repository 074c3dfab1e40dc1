/*
 * Declares the data-source contract for connected accounts: fetch all of a user's linked accounts,
 * or remove one by partner id and get back a wrapped redirect response.
 */
package com.lansalor.privacycenter.data.account.connected

import com.lansalor.privacycenter.domain.model.ConnectedAccount
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.network.model.AppToAppLinkRedirect

interface ConnectedAccountsDataStore {
    suspend fun getConnectedAccounts(userId: String): List<ConnectedAccount>
    suspend fun removeConnectedAccount(userId: String, partnerId:Long): Response<AppToAppLinkRedirect>
}

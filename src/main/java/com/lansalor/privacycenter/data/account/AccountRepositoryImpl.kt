/*
 * Exposes account operations by forwarding each call unchanged to the injected AccountDataStore,
 * with no caching, retries or error handling, so every result or exception from the store passes
 * straight through.
 */
package com.lansalor.privacycenter.data.account

import com.lansalor.privacycenter.domain.model.BillingInformation
import com.lansalor.privacycenter.domain.model.RefundStatus

/**
 * Default repository implementation delegating to the [AccountDataStore]
 */
internal class AccountRepositoryImpl(private val accountDataStore: AccountDataStore) :
    AccountRepository {

    override suspend fun getRefundStatus(): RefundStatus {
        return accountDataStore.getRefundStatus()
    }

    override suspend fun getBillingInformation(userPaymentId: String): BillingInformation {
        return accountDataStore.getBillingInformation(userPaymentId)
    }

    override suspend fun deleteAccount(email: String, password: String): Boolean {
        return accountDataStore.deleteAccount(email, password)
    }
}

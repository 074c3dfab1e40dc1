/*
 * Reads the auto-renew flag from billing information fetched with the payment id; with no payment
 * id it skips the repository and returns false.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.account.AccountRepository

class IsAutoRenewBillingInteractor(
        private val userPaymentId: String?,
        private val accountRepository: AccountRepository
)
{
    suspend operator fun invoke(): Boolean{
        userPaymentId?.let {
            accountRepository.getBillingInformation(it).arlo.autoRenew.let { autoRenew ->
                return autoRenew
            }
        } ?: return false
    }
}

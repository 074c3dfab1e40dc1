/*
 * Returns true for any refund status other than COMPLETED, so every state that is not completed
 * counts as still processing.
 */
package com.lansalor.privacycenter.domain

import com.lansalor.privacycenter.data.account.AccountRepository
import com.lansalor.privacycenter.domain.model.RefundStatus

class IsAccountProcessingRefundInteractor(private val accountRepository: AccountRepository) {
    suspend operator fun invoke(): Boolean {
        accountRepository.getRefundStatus().let {
            return (it != RefundStatus.COMPLETED)
        }
    }
}

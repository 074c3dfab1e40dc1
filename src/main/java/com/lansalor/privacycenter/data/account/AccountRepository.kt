package com.lansalor.privacycenter.data.account

import com.lansalor.privacycenter.domain.model.BillingInformation
import com.lansalor.privacycenter.domain.model.RefundStatus

/**
 * An abstraction for the account and billing related operations
 */
interface AccountRepository {
    /**
     * Fetch the detailed refund status for the user account
     */
    suspend fun getRefundStatus(): RefundStatus

    /**
     * Fetch the detailed billing information
     */
    suspend fun getBillingInformation(userPaymentId: String): BillingInformation

    /**
     * Attempt to delete account.
     * @param email for the account
     * @param password used to login into the account
     *
     * @return true if the deletion process was successful
     */
    suspend fun deleteAccount(email: String, password: String): Boolean
}

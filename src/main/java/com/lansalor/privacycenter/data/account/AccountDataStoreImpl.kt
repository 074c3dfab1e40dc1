/*
 * Implements the account data store over the privacy-center REST API, one request per call. Refund
 * status and deletion use the userId fixed at construction, while billing uses the payment id the
 * caller passes. Response payloads are untyped, so the refund and billing calls cast the data
 * field to the expected response model and hand it to the matching adapter.
 */
package com.lansalor.privacycenter.data.account

import com.lansalor.privacycenter.domain.model.BillingInformation
import com.lansalor.privacycenter.domain.model.RefundStatus
import com.lansalor.privacycenter.domain.model.Response
import com.lansalor.privacycenter.domain.network.PrivacyCenterApi
import com.lansalor.privacycenter.domain.network.UserCredentialsBody
import com.lansalor.privacycenter.domain.network.model.BillingInformationResponse
import com.lansalor.privacycenter.domain.network.model.RefundResponse
import com.lansalor.privacycenter.domain.network.model.adapter.BillingInfoResponseAdapter
import com.lansalor.privacycenter.domain.network.model.adapter.RefundModelAdapter

/**
 * Data store implementation backed by the Rest API.
 */
internal class AccountDataStoreImpl(
    private val privacyCenterApi: PrivacyCenterApi,
    private val userId: String,
    private val billingModelAdapter: BillingInfoResponseAdapter,
    private val refundModelAdapter: RefundModelAdapter
) : AccountDataStore {
    override suspend fun getRefundStatus(): RefundStatus {
        val response: Response<*> = privacyCenterApi.getRefundStatus(userId)

        // If data is null or of another type, this cast throws instead of returning, and the
        // exception reaches the caller.
        val refundData = response.data as RefundResponse

        // Only the nested refundStatus field is converted; the rest of the response is dropped.
        return refundData.refundStatus.let(refundModelAdapter::convert)
    }

    override suspend fun getBillingInformation(userPaymentId: String): BillingInformation {
        val response: Response<*> = privacyCenterApi.getBillingInformation(userPaymentId)
        val billingInformationData = response.data as BillingInformationResponse

        return billingModelAdapter.convert(billingInformationData)
    }

    override suspend fun deleteAccount(email: String, password: String): Boolean {
        val response = privacyCenterApi.deleteAccount(
            userId,
            UserCredentialsBody(email, password)
        )
        // Only the success flag is read; the response data is not inspected.
        return response.success
    }
}

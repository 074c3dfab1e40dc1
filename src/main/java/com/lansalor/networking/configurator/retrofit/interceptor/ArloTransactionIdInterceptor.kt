/*
 * Adds a freshly generated transaction id to every outgoing request as the x-transaction-id
 * header.
 */
package com.lansalor.networking.configurator.retrofit.interceptor

import com.lansalor.logger.utils.TransactionalLogUtils
import okhttp3.Request

internal class ArloTransactionIdInterceptor : BaseOkhttpRequestInterceptor() {

    override fun Request.Builder.intercept(originalRequest: Request): Request.Builder {
        // addHeader appends, so a request already carrying this header ends up with two values.
        return addHeader(HEADER_TRANS_ID, TransactionalLogUtils.generateTransId())
    }

    companion object {
        const val HEADER_TRANS_ID = "x-transaction-id"
    }

}

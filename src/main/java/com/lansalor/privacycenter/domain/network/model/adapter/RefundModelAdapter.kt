/*
 * Maps each network refund status one-to-one onto the domain RefundStatus enum.
 */
package com.lansalor.privacycenter.domain.network.model.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.privacycenter.domain.model.RefundStatus
import com.lansalor.privacycenter.domain.network.model.RefundStatusResponse

class RefundModelAdapter : Adapter<RefundStatusResponse, RefundStatus> {
    override fun convert(input: RefundStatusResponse): RefundStatus {
        // This when has no else branch, so adding a RefundStatusResponse value stops compilation
        // until it is mapped here.
        return when (input) {
            RefundStatusResponse.COMPLETED -> RefundStatus.COMPLETED
            RefundStatusResponse.IN_PROGRESS -> RefundStatus.IN_PROGRESS
        }
    }
}

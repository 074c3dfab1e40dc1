/*
 * Converts the billing payload into the domain BillingInformation, wrapping its Arlo section in
 * ArloBilling.
 */
package com.lansalor.privacycenter.domain.network.model.adapter

import com.lansalor.base.function.Adapter
import com.lansalor.privacycenter.domain.model.ArloBilling
import com.lansalor.privacycenter.domain.model.BillingInformation
import com.lansalor.privacycenter.domain.network.model.BillingInformationResponse

class BillingInfoResponseAdapter : Adapter<BillingInformationResponse, BillingInformation> {
    override fun convert(input: BillingInformationResponse): BillingInformation {
        // A null arlo section makes autoRenew default to true, so missing billing data reads as
        // renewing rather than cancelled.
        return BillingInformation(
            ArloBilling(input.arlo?.autoRenew ?: true)
        )
    }
}

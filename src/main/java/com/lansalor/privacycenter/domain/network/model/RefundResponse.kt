/*
 * Refund payload wrapping the status read from the JSON key refundstatus.
 */
package com.lansalor.privacycenter.domain.network.model

import com.google.gson.annotations.SerializedName

class RefundResponse (@SerializedName("refundstatus") val refundStatus : RefundStatusResponse)

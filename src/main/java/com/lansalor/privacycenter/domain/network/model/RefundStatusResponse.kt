/*
 * Refund states as sent by the server, mapped from the strings completed and inProgress.
 */
package com.lansalor.privacycenter.domain.network.model

import com.google.gson.annotations.SerializedName

enum class RefundStatusResponse {
    @SerializedName("completed") COMPLETED,
    @SerializedName("inProgress") IN_PROGRESS
}

package com.lansalor.privacycenter.domain.model

/**
 * State of the user's refund after a subscription was cancelled.
 */
enum class RefundStatus {
    COMPLETED,
    IN_PROGRESS
}

/*
 * Callable use case: invoking it returns SubscriptionProvider.hasEmergencyResponseOffer()
 * unchanged, asking the provider again on every call.
 */
package com.lansalor.routines.domain.smart.interactor

import com.lansalor.routines.domain.smart.SubscriptionProvider

class HasEmergencyResponseOfferInteractor(
    private val subscriptionProvider: SubscriptionProvider,
) {
    operator fun invoke(): Boolean {
        return subscriptionProvider.hasEmergencyResponseOffer()
    }
}

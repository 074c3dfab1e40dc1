/*
 * Reports three subscription states as synchronous, argument-free Boolean checks.
 */
package com.lansalor.routines.domain.smart

interface SubscriptionProvider {
    fun hasPaidSubscription(): Boolean
    fun hasEmergencyResponsePlan(): Boolean
    fun hasEmergencyResponseOffer(): Boolean
}

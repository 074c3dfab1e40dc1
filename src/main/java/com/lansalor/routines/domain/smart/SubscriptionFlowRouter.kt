/*
 * Contract with a single no-argument call that sends the user into the subscription flow.
 */
package com.lansalor.routines.domain.smart

interface SubscriptionFlowRouter {
    fun toSubscriptionFlow()
}

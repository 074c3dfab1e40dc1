/*
 * Builds a SubscriptionFlowRouter from an Android Context supplied at call time.
 */
package com.lansalor.routines.domain.smart

import android.content.Context

interface SubscriptionFlowRouterFactory {
    fun create(context: Context): SubscriptionFlowRouter
}

/*
 * Builds subscription routers that launch the subscription flow through SettingsFragmentsActivity.
 */
package com.lansalor.app.routines.factory

import android.content.Context
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.routines.domain.smart.SubscriptionFlowRouter
import com.lansalor.routines.domain.smart.SubscriptionFlowRouterFactory

class SubscriptionFlowRouterFactoryImpl : SubscriptionFlowRouterFactory {
    /**
     * Each call returns a new router that keeps this context and uses it later to start the flow.
     */
    override fun create(context: Context): SubscriptionFlowRouter = object : SubscriptionFlowRouter {
        override fun toSubscriptionFlow() =
            SettingsFragmentsActivity.startSubscriptionFlow(context)
    }
}

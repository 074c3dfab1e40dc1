/*
 * Builds the dashboard API component from the generated Dagger factory and hands it out through
 * the shared feature holder base, which also serves internal callers.
 */
package com.lansalor.dashboard.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder

object DashboardApiComponentHolder : FeatureComponentHolder<DashboardApiPublicComponent>() {
    override fun build(): DashboardApiPublicComponent {
        return DaggerDashboardApiComponentInternal.factory().create()
    }

    internal fun getInternal(): DashboardApiComponentInternal {
        return get() as DashboardApiComponentInternal
    }
}

/*
 * Dagger component behind the public dashboard interface, with no modules or dependencies, built
 * by a no-argument factory.
 */
package com.lansalor.dashboard.di.component

import dagger.Component

@Component(dependencies = [], modules = [])
internal interface DashboardApiComponentInternal : DashboardApiPublicComponent {

    @Component.Factory
    interface Factory {
        fun create(): DashboardApiComponentInternal
    }
}

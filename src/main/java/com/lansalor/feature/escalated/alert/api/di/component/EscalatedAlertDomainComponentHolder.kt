/*
 * Builds the escalated-alert domain Dagger component from a fresh DependenciesImpl and serves it
 * through the inherited holder.
 */
package com.lansalor.feature.escalated.alert.api.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.feature.escalated.alert.api.di.dependencies.DependenciesImpl

object EscalatedAlertDomainComponentHolder : FeatureComponentHolder<EscalatedAlertDomainPublicComponent>() {
    override fun build(): EscalatedAlertDomainPublicComponent {
        return DaggerEscalatedAlertDomainInternalComponent.factory()
            .create(
                DependenciesImpl()
            )
    }

    internal fun getInternal(): EscalatedAlertDomainInternalComponent {
        // The cast succeeds only while get() returns what build() made, which is the internal
        // component.
        return get() as EscalatedAlertDomainInternalComponent
    }
}

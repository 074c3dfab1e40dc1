/*
 * Builds the escalated alert UI Dagger graph from a new DependenciesImpl and exposes it as the
 * public component through the inherited holder, while getInternal() gives module code the same
 * object typed as the internal component.
 */
package com.lansalor.feature.escalated.alert.ui.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.feature.escalated.alert.ui.di.dependencies.DependenciesImpl

/**
 * Escalated Alert Feature UI Layer Component Holder
 *
 */
object EscalatedAlertUiComponentHolder : FeatureComponentHolder<EscalatedAlertUiPublicComponent>() {

    @Suppress("UNCHECKED_CAST")
    override fun build(): EscalatedAlertUiPublicComponent {
        return DaggerEscalatedAlertUiInternalComponent
            .factory()
            .create(DependenciesImpl()) as EscalatedAlertUiPublicComponent
    }

    @Suppress("UNCHECKED_CAST")
    internal fun getInternal() : EscalatedAlertUiInternalComponent {
        // The cast succeeds only if the held component is the internal one that build() creates;
        // any other object throws ClassCastException.
        return get() as EscalatedAlertUiInternalComponent
    }
}

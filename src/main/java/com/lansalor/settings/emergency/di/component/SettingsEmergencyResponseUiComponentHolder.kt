/*
 * Creates the emergency settings UI Dagger component from a new DependenciesImpl and hands it out
 * typed as its public interface.
 */
package com.lansalor.settings.emergency.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder
import com.lansalor.settings.emergency.di.dependencies.DependenciesImpl

internal object SettingsEmergencyResponseUiComponentHolder : FeatureComponentHolder<SettingsEmergencyResponseUiPublicComponent>() {

    override fun build(): SettingsEmergencyResponseUiPublicComponent =
        DaggerSettingsEmergencyResponseUiComponentInternal.factory()
            .create(DependenciesImpl()) as SettingsEmergencyResponseUiPublicComponent

    /**
     * Casts the held component back to its internal type, and throws ClassCastException if it is
     * not one.
     */
    internal val internal: SettingsEmergencyResponseUiComponentInternal
        get() = get() as SettingsEmergencyResponseUiComponentInternal
}

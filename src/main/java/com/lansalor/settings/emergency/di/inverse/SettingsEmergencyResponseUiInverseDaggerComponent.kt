/*
 * Dagger component with no modules: every binding it exposes comes from the
 * SettingsEmergencyResponseUiInverseDependencies instance passed to its factory.
 */
package com.lansalor.settings.emergency.di.inverse

import dagger.Component

@Component(dependencies = [SettingsEmergencyResponseUiInverseDependencies::class])
interface SettingsEmergencyResponseUiInverseDaggerComponent : SettingsEmergencyResponseUiInverseComponent {
    @Component.Factory
    interface Factory {
        fun create(dependencies: SettingsEmergencyResponseUiInverseDependencies): SettingsEmergencyResponseUiInverseComponent
    }
}

/*
 * Dagger component with no modules, so every binding comes from
 * EmergencyResponseUiInverseDependencies, which its factory takes and returns as the public
 * interface.
 */
package com.lansalor.ui.di.inverse

import dagger.Component

@Component(dependencies = [EmergencyResponseUiInverseDependencies::class])
interface EmergencyResponseUiInverseDaggerComponent : EmergencyResponseUiInverseComponent {
    @Component.Factory
    interface Factory {
        fun create(dependencies : EmergencyResponseUiInverseDependencies) : EmergencyResponseUiInverseComponent
    }
}

/*
 * Builds the inverse Dagger component from host-supplied dependency data; DependenciesImpl reads
 * it through get() for its host-provided getters.
 */
package com.lansalor.settings.emergency.di.inverse

import com.lansalor.commondi.holder.DataComponentHolder

object SettingsEmergencyResponseInverseComponentHolder : DataComponentHolder<SettingsEmergencyResponseUiInverseComponent, SettingsEmergencyResponseUiInverseDependencies>() {

    override fun build(data: SettingsEmergencyResponseUiInverseDependencies) =
            DaggerSettingsEmergencyResponseUiInverseDaggerComponent.factory()
                    .create(data)
}

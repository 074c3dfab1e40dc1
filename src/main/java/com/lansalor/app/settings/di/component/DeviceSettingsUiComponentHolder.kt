/*
 * Builds the settings UI component with a new DependenciesImpl, which feeds it interactors from
 * the API component; the cast in getInternal holds because build returns the internal type.
 */
package com.lansalor.app.settings.di.component

import com.lansalor.app.settings.di.dependencies.DependenciesImpl
import com.lansalor.commondi.holder.FeatureComponentHolder

object DeviceSettingsUiComponentHolder : FeatureComponentHolder<DeviceSettingsUiPublicComponent>() {

    override fun build(): DeviceSettingsUiPublicComponent = DaggerDeviceSettingsUiInternalComponent.factory().create(DependenciesImpl())

    internal fun getInternal(): DeviceSettingsUiInternalComponent = get() as DeviceSettingsUiInternalComponent
}

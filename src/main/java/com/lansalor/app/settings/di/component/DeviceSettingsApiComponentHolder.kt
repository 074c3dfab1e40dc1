/*
 * Builds the Dagger component that supplies the settings interactors, and exposes it under its
 * narrow public type and, inside the module, under its full internal type.
 */
package com.lansalor.app.settings.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder

object DeviceSettingsApiComponentHolder : FeatureComponentHolder<DeviceSettingsApiPublicComponent>() {

    override fun build(): DeviceSettingsApiPublicComponent = DaggerDeviceSettingsApiInternalComponent.factory().create()

    internal fun getInternal(): DeviceSettingsApiInternalComponent = get() as DeviceSettingsApiInternalComponent
}

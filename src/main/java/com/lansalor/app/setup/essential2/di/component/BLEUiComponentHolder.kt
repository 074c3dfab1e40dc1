/*
 * Builds the BLE UI Dagger graph from DependenciesImpl and hands it to the feature holder base
 * class.
 */
package com.lansalor.app.setup.essential2.di.component

import com.lansalor.app.setup.essential2.di.dependencies.DependenciesImpl
import com.lansalor.commondi.holder.FeatureComponentHolder

object BLEUiComponentHolder : FeatureComponentHolder<BLEUiPublicComponent>() {
    override fun build(): BLEUiPublicComponent =
        DaggerBLEUiInternalComponent.factory().create(DependenciesImpl())

    /**
     * The cast relies on build() creating the internal component.
     */
    internal val internal: BLEUiInternalComponent
        get() = get() as BLEUiInternalComponent
}

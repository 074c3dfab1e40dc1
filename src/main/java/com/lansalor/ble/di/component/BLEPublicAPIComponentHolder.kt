package com.lansalor.ble.di.component

import com.lansalor.ble.di.dependencies.DependenciesImpl
import com.lansalor.commondi.holder.FeatureComponentHolder

/**
 * Public API Component holder for ble feature
 * Use get() to obtain an instance of FeatureComponent
 */
object BLEPublicAPIComponentHolder : FeatureComponentHolder<BLEPublicAPIComponent>() {
    /**
     * The cast holds because the Dagger component built here also implements the public component
     * interface.
     */
    override fun build(): BLEPublicAPIComponent {
        return DaggerBLEPublicAPIComponentInternal.factory()
            .create(DependenciesImpl()) as BLEPublicAPIComponent
    }

    /**
     * Use getInternal() to obtain an instance of FeatureComponentInternal
     */
    internal fun getInternal(): BLEPublicAPIComponentInternal {
        return get() as BLEPublicAPIComponentInternal
    }
}

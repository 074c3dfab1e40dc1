/*
 * Builds the ble inverse component from supplied BLEInverseDependencies by passing them to the
 * generated Dagger factory's crease method.
 */
package com.lansalor.ble.di.inverse

import com.lansalor.commondi.holder.DataComponentHolder

/**
 * Inverse Component holder for ble feature
 */
object BLEInverseComponentHolder : DataComponentHolder<BLEInverseComponent, BLEInverseDependencies>() {
    override fun build(data: BLEInverseDependencies): BLEInverseComponent {
        return DaggerBLEInverseDaggerComponent.factory().crease(data)
    }
}

/*
 * Declares a Dagger component satisfied by a BLEInverseDependencies instance handed to its crease
 * factory method.
 */
package com.lansalor.ble.di.inverse

import dagger.Component

@Component(dependencies = [BLEInverseDependencies::class])
interface BLEInverseDaggerComponent : BLEInverseComponent {
    @Component.Factory
    interface Factory {
        fun crease(dependencies: BLEInverseDependencies): BLEInverseComponent
    }
}

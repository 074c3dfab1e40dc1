/*
 * Dagger component that serves both the public BLE UI interface and fragment injection, and needs
 * only a BLEDeviceManager supplied from outside the graph.
 */
package com.lansalor.app.setup.essential2.di.component

import com.lansalor.app.setup.essential2.di.subject.BLESubjectComponent
import com.lansalor.ble.manager.BLEDeviceManager
import dagger.Component

@Component(dependencies = [BLEUiInternalComponent.Dependencies::class])
interface BLEUiInternalComponent :
    BLEUiPublicComponent,
    BLESubjectComponent {
    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies): BLEUiInternalComponent
    }

    interface Dependencies {
        val bleDeviceManager: BLEDeviceManager
    }
}

/*
 * Member-injection methods that Dagger implements on the BLE UI component; each fills the @Inject
 * fields of one setup or dashboard fragment type from the graph.
 */
package com.lansalor.app.setup.essential2.di.subject

import com.lansalor.app.dashboard.DashboardFragment
import com.lansalor.app.setup.bridge.SetupBluetoothFragment
import com.lansalor.app.setup.bridge.SetupBridgeBLEConnectionFragment
import com.lansalor.app.setup.essential2.Essential2DiscoveryFragment
import com.lansalor.app.setup.essential2.setupnetwork.PressHoldToConnectFragment

interface BLESubjectComponent {
    fun inject(fragment: Essential2DiscoveryFragment)

    fun inject(fragment: PressHoldToConnectFragment)

    fun inject(fragment: SetupBridgeBLEConnectionFragment)

    fun inject(fragment: SetupBluetoothFragment)

    /**
     * The dashboard fragment is injected by the same BLE graph as the setup screens.
     */
    fun inject(fragment: DashboardFragment)
}

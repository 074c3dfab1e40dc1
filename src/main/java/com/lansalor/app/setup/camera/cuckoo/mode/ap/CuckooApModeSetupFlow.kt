/*
 * Sets up cuckoo cameras in AP mode by extending the RoadRunner AP flow and replacing its page
 * factory, product type and AP model ID.
 */
package com.lansalor.app.setup.camera.cuckoo.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.camera.cuckoo.CuckooSetupPageModelFactory
import com.lansalor.app.setup.camera.roadrunner.mode.ap.RoadRunnerApModeSetupFlow
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType

class CuckooApModeSetupFlow(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler): RoadRunnerApModeSetupFlow(resources, setupSessionModel, setupFlowHandler) {
    /**
     * Pages that the flow builds through factory come from CuckooSetupPageModelFactory.
     */
    override val factory = CuckooSetupPageModelFactory(resources)
    override fun getProductType(): ProductType {
        return ProductType.cuckoo
    }

    /**
     * This ID is also the one for which the cuckoo factory picks SetupDeviceDiscoveryFragment.
     */
    override val apModelID: String = "VMC2020A"
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        // Discovery is limited to a set that holds only the AP model ID, and null is passed for
        // the other two arguments.
        return DiscoveryCallParameters(hashSetOf(apModelID), null, null)
    }
}

/*
 * Sets up cuckoo cameras through a gateway, with gatewayId passed to the RoadRunner flow it
 * extends. It replaces the page factory, reports cuckoo as both camera and product type, limits
 * discovery to the gateway model ID, and changes when discovery starts and how long it runs.
 */
package com.lansalor.app.setup.camera.cuckoo.mode.bs

import android.content.res.Resources
import com.lansalor.app.setup.camera.cuckoo.CuckooSetupPageModelFactory
import com.lansalor.app.setup.camera.roadrunner.mode.bs.RoadRunnerBsModeSetupFlow
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType

class CuckooBsModeSetupFlow(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler, gatewayId: String): RoadRunnerBsModeSetupFlow(resources, setupSessionModel, setupFlowHandler, gatewayId) {
    override val factory = CuckooSetupPageModelFactory(resources)
    override fun getCameraType(): ProductType {
        return ProductType.cuckoo
    }
    override fun getProductType(): ProductType {
        return ProductType.cuckoo
    }

    /**
     * This ID is the one for which the cuckoo factory picks SetupCameraDiscoveryFragment.
     */
    override val bsModelID: String = "VMC2020B"
    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        return DiscoveryCallParameters(hashSetOf(bsModelID), null, null)
    }

    /**
     * These two methods turn off the discovery delay and set 120000 as the discovery timeout.
     */
    override fun shouldDelayDiscovery(): Boolean = false
    override fun getDiscoveryTimeout(): Int = 120000
}

/*
 * Changes the network of a cuckoo camera by extending the RoadRunner change-network flow. It swaps
 * in the cuckoo page factory and product type and takes over a single page transition.
 */
package com.lansalor.app.setup.camera.cuckoo.mode.ap

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.cuckoo.CuckooSetupPageModelFactory
import com.lansalor.app.setup.camera.roadrunner.mode.ap.RoadRunnerChangeNetworkFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class CuckooChangeNetworkFlow(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler, uniqueId: String?): RoadRunnerChangeNetworkFlow(resources, setupSessionModel, setupFlowHandler, uniqueId) {
    override val factory = CuckooSetupPageModelFactory(resources)
    override fun getProductType(): ProductType {
        return ProductType.cuckoo
    }

    /**
     * When the current page is showQRCode, the next page is camera discovery built with
     * "VMC2020A", which the factory turns into SetupDeviceDiscoveryFragment. For any other page
     * type, or when there is no current page or no type, the parent flow chooses the next page.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return currentSetupPageModel?.setupPageType?.let {
            when (it) {
                SetupPageType.showQRCode -> factory.createCameraDiscoverySetupPageModel(SetupPageType.cameraDiscovery, "VMC2020A")
                else -> super.getNextSetupPageModel()
            }
        } ?: super.getNextSetupPageModel()
    }
}

/*
 * Runs a short setup flow for a camera that is already in the account, found by its unique id at
 * construction. The flow starts on the camera-position page and offers no next page after it. The
 * discovery-related overrides report an empty camera list and every camera as claimed, so this
 * flow needs no discovery or claiming results.
 */
package com.lansalor.app.setup.camera.kingfisher

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.discovery.util.FoundCamerasProvider
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class KingfisherFinishSetupFlow(uniqueId: String, resources: Resources, setupSessionModel: SetupSessionModel,
        setupFlowHandler: SetupFlowHandler) : SetupFlow(resources, setupSessionModel, setupFlowHandler), FoundCamerasProvider {

    private val factory = KingfisherSetupPageModelFactory(resources)
    /**
     * Looked up once when the flow is built; getSelectedCamera returns this same object.
     */
    private val device: CameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createPlaceCameraSetupPageModel(SetupPageType.cameraPosition)
    }

    override fun setCameraNamesForPreviousCamerasInAccount() {
        // No-Op
    }

    override fun getDiscoveredCameraItems(): List<CameraListItem> {
        return listOf()
    }

    override fun hasAllCamerasClaimed(): Boolean {
        return true
    }

    override fun getProductType(): ProductType {
        return ProductType.kingfisher
    }

    override fun getSelectedCamera(): ArloSmartDevice? {
        // The cast assumes the looked-up CameraInfo is an ArloSmartDevice and throws
        // ClassCastException if it is not.
        return device as ArloSmartDevice
    }

    override fun getNextSetupPageModel(): SetupPageModel? {
        // A null current page falls through to the base class.
        val setupPageType = currentSetupPageModel?.setupPageType
        if (setupPageType == SetupPageType.cameraPosition) {
            // No next page is given after the position page. Every other page type defers to the
            // base flow.
            return null
        }
        return super.getNextSetupPageModel()
    }
}

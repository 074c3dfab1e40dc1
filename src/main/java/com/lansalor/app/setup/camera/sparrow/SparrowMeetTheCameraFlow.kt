/*
 * Setup flow for a sparrow camera that walks through a product introduction page and then a camera
 * position page. When there is no current page, or after the position page, it defers to
 * SetupFlow's own choice of next page. Page models come from one SparrowSetupPageModelFactory
 * built from the flow's resources. A help page is offered as the secondary action only on the
 * camera position page.
 */
package com.lansalor.app.setup.camera.sparrow

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

class SparrowMeetTheCameraFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    private val factory = SparrowSetupPageModelFactory(resources)

    override fun getProductType(): ProductType {
        return ProductType.sparrow
    }

    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return DeviceSupport.getInstance().getDeviceDescription(ProductType.sparrow)
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return factory.createMeetTheCameraSetupPageModel(SetupPageType.productIntroduction)
    }

    /**
     * Both a null current page and cameraPosition give null here, which the elvis turns into the
     * base class's next page. Any page type other than these two throws.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        return when (currentSetupPageModel?.setupPageType) {
            null -> null
            SetupPageType.productIntroduction -> {
                factory.createFindPositionForCameraSetupPageModel(SetupPageType.cameraPosition)
            }
            SetupPageType.cameraPosition -> null
            else -> throw IllegalStateException("Unexpected setupPageType value " + currentSetupPageModel?.setupPageType)
        } ?: super.getNextSetupPageModel()
    }

    /**
     * Only cameraPosition leads to help. A null current page defers to the base class, and any
     * other type throws.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        val setupPageType = currentSetupPageModel?.setupPageType
        return when (setupPageType) {
            null -> null
            SetupPageType.cameraPosition -> {
                val type = SetupPageType.help
                // For cameraPosition, the key is mountingInstruction, which the device description
                // maps to the help article URL.
                factory.createHelpSetupPageModel(type, deviceDescription.getKbArticleUrl(
                    getKbArticleKey(setupPageType)))
            }
            else -> throw IllegalStateException("Unexpected setupPageType value $setupPageType")
        } ?: super.getSecondaryActionSetupPageModel()
    }

    /**
     * Only cameraPosition has a knowledge base key; every other type, including null, gets null.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String? {
        return when (setupPageType) {
            SetupPageType.cameraPosition -> {
                "mountingInstruction"
            }
            else -> null
        }
    }
}

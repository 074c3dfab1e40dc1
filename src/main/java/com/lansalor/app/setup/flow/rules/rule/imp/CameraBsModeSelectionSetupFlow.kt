/*
 * Setup flow that shows a camera model selection page, records which product type the user picks,
 * and chooses the following page from that pick. The selected device id, flow type and discovered
 * devices arrive through the constructor and stay fixed, while resultFollowingProductType changes
 * with each selection. onProductTypeSelected stores the pick and then advances with onNext, and
 * getNextSetupPageModel and getProductType read that stored pick.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.SetupPageModel.Builder
import com.lansalor.app.setup.flow.BaseOrWifiSelectionSetupFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupProductSelectionFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import java.util.HashSet

class CameraBsModeSelectionSetupFlow(
    resources: Resources,
    sessionModel: SetupSessionModel,
    flowHandler: SetupFlowHandler,
    val selectedDeviceId: String,
    resultFollowingProductType: ProductType,
    val flowType: BaseOrWifiSelectionSetupFlow.FlowType,
    val discoveredDevices: HashSet<GatewayArloSmartDevice>
) : SetupFlow(resources, sessionModel, flowHandler) {
    /**
     * Starts as the constructor value and is replaced by each call to onProductTypeSelected;
     * getProductType and getNextSetupPageModel both read it.
     */
    var resultFollowingProductType: ProductType

    init {
        this.resultFollowingProductType = resultFollowingProductType
        isIgnoreSetupFlowInStack = false
    }

    override fun getInitialSetupPageModel(): SetupPageModel = Builder(
            SetupPageType.cameraSelection,
            SetupProductSelectionFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_model))
            .setContentDescription(resources.getString(R.string.auto_select_model)).create()

    /**
     * Returns the current pick rather than a fixed type, so the answer changes after each
     * onProductTypeSelected call.
     */
    override fun getProductType(): ProductType? = resultFollowingProductType

    /**
     * The pick is stored before onNext() runs, so from then on getNextSetupPageModel and
     * getProductType answer with this pick and not the earlier one.
     */
    fun onProductTypeSelected(productType: ProductType) {
        resultFollowingProductType = productType
        onNext()
    }

    /**
     * Each of the five group values maps to its own selection page, for example chimeGroup gives a
     * chimeSelection page; proCameraGroup reuses the title of the initial page. Any other value
     * falls back to the base class's next page.
     */
    override fun getNextSetupPageModel(): SetupPageModel? = when (resultFollowingProductType) {
        ProductType.gen5CameraGroup -> Builder(
            SetupPageType.gen5CameraSelection,
            SetupProductSelectionFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a7ccb359e4301b200621b530ea6f63232))
            .setContentDescription(resources.getString(R.string.auto_ultra)).create()
        ProductType.proCameraGroup -> Builder(
            SetupPageType.proCameraSelection,
            SetupProductSelectionFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_model))
            .setContentDescription(resources.getString(R.string.auto_select_model)).create()
        ProductType.essentialCameraGroup -> Builder(
            SetupPageType.essentialCameraSelection,
            SetupProductSelectionFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.essential_product_group_name))
            .setContentDescription(resources.getString(R.string.auto_essential_camera))
            .create()
        ProductType.chimeGroup -> Builder(
            SetupPageType.chimeSelection,
            SetupProductSelectionFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.cw_chime))
            .setContentDescription(resources.getString(R.string.auto_chime)).create()
        ProductType.other -> Builder(
            SetupPageType.otherCameraSelection,
            SetupProductSelectionFragment::class.java
        )
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.afe9e6c3a919e176ccbcbe716003f0feb))
            .setContentDescription(resources.getString(R.string.auto_others)).create()
        else -> super.getNextSetupPageModel()
    }

    /**
     * Looks up the device with selectedDeviceId, typed as BaseStation; callers must handle a null
     * result.
     */
    fun getSelectedBaseStation(): BaseStation? = DeviceUtils.getInstance().getDeviceByDeviceId(
        selectedDeviceId,
        BaseStation::class.java
    )
}

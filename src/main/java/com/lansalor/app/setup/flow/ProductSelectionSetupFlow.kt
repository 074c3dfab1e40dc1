package com.lansalor.app.setup.flow

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupProductSelectionFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * First flow of setup: the user drills down through product group pages. A concrete product ends
 * this flow, and the rules start that product's own flow from [selectedProductType].
 *
 * A group passed as [productType] opens that group's page first instead of the top-level list.
 */
open class ProductSelectionSetupFlow @JvmOverloads constructor(
    resources: Resources,
    sessionModel: SetupSessionModel,
    flowHandler: SetupFlowHandler,
    productType: ProductType? = null
) : SetupFlow(resources, sessionModel, flowHandler) {

    /**
     * Set by onProductSelected before onNext runs, so getNextSetupPageModel reads the latest
     * choice.
     */
    var selectedProductType: ProductType = productType ?: ProductType.notSelected
        private set

    override fun getNextSetupPageModel(): SetupPageModel? {
        // With no page shown yet, the first page comes first.
        if (currentSetupPageModel == null) {
            return initialSetupPageModel
        }
        // A group opens its own selection page; a concrete product has no page here, so the flow
        // ends and the next flow is chosen by the rules.
        return getGroupSetupPageModel(selectedProductType)
    }

    override fun getInitialSetupPageModel(): SetupPageModel =
        getGroupSetupPageModel(selectedProductType)
            ?: SetupPageModel.Builder(SetupPageType.productSelection, SetupProductSelectionFragment::class.java)
                .setTitle(resources.getString(com.lansalor.commonresources.R.string.setup_acct_title_select_arlo_device))
                .setContentDescription(resources.getString(R.string.auto_select_model))
                .create()

    override fun getProductType(): ProductType = ProductType.notSelected

    fun onProductSelected(productType: ProductType) {
        selectedProductType = productType
        setupFlowHandler.onNext()
    }

    private fun getGroupSetupPageModel(productType: ProductType): SetupPageModel? = when (productType) {
        ProductType.cameraGroup -> createSelectionPageModel(
            SetupPageType.cameraSelection, com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_model,
            R.string.auto_select_model
        )
        ProductType.lightGroup -> createSelectionPageModel(
            SetupPageType.lightSelection, com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_model,
            R.string.auto_select_model
        )
        ProductType.doorbellChimeGroup -> createSelectionPageModel(
            SetupPageType.doorbellChimeSelection, com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_model,
            R.string.auto_select_model
        )
        ProductType.proCameraGroup -> createSelectionPageModel(
            SetupPageType.proCameraSelection, com.lansalor.commonresources.R.string.setup_cam_title_select_arlo_model,
            R.string.auto_select_model
        )
        ProductType.gen5CameraGroup -> createSelectionPageModel(
            SetupPageType.gen5CameraSelection, com.lansalor.commonresources.R.string.a7ccb359e4301b200621b530ea6f63232,
            R.string.auto_ultra
        )
        ProductType.essentialCameraGroup -> createSelectionPageModel(
            SetupPageType.essentialCameraSelection, com.lansalor.commonresources.R.string.essential_product_group_name,
            R.string.auto_essential_camera
        )
        ProductType.chimeGroup -> createSelectionPageModel(
            SetupPageType.chimeSelection, com.lansalor.commonresources.R.string.cw_chime,
            R.string.auto_chime
        )
        ProductType.other -> createSelectionPageModel(
            SetupPageType.otherCameraSelection, com.lansalor.commonresources.R.string.afe9e6c3a919e176ccbcbe716003f0feb,
            R.string.auto_others
        )
        else -> null
    }

    private fun createSelectionPageModel(pageType: SetupPageType, titleId: Int, contentDescriptionId: Int): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupProductSelectionFragment::class.java)
            .setTitle(resources.getString(titleId))
            .setContentDescription(resources.getString(contentDescriptionId))
            .create()
}

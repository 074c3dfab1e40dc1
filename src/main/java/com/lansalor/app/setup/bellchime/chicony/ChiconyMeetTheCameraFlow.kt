/*
 * Builds the introductory carousel for this doorbell as a flow of its own, reporting the same
 * product type as the doorbell setup flow. Its only page is a three-slide carousel built from
 * string and layout resources.
 */
package com.lansalor.app.setup.bellchime.chicony

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.model.SetupSessionModel

class ChiconyMeetTheCameraFlow(resources: Resources,
                               setupSessionModel: SetupSessionModel,
                               setupFlowHandler: SetupFlowHandler) :
        SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    override fun getProductType(): ProductType {
        return ProductType.chiconyDoorbell;
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        // The first and third titles are format strings filled with the product selection title.
        // Only the third slide carries a button and its content description, and the second slide
        // alone has no content description. The help control is shown, and automatic paging is
        // turned off so the user moves between slides.
        return SetupPageModel.CarouselBuilder(SetupPageType.chiconyDoorbell, SetupCarouselFragment::class.java)
                .newPage()
                    .setTitle(resources.getString(R.string.afdae25e34472f78488cd4a369942066e, resources.getString(R.string.gecko_product_selection_title)))
                    .setDescription(resources.getString(R.string.a2ce80faf8fe602b136cb886a31b046c8))
                    .setCustomContentResourceId(R.layout.setup_chiconydoorbell_intro_1)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a24a67b68066fe79b0c43cd455d270894))
                    .setDescription(resources.getString(R.string.afd3527355767205c872560e58c8e664e))
                    .setCustomContentResourceId(R.layout.setup_chiconydoorbell_intro_2)
                .addPage()
                .newPage()
                    .setTitle(resources.getString(R.string.a8407c10d2dc83603d77c674c12fa560e, resources.getString(R.string.gecko_product_selection_title)))
                    .setContentDescription(resources.getString(R.string.auto_install_alro_device))
                    .setCustomContentResourceId(R.layout.setup_chiconydoorbell_intro_3)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .setButtonContentDescription(resources.getString(R.string.auto_continue))
                .addPage()
                .setHelpVisible(true)
                .setCarouselAutomaticPaging(false)
                .create()
    }
}

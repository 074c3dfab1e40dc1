/*
 * Supplies the selection step of video floodlight setup as a single four-page carousel. The pages
 * introduce the device, the supplies and its handling, and end on an install page that carries an
 * optional video and the continue button. The class has no next-page logic of its own and reports
 * the same product type as VideoFloodlightMountingSetupFlow.
 */
package com.lansalor.app.setup.flow

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.utils.LocaleChangeReceiver

class VideoFloodlightSelectionSetupFlow(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    // The installation video is only offered for English
    val videoId: String? by lazy { if (LocaleChangeReceiver.getLanguage().equals("en", ignoreCase = true)) getVideoID("installation") else null }

    /**
     * Automatic paging is turned off and help is visible for the whole carousel. Only the fourth
     * page has a button, with its own content description.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        return SetupPageModel.CarouselBuilder(SetupPageType.videoFloodlightSelection, SetupCarouselFragment::class.java)
                .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a1aa81ebd0138e4352536ac039f0e3d56))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.a10a6ddbc262a4ae874cdd95aedb2d0fc))
                .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device))
                .setCustomContentResourceId(R.layout.setup_floodlight_supplies_1).addPage()
                .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a24a67b68066fe79b0c43cd455d270894))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.ac482fe868179144d8f422dd25a3fa320))
                .setContentDescription(resources.getString(R.string.auto_other_things))
                .setCustomContentResourceId(R.layout.setup_floodlight_supplies_2).addPage()
                .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a02d6785a334bb2a67e59bf660b81625f))
                .setCustomContentResourceId(R.layout.setup_floodlight_handling_floodlight)
                .setContentDescription(resources.getString(R.string.auto_handling_device)).addPage()
                .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a300d1701b66aae976663cf653205d529)).setDescription(resources.getString(com.lansalor.commonresources.R.string.aee07fff14123413cd738bdbc1cb07b08))
                .setContentDescription(resources.getString(R.string.auto_install_alro_device))
                .setCustomContentResourceId(R.layout.setup_floodlight_supplies_3)
                .setYouTubeID(videoId).setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(resources.getString(R.string.auto_continue)).addPage()
                .setHelpVisible(true).setCarouselAutomaticPaging(false)
                .create()
    }


    override fun getProductType(): ProductType {
        return ProductType.VideoFloodlight
    }

}

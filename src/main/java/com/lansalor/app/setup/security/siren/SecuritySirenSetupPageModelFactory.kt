/*
 * Builds the page models of the siren setup flow: each method maps a SetupPageType to a
 * SetupPageModel with the siren's texts, image and buttons. The sync, location, attach and help
 * pages delegate to builders inherited from SecurityAccessorySetupPageModelFactory, adding only
 * the siren image, a text or a link. The carousel and the siren test page are built here directly,
 * and the test page carries the device's uniqueId in SetupBaseViewFragment.Arguments.
 */
package com.lansalor.app.setup.security.siren

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.security.SecurityAccessorySetupPageModelFactory
import com.lansalor.app.setup.security.fwtest.siren.ui.SetupSirenTestFragment
import com.lansalor.commonresources.R as CommonR
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Builds the pages of the siren setup flow.
 */
class SecuritySirenSetupPageModelFactory(resources: Resources) :
    SecurityAccessorySetupPageModelFactory(resources, R.string.maple_siren_settings_short_product_name) {

    /**
     * This is a one-page carousel whose title is formatted with productName and which has a
     * guided-setup description under it. Automatic paging is off.
     */
    fun createSirenIntroductionCarousel(pageType: SetupPageType): SetupPageModel =
        SetupPageModel.CarouselBuilder(pageType, SetupCarouselFragment::class.java)
            .newPage()
                .setTitle(resources.getString(CommonR.string.ad75b6a229c7eecf24f8ad50416c10106, productName))
                .setContentDescription(productName)
                .setDescription(resources.getString(R.string.maple_siren_guided_device_setup_desc))
                .setImageResourceId(R.drawable.img_siren)
                .setButtonText(resources.getString(R.string.ok))
                .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setCarouselAutomaticPaging(false)
            .create()

    /**
     * The siren image is the only input that differs from the shared sync page.
     */
    fun createSirenSyncSetupPageModel(pageType: SetupPageType): SetupPageModel =
        createSyncSetupPageModel(pageType, R.drawable.img_siren)

    /**
     * The set_location_siren text and the in-range image are handed to the inherited instruction
     * page builder.
     */
    fun createFindSirenLocationSetupPageModel(pageType: SetupPageType): SetupPageModel =
        createInstructionPageModel(pageType, resources.getString(R.string.set_location_siren), R.drawable.maple_siren_rangefinder_in_range_image)

    /**
     * The instruction text is productName, paired with the siren image.
     */
    fun createAttachSirenSetupPageModel(pageType: SetupPageType): SetupPageModel =
        createInstructionPageModel(pageType, productName, R.drawable.img_siren)

    /**
     * The test fragment finds the siren by the uniqueId passed in its arguments.
     */
    fun createSirenTestPage(pageType: SetupPageType, uniqueId: String): SetupPageModel =
        SetupPageModel.Builder(pageType, SetupSirenTestFragment::class.java)
            .setTitle(resources.getString(R.string.mode_wiz_label_sound_siren))
            .setContentDescription(resources.getString(R.string.mode_wiz_label_sound_siren))
            .setButtonText(resources.getString(R.string.ok))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .setSecondaryActionText(resources.getString(CommonR.string.system_setup_powered_cam_label_info_camera_telling_me))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_need_help))
            .setSetupFlowArgs(SetupBaseViewFragment.Arguments(uniqueId))
            .create()

    /**
     * kbArticleURL may be null. It is passed on unchanged, null included, to the inherited
     * createHelpPage, and this method adds nothing else.
     */
    fun createSetupSirenHelpPage(pageType: SetupPageType, kbArticleURL: String?): SetupPageModel =
        createHelpPage(pageType, kbArticleURL)
}

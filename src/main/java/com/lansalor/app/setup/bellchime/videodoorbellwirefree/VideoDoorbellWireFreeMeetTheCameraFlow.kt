/*
 * Builds the opening stage of wire-free video doorbell setup: a five-page introduction carousel,
 * then one follow-up page, after which the base SetupFlow decides what comes next.
 * getInitialSetupPageModel creates the carousel with page type meetYourDevice.
 * getNextSetupPageModel reads the type of currentSetupPageModel to choose the follow-up page, and
 * defers to super once this flow has nothing more to add. The page factory and the lazily computed
 * video id live on each instance and are shared by both methods.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupCarouselFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.utils.LocaleChangeReceiver

class VideoDoorbellWireFreeMeetTheCameraFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel?,
    setupFlowHandler: SetupFlowHandler?
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {
    /**
     * Built from the same resources as the flow; used only to create the page that follows the
     * carousel.
     */
    private val factory = VideoDoorbellWireFreeBsModeSetupPageModelFactory(resources)
    /**
     * Computed on first access, which happens while the last carousel page is built, and then
     * cached for this flow. If the language is anything other than "en" (case ignored), the value
     * is null and the last page gets no video id.
     */
    val videoId: String? by lazy {
        if (LocaleChangeReceiver.getLanguage().equals("en", true)) {
            getVideoID("installation")
        } else {
            null
        }
    }

    override fun getProductType(): ProductType {
        return ProductType.videoDoorbellWireFree
    }

    /**
     * Looks up the same product type that getProductType returns, so both methods describe one
     * device.
     */
    override fun getDeviceDescription(): DeviceSupport.DeviceDescription {
        return  DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree)
    }

    /**
     * The pages appear in this order: two supplies layouts that share one title and description, a
     * tools page, a charging page with an image, a pulse animation and a tip, and a final supplies
     * page with the optional video and the continue button. Automatic paging is off, so the user
     * moves through the pages by hand. Help is visible on every page.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        val setupFlowBuilder = SetupPageModel.CarouselBuilder(
            SetupPageType.meetYourDevice, SetupCarouselFragment::class.java
        )
            .newPage()
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a9ce2f61701a500bac3e3dc7e526887a5))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a2ce80faf8fe602b136cb886a31b046c8))
            .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device))
            .setCustomContentResourceId(R.layout.setup_videodoorbellwirefree_supplies_1).addPage()

            .newPage()
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a9ce2f61701a500bac3e3dc7e526887a5))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.a2ce80faf8fe602b136cb886a31b046c8))
            .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device_next))
            .setCustomContentResourceId(R.layout.setup_videodoorbellwirefree_supplies_2)
            .addPage()

            .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.a23a6d4263cf916a22c1b08239da7b528))
            .setContentDescription(resources.getString(R.string.auto_tools_for_the_job))
            .setCustomContentResourceId(R.layout.setup_videodoorbellwirefree_supplies_3)
            .addPage()

            .newPage().setTitle(resources.getString(com.lansalor.commonresources.R.string.abd8f54dacddb9e6d39dc9aaf3c5fd824))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.acbf3dab80d08831a1793e55d1c496f09))
            .setContentDescription(resources.getString(R.string.auto_charge_before_mount))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_chargebattery)
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.66f, 0.41f))
            .setTipText(resources.getString(com.lansalor.commonresources.R.string.ae9d7ccf026f7395a8fe969d9b7bf6c56))
            .addPage()
            .newPage()
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a9ce2f61701a500bac3e3dc7e526887a5))
            .setContentDescription(resources.getString(R.string.auto_meet_your_arlo_device_continue))
            .setCustomContentResourceId(R.layout.setup_videodoorbellwirefree_supplies_4)
            .setYouTubeID(videoId)
            .setButtonText(resources.getString(R.string.continue_label))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .addPage()
            .setHelpVisible(true)
            .setCarouselAutomaticPaging(false)
        // The created model carries the type meetYourDevice, which is the first branch
        // getNextSetupPageModel matches.
        return setupFlowBuilder.create()
    }

    /**
     * Example: after the carousel (meetYourDevice), this returns the factory page. After that page
     * (keepMountingPlateSeparate), the local stays null and super chooses. With no current page,
     * super also chooses. Any other current type throws.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        var setupPageModel: SetupPageModel? = null
        when (currentSetupPageModel?.setupPageType) {
            SetupPageType.meetYourDevice -> {
                // The type passed here is the one the next branch handles, so the following call
                // falls through to super.
                setupPageModel =  factory.createReleasePinAndKeepDoorbellSeperateFromMountSetupPageModel(SetupPageType.keepMountingPlateSeparate)
            }

            SetupPageType.keepMountingPlateSeparate -> {
                setupPageModel = null
            }
            // No page is current yet, so this flow picks nothing and super decides.
            null -> {
            }
            else -> {
                // A current page of any other type did not come from this flow, so the flow fails
                // at once instead of returning an unrelated page.
                throw IllegalStateException(
                    "Unexpected setupPageType value " +
                            currentSetupPageModel?.setupPageType
                )
            }
        }

        // A null result means this flow has no page of its own left, so control passes to the base
        // class.
        if (setupPageModel != null) {
            return setupPageModel;
        } else {
            return super.getNextSetupPageModel()
        }
    }

    /**
     * Every page, including a null type, maps to the same help article key because the parameter
     * is ignored.
     */
    override fun getKbArticleKey(setupPageType: SetupPageType?): String = "batteryCharging"
}

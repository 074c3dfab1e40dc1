/*
 * Builds page models for wire-free video doorbell setup screens, adding to the shared wire-free
 * factory. It covers device removal and its failure, camera discovery, QR code scanning and the
 * choice between base station and Wi-Fi. Each method takes its page type from the caller and fills
 * a SetupPageModel.Builder with strings, animations and images read from the given resources. None
 * of the page types is fixed here, so the caller decides which setup step each page stands for.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.SetupCameraDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.fragment.SetupRemoveWirefreeVideoDoorbellFragment
import com.lansalor.app.setup.fragment.SetupScanQRCodeFragment
import com.lansalor.app.setup.fragment.SetupVideoDoorbellWirefreeOnboardingTypeListSelectionFragment
import com.lansalor.devices.setup.enums.SetupPageType

class VideoDoorbellWireFreeBsModeSetupPageModelFactory(val resources: Resources) :
    VideoDoorbellWireFreeSetupPageModelFactory(resources) {

    /**
     * The removal page sets back navigation and setClearStackTop(true) and uses the searching
     * animation. Unlike the failure page below, it sets no description, button or secondary
     * action.
     */
    fun createDeviceRemovalSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupRemoveWirefreeVideoDoorbellFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a3651fa0abb3667b2a6e76111b9376ae4))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * The failure page offers two actions: the main button text asks to search again, and the
     * secondary action offers to try again later. The description string is reused as the content
     * description, so screen readers announce the same text that is shown.
     */
    fun createDeviceRemovalFailedSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac69732cc923305ac0684ac8fc05a4bca))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.macaw_bs_error_has_occured_description))
            .setContentDescription(resources.getString(com.lansalor.commonresources.R.string.macaw_bs_error_has_occured_description))
            .setAnimationResourceId(R.raw.anim_search_negative)
            .setSecondaryActionText(resources.getString(R.string.auto_try_again_later))
            .setSecondaryActionContentDescription(resources.getString(R.string.auto_try_again_later))
            .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()
    }

    /**
     * Passes to the parent factory with the fragment fixed to SetupCameraDiscoveryFragment.
     */
    fun createCameraDiscoverySetupPageModel(type: SetupPageType): SetupPageModel {
        return super.createCameraDiscoverySetupPageModel(type, SetupCameraDiscoveryFragment::class.java)
    }

    /**
     * The title and the description are format strings, and the doorbell name string is passed to
     * each as its argument, so the name shows wherever each string has a placeholder.
     */
    fun getScanQRCodePageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupScanQRCodeFragment::class.java)
            .setTitle(
                resources.getString(
                    com.lansalor.commonresources.R.string.a7fb798f31fb41db6e95514b6e07f44f6,
                    resources.getString(com.lansalor.commonresources.R.string.cw_arlo_doorbell)
                )
            )
            .setDescription(
                resources.getString(
                    com.lansalor.commonresources.R.string.a1b8fce55dfba2b336e2467c6e00a4e98,
                    resources.getString(com.lansalor.commonresources.R.string.cw_arlo_doorbell)
                )
            )
            .setContentDescription(resources.getString(R.string.auto_scan_qr))
            .setImageResourceId(R.drawable.img_onboarding_wirefreevd_bs_qrscan)
            .create()
    }

    /**
     * Only the fragment class and a title are set; there is no description, image or button text.
     */
    fun createBasestationOrWifiChoiceSetupPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(type, SetupVideoDoorbellWirefreeOnboardingTypeListSelectionFragment::class.java)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.aa39e250f4c16fce9715e373fd696aa24))
            .create()
    }
}

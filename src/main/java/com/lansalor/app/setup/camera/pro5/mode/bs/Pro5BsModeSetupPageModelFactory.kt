/*
 * Builds the page models for the camera discovery step of this setup mode, using the resources
 * inherited from Pro5SetupPageModelFactory. Both builders target SetupCameraDiscoveryFragment with
 * the same title, description, accessibility text and searching animation, and both enable back
 * navigation and clear the stack top. The taking-too-long variant adds tip text and secondary
 * action text. The caller chooses which page to show and supplies its page type.
 */
package com.lansalor.app.setup.camera.pro5.mode.bs

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.SetupCameraDiscoveryFragment
import com.lansalor.app.setup.camera.pro5.Pro5SetupPageModelFactory
import com.lansalor.devices.setup.enums.SetupPageType

class Pro5BsModeSetupPageModelFactory(resources: Resources) : Pro5SetupPageModelFactory(resources) {
    fun createCameraDiscoverySetupPageModel(
        pageType: SetupPageType,
    ): SetupPageModel {
        // The content description gives screen readers text for the animation, which carries no
        // text of its own.
        return SetupPageModel.Builder(pageType, SetupCameraDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

    /**
     * The shared title, description, content description and animation are written out again here,
     * so any change to them must be made in both builders or the two pages will drift apart.
     */
    fun createCameraDiscoveryTakingTooLongSetupPageModel(
        pageType: SetupPageType,
    ): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupCameraDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setTipText(resources.getString(com.lansalor.commonresources.R.string.a921b2036b7f2efd53b43fa1adb738f2c))
            .setSecondaryActionText(
                resources.getString(com.lansalor.commonresources.R.string.ac848f5546f25161b429b7f31773e6153)
            )
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

}

/*
 * Builds the two camera-discovery page models the Pro4 flow needs, on top of
 * Pro4SetupPageModelFactory. Both pages use SetupCameraDiscoveryFragment, allow back navigation,
 * play the searching animation and clear the stack top. The caller supplies the page type, and the
 * flow routes its navigation on that type.
 */
package com.lansalor.app.setup.camera.pro4.mode.bs

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.SetupCameraDiscoveryFragment
import com.lansalor.app.setup.camera.pro4.Pro4SetupPageModelFactory
import com.lansalor.devices.setup.enums.SetupPageType

class Pro4BsModeSetupPageModelFactory(resources: Resources) : Pro4SetupPageModelFactory(resources) {


    /**
     * The flow passes gen5CameraDiscovery here, after the battery and press-sync pages. The next
     * step treats that type the same as cameraDiscovery.
     */
    fun createCameraDiscoverySetupPageModel(pageType: SetupPageType): SetupPageModel {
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
     * This page uses the same title, description and animation as the plain discovery page, and
     * adds a tip and a secondary action. The flow passes cameraDiscovery, so that secondary action
     * leads to the press-sync page and also increments the failure count.
     */
    fun createCameraDiscoveryTakingTooLongSetupPageModel(pageType: SetupPageType): SetupPageModel {
        return SetupPageModel.Builder(pageType, SetupCameraDiscoveryFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setTipText(resources.getString(com.lansalor.commonresources.R.string.a921b2036b7f2efd53b43fa1adb738f2c))
            .setSecondaryActionText(resources.getString(com.lansalor.commonresources.R.string.ac848f5546f25161b429b7f31773e6153))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }

}

/*
 * Builds the cuckoo camera's setup page models by extending the RoadRunner factory and overriding
 * two pages, the sync page and the discovery page. Each method chains SetupPageModel.Builder
 * calls, reads its localized text from resources and ends with create(). The discovery page
 * chooses its fragment class from the model ID, so callers must pass one of the two IDs it knows.
 */
package com.lansalor.app.setup.camera.cuckoo

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.camera.SetupCameraDiscoveryFragment
import com.lansalor.app.setup.camera.roadrunner.RoadRunnerSetupPageModelFactory
import com.lansalor.app.setup.fragment.SetupDeviceDiscoveryFragment
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.widget.SetupAnimationPosition
import com.lansalor.devices.setup.enums.SetupPageType

class CuckooSetupPageModelFactory(resources: Resources): RoadRunnerSetupPageModelFactory(resources) {
    /**
     * The sync page uses the informational fragment with back navigation, help, a button image
     * with a pulse animation placed at a fixed position, and a continue button with its own
     * content description.
     */
    override fun createCameraSyncPageModel(type: SetupPageType): SetupPageModel {
        return SetupPageModel
            .Builder(type, SetupInformationalFragment::class.java)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.ac02fc0a9ba8f1bd7c6fced58d1e4383e))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.ad95f0aab34d13357e63635f4d7c4ec40))
            .setContentDescription(resources.getString(R.string.auto_hold_sync_button))
            .setClearStackTop(true)
            .setHelpVisible(true)
            .setImageResourceId(R.drawable.img_onboarding_cuckoo_syncbutton)
            .setAnimationResourceId(R.raw.anim_pulse)
            .setAnimationPosition(SetupAnimationPosition(0.25f, 0.82f))
            .setButtonText(resources.getString(R.string.a17b11356c19570c20be98e7f08dde6e9))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()
    }

    override fun createCameraDiscoverySetupPageModel(type: SetupPageType, modelId: String): SetupPageModel {
        // "VMC2020B", the ID CuckooBsModeSetupFlow uses, maps to SetupCameraDiscoveryFragment, and
        // "VMC2020A", the AP-mode ID, maps to SetupDeviceDiscoveryFragment. Any other ID, for
        // example "VMC2020C", throws IllegalArgumentException before a builder is created.
        val fragmentClass = when (modelId) {
            "VMC2020B" -> SetupCameraDiscoveryFragment::class.java
            "VMC2020A" -> SetupDeviceDiscoveryFragment::class.java
            else -> throw IllegalArgumentException("unexpected model Id $modelId")
        }
        // Unlike the sync page, this page sets a searching animation with no image, help or
        // button.
        return SetupPageModel
            .Builder(type, fragmentClass)
            .setBackNavigationAvailable(true)
            .setTitle(resources.getString(com.lansalor.commonresources.R.string.a47543c0e2416d73daf66dd3a1b549d84))
            .setDescription(resources.getString(com.lansalor.commonresources.R.string.aaa4ad2ac629aa044a88d53c992afad32))
            .setContentDescription(resources.getString(R.string.auto_looking_for_device))
            .setAnimationResourceId(R.raw.anim_searching)
            .setClearStackTop(true)
            .create()
    }
}

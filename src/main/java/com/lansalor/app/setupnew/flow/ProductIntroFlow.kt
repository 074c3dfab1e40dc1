/*
 * Chooses the device-specific introduction page for setup from the models added in the current
 * session, and records in shared preferences that this intro was shown. The choice and the
 * preference write both happen each time getInitialSetupPageModel is called, before the page is
 * displayed. Every branch uses the same page type and Continue button; only the fragment and the
 * preference flag differ.
 */
package com.lansalor.app.setupnew.flow

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.app.setupnew.SetupPageModel
import com.lansalor.app.setupnew.enums.ProductType
import com.lansalor.app.setupnew.enums.SetupPageType
import com.lansalor.app.setupnew.fragments.SetupPro3ProductIntroFragment
import com.lansalor.app.setupnew.fragments.SetupUltraProductIntroFragment
import com.lansalor.app.setupnew.fragments.SetupVideoDoorbellProductIntroFragment
import com.lansalor.app.setupnew.models.SetupSessionModel
import com.lansalor.devices.utils.PreferencesManagerProvider

/**
 * Flow used to display device specific introduction screen during setup.
 */
class ProductIntroFlow(resources: Resources?,
                        setupSessionModel: SetupSessionModel?,
                        setupFlowHandler: SetupFlowHandler?) :
SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * No product type is reported; the intro is picked from the added devices instead.
     */
    override fun getProductType(): ProductType? {
        return null
    }

    override fun getInitialSetupPageModel(): SetupPageModel {
        return when {
            // Model IDs compare case-insensitively, and this branch is checked first, so a session
            // holding both a VMC4040p and a VMC5040 gets the Pro3 intro.
            setupSessionModel.addedDevices.any { device -> device.modelId.equals("VMC4040p", true) } -> {
                PreferencesManagerProvider.getPreferencesManager().setPro3IntroShown(true)
                SetupPageModel.Builder(SetupPageType.productIntroduction, SetupPro3ProductIntroFragment::class.java)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create()
            }
            setupSessionModel.addedDevices.any { device -> device.modelId.equals("VMC5040", true) } -> {
                PreferencesManagerProvider.getPreferencesManager().setUltraIntroShown(true)
                SetupPageModel.Builder(SetupPageType.productIntroduction, SetupUltraProductIntroFragment::class.java)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create()
            }
            else -> {
                // A session with neither model, including one with no added devices at all, falls
                // through to the doorbell intro.
                PreferencesManagerProvider.getPreferencesManager().setVideoDoorbellIntroShown(true)
                SetupPageModel.Builder(SetupPageType.productIntroduction, SetupVideoDoorbellProductIntroFragment::class.java)
                    .setButtonText(resources.getString(R.string.activity_continue))
                    .create()
            }
        }
    }
}

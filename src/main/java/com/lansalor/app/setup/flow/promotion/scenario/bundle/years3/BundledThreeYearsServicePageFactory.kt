/*
 * Builds the promotion popup page for the three-year bundle scenario: a fixed title, a get-started
 * button, and back navigation turned off. The page type and fragment are those of the shared
 * bundle popup.
 */
package com.lansalor.app.setup.flow.promotion.scenario.bundle.years3

import android.content.res.Resources

import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.promotion.scenario.bundle.BaseHardwareBundlePageFactory
import com.lansalor.app.setup.fragment.promotion.BundledServiceNewSubscriberFragment
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Builds the page shown by the three-year bundle scenario, on the same fragment as the lifetime
 * bundle.
 */
class BundledThreeYearsServicePageFactory(private val resources: Resources) :
    BaseHardwareBundlePageFactory {

    /**
     * The devices are not read, so the page is identical whichever devices led to the promotion.
     * The factory keeps no state, so each call builds a new model.
     */
    override fun create(devices: Sequence<ArloSmartDevice>): SetupPageModel =
        SetupPageModel
            .Builder(SetupPageType.servicePromotionPopup, BundledServiceNewSubscriberFragment::class.java)
            .setTitle(resources.getString(R.string.a10b7f3380ec684378c5a6fdbc2b88d45))
            .setButtonText(resources.getString(R.string.share_client_label_get_started))
            .setBackNavigationAvailable(false)
            .create()
}

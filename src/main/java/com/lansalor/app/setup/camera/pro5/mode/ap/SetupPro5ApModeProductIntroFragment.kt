/*
 * Builds the pager items for the Pro5 AP-mode product intro: five feature items in fixed order,
 * then a secure-link item only when the country-whitelist check returns false. The list is rebuilt
 * on every call from the fragment's resources and context.
 */
package com.lansalor.app.setup.camera.pro5.mode.ap

import com.lansalor.app.communication.EuropeanCountriesListFactory
import com.lansalor.app.main.locations.domain.CheckUserFromWhiteListCountriesInteractor
import com.lansalor.app.pager.ProductIntroPagerItem
import com.lansalor.app.setup.camera.pro5.SetupPro5ProductIntroItemsFactory
import com.lansalor.app.setup.camera.pro5.mode.SetupPro5BaseProductIntroFragment

class SetupPro5ApModeProductIntroFragment : SetupPro5BaseProductIntroFragment() {

    override fun getAdapterItems(): ArrayList<ProductIntroPagerItem> {
        val setupPro5ProductIntroItemsFactory = SetupPro5ProductIntroItemsFactory(resources)
        // The whitelist is the European country list, deduplicated as a set. requireContext throws
        // if the fragment is not attached.
        val countriesWhitelist = EuropeanCountriesListFactory(requireContext()).create().toSet()
        val isPrivacyModeEnabled =
                CheckUserFromWhiteListCountriesInteractor(countriesWhitelist).invoke()
        return arrayListOf<ProductIntroPagerItem>().apply {
            add(setupPro5ProductIntroItemsFactory.create2kVideoItem())
            add(setupPro5ProductIntroItemsFactory.createAutoZoomItem())
            add(setupPro5ProductIntroItemsFactory.createViewingAngleItem())
            add(setupPro5ProductIntroItemsFactory.createMotionActivatedSpotlightItem())
            add(setupPro5ProductIntroItemsFactory.createLowPowerModeItem())
            // Append order is pager order, so the optional item is always last.
            if (!isPrivacyModeEnabled) {
                add(setupPro5ProductIntroItemsFactory.createSecureLinkItem())
            }
        }
    }
}

/*
 * Picks which categories the selection screen lists and handles a pick. Each time the view
 * appears, the hub is checked and a fixed list is filtered by supported products and feature
 * switches. A pick passes the hub status check before the flow moves on.
 */
package com.lansalor.app.setup.security.guided.categoryselection

import com.lansalor.app.setup.security.guided.SecurityDevicePairedFlow
import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategorySelectionContract.SelectionPresenter
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType

class SecurityCategorySelectionPresenter(private val deviceSupport: DeviceSupport, setupFlow: SecurityDevicePairedFlow): SelectionPresenter(setupFlow) {

    override fun onViewVisible() {
        super.onViewVisible()
        // Runs after super.onViewVisible has registered the connection listener.
        checkHubOnlineStatus()
        val supportedProducts = deviceSupport.deviceDescriptions.keys
        // Example: supported products holding securitySensor and keypad, with the keypad feature
        // off, yields only MultiSensor.
        view?.setCategoryItems(
            SECURITY_CATEGORY_TYPES.filter { type ->
                when (type) {
                    SecurityCategoryType.MultiSensor -> supportedProducts.contains(ProductType.securitySensor)
                    SecurityCategoryType.Siren -> supportedProducts.contains(ProductType.securitySiren) && FeatureAvailability.isMapleSirenEnabled()
                    SecurityCategoryType.Keypad -> supportedProducts.contains(ProductType.keypad) && FeatureAvailability.isMapleKeypadEnabled()
                }
            }
        )
    }

    override fun onCategorySelected(categoryType: SecurityCategoryType) {
        executeAfterHubStatusCheck(categoryType) {
            // Passing the category lets a hub with setup active show the update dialog instead.
            setupFlow.onSecurityCategoryTypeSelected(categoryType)
        }
    }

    companion object {
        /**
         * The display order comes from this list, not from the enum declaration.
         */
        private val SECURITY_CATEGORY_TYPES = listOf(
            SecurityCategoryType.MultiSensor,
            SecurityCategoryType.Siren,
            SecurityCategoryType.Keypad
        )
    }
}

/*
 * Sends the connected-to Wi-Fi settings screen into the setup activity, fast-forwarded to its
 * change-network step.
 */
package com.lansalor.app.settings.connectedto.wifi

import android.os.Bundle

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.setup.SetupActivity
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.app.setup.flow.rules.FastForward

class SettingsConnectedToWiFiRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator) {

    fun toChangeNetworkFlow(uniqueId: String?, productType: ProductType?) {
        // Sized for the two extras below; both values may be null and are stored as given, with
        // the product type as a Serializable.
        val params = Bundle(2)
        params.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        params.putSerializable("com.lansalor.app.PRODUCT_TYPE", productType)
        startActivity(SetupActivity.fastForward(FastForward.CHANGE_NETWORK, context, params))
    }
}

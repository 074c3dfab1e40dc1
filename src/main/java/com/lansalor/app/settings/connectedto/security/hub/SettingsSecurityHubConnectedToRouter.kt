/*
 * Turns navigation requests from the security hub "connected to" settings screens into fragment,
 * dialog or activity launches. One router object implements the main, Wi-Fi, LTE and APN screen
 * contracts, so each of those screens can call the same instance. Most routes wrap the hub's
 * unique id in a bundle and push a fragment through startFragment. The network-change and
 * APN-change routes instead start SetupActivity at a fast-forward step, and the knowledge-base
 * route shows a web dialog through the navigator.
 */
package com.lansalor.app.settings.connectedto.security.hub

import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.security.hub.lte.SettingsSecurityHubConnectedToLteFragment
import com.lansalor.app.settings.connectedto.security.hub.lte.SettingsSecurityHubConnectedtoLteContract
import com.lansalor.app.settings.connectedto.security.hub.lte.apn.SettingsSecurityHubConnectedToApnContract
import com.lansalor.app.settings.connectedto.security.hub.lte.apn.SettingsSecurityHubConnectedToApnFragment
import com.lansalor.app.settings.connectedto.security.hub.lte.networkmode.SettingsSecurityHubConnectedToNetworkModeFragment
import com.lansalor.app.settings.connectedto.security.hub.main.SettingsSecurityHubConnectedToContract
import com.lansalor.app.settings.connectedto.security.hub.wifi.SettingsSecurityHubConnectedToWifiContract
import com.lansalor.app.settings.connectedto.security.hub.wifi.SettingsSecurityHubConnectedToWifiFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.setup.widget.PopupWebSupportDialog
import com.lansalor.devices.setup.enums.ProductType

/**
 * The navigator is handed to SettingsRouter and is also used directly here, both to show dialogs
 * and to supply the context that SetupActivity needs.
 */
class SettingsSecurityHubConnectedToRouter(
    navigator: SettingsRouter.Navigator
) : SettingsRouter(navigator),
    SettingsSecurityHubConnectedToContract.Router,
    SettingsSecurityHubConnectedToWifiContract.Router,
    SettingsSecurityHubConnectedtoLteContract.Router,
    SettingsSecurityHubConnectedToApnContract.Router {

    /**
     * The same "com.lansalor.app.UNIQUE_ID" key is used by every route here, so the target screen can
     * find the hub whatever entry point led to it.
     */
    override fun toWifiNetworkSettings(uniqueId: String) {
        val settingsRouteBundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to uniqueId
        )

        // The target screen is passed as a fragment class plus an argument bundle rather than as a
        // ready-made instance.
        startFragment(
            SupportFragmentKlassBundle(
                settingsRouteBundle,
                SettingsSecurityHubConnectedToWifiFragment::class.java
            )
        )
    }

    override fun toLteNetworkSettings(uniqueId: String) {
        val settingsRouteBundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to uniqueId
        )

        startFragment(
            SupportFragmentKlassBundle(
                settingsRouteBundle,
                SettingsSecurityHubConnectedToLteFragment::class.java
            )
        )
    }

    override fun toNetworkModeSettings(uniqueId: String) {
        val settingsRouteBundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to uniqueId
        )

        startFragment(
            SupportFragmentKlassBundle(
                settingsRouteBundle,
                SettingsSecurityHubConnectedToNetworkModeFragment::class.java
            )
        )
    }

    override fun toFindOutMoreKbArticle(kbArticle: String) {
        // The article string reaches the dialog unchanged, and the first factory argument is left
        // null.
        val dialog = PopupWebSupportDialog.newInstance(null, kbArticle)
        navigator.startDialogFragment(dialog, "ARLO_SUPPORT")
    }

    override fun toNetworkChangeFlow(uniqueId: String) {
        // Unlike the fragment routes, this bundle holds two entries: the unique id and
        // ProductType.securityHub, stored as a Serializable under the product-type key.
        val settingsRouteBundle = Bundle(2)
        settingsRouteBundle.putString("com.lansalor.app.UNIQUE_ID", uniqueId)
        settingsRouteBundle.putSerializable("com.lansalor.app.PRODUCT_TYPE", ProductType.securityHub)

        // Leaves the settings fragments and opens SetupActivity directly at the CHANGE_NETWORK
        // step, using the navigator's context.
        startActivity(
            SetupActivity.fastForward(
                FastForward.CHANGE_NETWORK, navigator.context, settingsRouteBundle
            )
        )
    }

    override fun toAPNSettings(uniqueId: String) {
        val settingsRouteBundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to uniqueId
        )

        startFragment(
            SupportFragmentKlassBundle(
                settingsRouteBundle,
                SettingsSecurityHubConnectedToApnFragment::class.java
            )
        )
    }

    /**
     * Unlike toNetworkChangeFlow, this bundle carries only the unique id and no product type.
     */
    override fun toChangeApnFlow(uniqueId: String) {
        val settingDeviceBundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to uniqueId
        )

        // Enters setup at the APN-change step for the hub's backup box instead of opening a
        // settings fragment.
        startActivity(
            SetupActivity.fastForward(
                FastForward.SECURITY_HUB_BACKUP_BOX_APN_CHANGE_APN, navigator.context, settingDeviceBundle
            )
        )
    }
}

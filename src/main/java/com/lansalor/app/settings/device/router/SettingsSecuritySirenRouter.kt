/*
 * Routes from the siren's settings rows to its connected-to, audio and light screens and to the
 * help center. SettingsSecuritySirenPresenter builds one in each bind and calls these routes from
 * onItemClick.
 */
package com.lansalor.app.settings.device.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lansalor.app.settings.audio.siren.main.ui.view.SettingsSecuritySirenAudioFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.security.siren.ui.view.SettingsSecuritySirenConnectedToFragment
import com.lansalor.app.settings.light.siren.ui.view.SettingsSecuritySirenLightFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonresources.R
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.helpcenter.launchHelpCenterForArloDevice
import com.lansalor.helpcenter.ui.UiType
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration

/**
 * The siren screens read the siren's unique ID from their arguments, like the keypad ones.
 */
class SettingsSecuritySirenRouter(
    navigator: SettingsRouter.Navigator,
    device: SecuritySirenInfo,
    private val helpCenterConfiguration: HelpCenterWebExtensionConfiguration
) : SettingsDeviceRouter<SecuritySirenInfo>(navigator, device) {

    fun toConnectedToSettings() = toSirenScreen(SettingsSecuritySirenConnectedToFragment::class.java)

    fun toAudioSettings() = toSirenScreen(SettingsSecuritySirenAudioFragment::class.java)

    /**
     * The presenter reaches this from the light row, which exists only for a provisioned, online
     * siren.
     */
    fun toLightSettings() = toSirenScreen(SettingsSecuritySirenLightFragment::class.java)

    /**
     * Reads the user id from getUserInfo(), so it needs a signed-in user.
     */
    fun toHelpCenter() {
        // Uses the configuration given to the constructor and the access token read at call time.
        // An empty device id is passed when the siren has none.
        launchHelpCenterForArloDevice(
            context,
            helpCenterConfiguration,
            CommonAccountManager.getInstance().accessToken,
            CommonAccountManager.getInstance().userInfo.id,
            context.getString(R.string.help_center_unavailable_error),
            device.deviceId.orEmpty(),
            device.modelId,
            UiType.UX4
        )
    }

    /**
     * Each call builds a new bundle holding only the unique ID.
     */
    private fun toSirenScreen(klass: Class<out Fragment>) {
        val bundle = Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        }
        startFragment(SupportFragmentKlassBundle(bundle, klass))
    }
}

/*
 * Routes from the keypad's settings to its connected-to and audio screens and to the help center.
 * Each screen opens as a fragment whose bundle holds the keypad's unique ID.
 */
package com.lansalor.app.settings.device.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lansalor.app.settings.audio.keypad.ui.view.SettingsSecurityKeypadAudioFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.security.keypad.ui.view.SettingsSecurityKeypadConnectedToFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonresources.R
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.helpcenter.launchHelpCenterForArloDevice
import com.lansalor.helpcenter.ui.UiType
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration

/**
 * The keypad screens read the keypad's unique ID from their arguments. The help center
 * configuration comes from the presenter rather than the module provider.
 */
class SettingsSecurityKeypadRouter(
    navigator: SettingsRouter.Navigator,
    device: KeypadInfo,
    private val helpCenterConfiguration: HelpCenterWebExtensionConfiguration
) : SettingsDeviceRouter<KeypadInfo>(navigator, device) {

    fun toConnectedToSettings() = toKeypadScreen(SettingsSecurityKeypadConnectedToFragment::class.java)

    fun toAudioSettings() = toKeypadScreen(SettingsSecurityKeypadAudioFragment::class.java)

    /**
     * Reads the user id from getUserInfo(), so it needs a signed-in user.
     */
    fun toHelpCenter() {
        // Passes the injected configuration, the access token read at call time, the keypad's
        // model id, and an empty device id when the keypad has none.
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
     * Each call builds a new bundle with only the unique ID, so a screen opened here gets no other
     * arguments. The key is the same literal the siren, sensor and hub routers use.
     */
    private fun toKeypadScreen(klass: Class<out Fragment>) {
        val bundle = Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        }
        startFragment(SupportFragmentKlassBundle(bundle, klass))
    }
}

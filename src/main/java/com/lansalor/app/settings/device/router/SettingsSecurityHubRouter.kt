/*
 * Routes from the security hub's settings to its sub-screens, either as fragments started with an
 * argument bundle or as the setup activity fast-forwarded to a named flow. Four plain screens
 * share toHubScreen, which puts the hub's unique ID in their arguments. The PIN and pass screens
 * instead build their arguments with their own createArguments from ids the caller supplies. The
 * help center is launched with the configuration from the app-wide module provider.
 */
package com.lansalor.app.settings.device.router

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.lansalor.app.settings.audio.hub.SettingsSecurityHubAudioFragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.security.hub.main.SettingsSecurityHubConnectedToFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.nfc.SettingsGooglePassDetailsFragment
import com.lansalor.app.settings.securitypin.ui.detials.SettingsSecurityPinDetailsFragment
import com.lansalor.app.settings.sensor.motion.ui.SettingsProfileMotionFragment
import com.lansalor.app.settings.sensor.smokeco.ui.SettingsSensorSmokeCoFragment
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonresources.R
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.helpcenter.launchHelpCenterForArloDevice
import com.lansalor.helpcenter.ui.UiType

/**
 * The hub screens read the hub's unique ID from their arguments. The motion and smoke screens are
 * the sensor screens, which also accept a hub.
 */
class SettingsSecurityHubRouter(
    navigator: SettingsRouter.Navigator,
    device: SecurityHub
) : SettingsDeviceRouter<SecurityHub>(navigator, device) {

    fun toConnectedToSettings() = toHubScreen(SettingsSecurityHubConnectedToFragment::class.java)

    fun toAudioSettings() = toHubScreen(SettingsSecurityHubAudioFragment::class.java)

    fun toMotionScreen() = toHubScreen(SettingsProfileMotionFragment::class.java)

    fun toSmokeScreen() = toHubScreen(SettingsSensorSmokeCoFragment::class.java)

    /**
     * Reads the user id from getUserInfo(), so it needs a signed-in user.
     */
    fun toSupport() {
        // Reads the access token at call time and passes the hub's model id, along with an empty
        // device id when the hub has none.
        launchHelpCenterForArloDevice(
            context,
            AppSingleton.getInstance().moduleProvider.helpCenterModule.configuration,
            CommonAccountManager.getInstance().accessToken,
            CommonAccountManager.getInstance().userInfo.id,
            context.getString(R.string.help_center_unavailable_error),
            device.deviceId.orEmpty(),
            device.modelId,
            UiType.UX4
        )
    }

    /**
     * No location is given here; the PIN screen works from the hub id.
     */
    fun toSecurityPinDetails(hubId: String) {
        // The hub id here comes from the caller, not from this router's device.
        startFragment(
            SupportFragmentKlassBundle(
                SettingsSecurityPinDetailsFragment.createArguments(null, hubId),
                SettingsSecurityPinDetailsFragment::class.java
            )
        )
    }

    /**
     * The NFC setup flow looks the hub up by its unique ID.
     */
    fun toSelectNFCDeviceType(hubId: String) {
        // The setup activity receives the hub's unique ID in its extras, under the same key that
        // toHubScreen uses for fragment arguments.
        startActivity(
            SetupActivity.fastForward(
                FastForward.NFC_SETUP,
                context,
                bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId)
            )
        )
    }

    /**
     * Both ids come from the caller and are packed by the detail fragment's own createArguments.
     */
    fun toGooglePassDetails(hubId: String, passId: String) {
        startFragment(
            SupportFragmentKlassBundle(
                SettingsGooglePassDetailsFragment.createArguments(hubId, passId),
                SettingsGooglePassDetailsFragment::class.java
            )
        )
    }

    /**
     * Same fast-forward launch as the NFC route, pointed at the hub's APN change flow.
     */
    fun toSecurityHubAPNSetupFlow() {
        startActivity(
            SetupActivity.fastForward(
                FastForward.SECURITY_HUB_BACKUP_BOX_APN_CHANGE_APN,
                context,
                bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId)
            )
        )
    }

    /**
     * Each call builds a new bundle holding only the unique ID. The key literal is the one the
     * fast-forward routes in this file also use.
     */
    private fun toHubScreen(klass: Class<out Fragment>) {
        val bundle = Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        }
        startFragment(SupportFragmentKlassBundle(bundle, klass))
    }
}

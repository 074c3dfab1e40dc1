/*
 * Navigation helper for a camera's connected-to settings. Each method builds a Bundle keyed by the
 * device's id, then either pushes a settings fragment through startFragment or launches
 * SetupActivity at a fast-forwarded step. The two multimode setups request a result and go to the
 * devices screen only when RESULT_SUCCESSFUL comes back true. The RF setup flow is started without
 * waiting for a result.
 */
package com.lansalor.app.settings.connectedto

import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.lte.SettingsConnectedToLteFragment
import com.lansalor.app.settings.connectedto.wifi.multi.SettingsConnectedMultipleWifiFragment
import com.lansalor.app.settings.connectedto.wifi.multi.SettingsConnectedToArloRFFragment
import com.lansalor.app.settings.connectedto.wifi.SettingsConnectedToWiFiFragment
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.camera.pro5.wifi5g.UserOnboardingState
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.devices.camera.CameraInfo

class SettingsCameraConnectedToRouter(navigator: SettingsRouter.Navigator, val cameraInfo: CameraInfo) :
    SettingsDeviceRouter<CameraInfo>(navigator, cameraInfo) {

    fun toLteSettingsFragment() {
        SupportFragmentKlassBundle(
            bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId),
            SettingsConnectedToLteFragment::class.java
        ).also {
            startFragment(it)
        }
    }

    fun toMultiModeLteSetup() {
        // SHOULD_RETURN_RESULT asks the setup flow for a result, which the callback below reads.
        val bundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to device.uniqueId,
            SetupActivity.SHOULD_RETURN_RESULT to true
        )
        SetupActivity.fastForward(FastForward.MULTIMODE_LTE, context, bundle).also {
            // A missing or false RESULT_SUCCESSFUL leaves the user on the current screen.
            navigator.startActivityForResult(it) { result ->
                if (result.getBoolean(SetupActivity.RESULT_SUCCESSFUL, false)) {
                    toDevices()
                }
            }
        }
    }

    /**
     * Picks the multi-network screen only when the capabilities report 5 GHz support. Missing
     * capabilities or connectivity data fall back to the single Wi-Fi screen.
     */
    fun toWifiSettingsFragment() {
        (cameraInfo.getDeviceCapabilities()?.connectivity?.is5GhzSupported ?: false).let {
            return@let if (it) {
                toMultipleWifiNetworkSetupFragment()
            } else {
                toWifiSetupFragment()
            }
        }
    }

    private fun toWifiSetupFragment() {
        SupportFragmentKlassBundle(
            bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId),
            SettingsConnectedToWiFiFragment::class.java
        ).also {
            startFragment(it)
        }
    }

    private fun toMultipleWifiNetworkSetupFragment() {
        SupportFragmentKlassBundle(
            bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId),
            SettingsConnectedMultipleWifiFragment::class.java
        ).also {
            startFragment(it)
        }
    }

    fun toMultiModeWifiSetup() {
        val bundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to device.uniqueId,
            SetupActivity.SHOULD_RETURN_RESULT to true
        )
        // Same result handling as toMultiModeLteSetup, but fast-forwarding to the multimode Wi-Fi
        // step.
        SetupActivity.fastForward(FastForward.MULTIMODE_WIFI, context, bundle).also {
            navigator.startActivityForResult(it) { result ->
                if (result.getBoolean(SetupActivity.RESULT_SUCCESSFUL, false)) {
                    toDevices()
                }
            }
        }
    }

    fun toArloRFConnectionFragment() {
        SupportFragmentKlassBundle(
            bundleOf("com.lansalor.app.UNIQUE_ID" to device.uniqueId),
            SettingsConnectedToArloRFFragment::class.java
        ).also {
            startFragment(it)
        }
    }

    /**
     * Unlike the other methods, this keys the bundle by deviceId rather than uniqueId and passes
     * SET_UP_ARLO_RF as the onboarding state to the WIFI_5GHZ_SETUP fast-forward. No result is
     * requested.
     */
    fun toArloRFSetupFlow() {
        // The capacity of 2 matches the two entries put below.
        val bundle = Bundle(2).also {
            it.putString("com.lansalor.app.CAMERA_ID", device.deviceId)
            it.putSerializable(
                "com.lansalor.app.USER_ONBOARD_STATE",
                UserOnboardingState.SET_UP_ARLO_RF,
            )
        }
        SetupActivity.fastForward(FastForward.WIFI_5GHZ_SETUP, context, bundle).also {
            navigator.startActivity(it)
        }
    }
}

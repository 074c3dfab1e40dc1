/*
 * Turns each sensor settings row into a fragment launch: all eight screen routes hand their
 * fragment class to toSensorScreen, which supplies the sensor's unique ID as the only argument.
 * toHelpCenter instead opens the help center, fetching its configuration from the app-wide module
 * provider.
 */
package com.lansalor.app.settings.device.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.connectedto.sensor.SettingsSensorConnectedToFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.sensor.access.ui.SettingsSensorAccessFragment
import com.lansalor.app.settings.sensor.audio.ui.SettingsSensorAudioFragment
import com.lansalor.app.settings.sensor.light.ui.SettingsSensorAmbientLightFragment
import com.lansalor.app.settings.sensor.motion.ui.SettingsProfileMotionFragment
import com.lansalor.app.settings.sensor.smokeco.ui.SettingsSensorSmokeCoFragment
import com.lansalor.app.settings.sensor.temperature.ui.SettingsSensorAmbientTempFragment
import com.lansalor.app.settings.sensor.water.ui.SettingsSensorWaterLeakFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.commonresources.R
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.helpcenter.launchHelpCenterForArloDevice
import com.lansalor.helpcenter.ui.UiType

/**
 * Every sensor settings screen reads the sensor's unique ID from its arguments, under the same
 * key the other device routes use.
 */
class SettingsSensorRouter(
    navigator: SettingsRouter.Navigator,
    device: SensorInfo
) : SettingsDeviceRouter<SensorInfo>(navigator, device) {

    fun toConnectedToSettings() = toSensorScreen(SettingsSensorConnectedToFragment::class.java)

    fun toAudioSettings() = toSensorScreen(SettingsSensorAudioFragment::class.java)

    fun toAccessSettings() = toSensorScreen(SettingsSensorAccessFragment::class.java)

    /**
     * This is the same motion fragment the hub router opens. The bundle here carries the sensor's
     * id instead of the hub's.
     */
    fun toMotionSettings() = toSensorScreen(SettingsProfileMotionFragment::class.java)

    fun toAmbientTempSettings() = toSensorScreen(SettingsSensorAmbientTempFragment::class.java)

    fun toAmbientLightSettings() = toSensorScreen(SettingsSensorAmbientLightFragment::class.java)

    /**
     * This fragment is also shared with the hub router, as its smoke screen.
     */
    fun toSmokeCoSettings() = toSensorScreen(SettingsSensorSmokeCoFragment::class.java)

    fun toWaterLeakSettings() = toSensorScreen(SettingsSensorWaterLeakFragment::class.java)

    /**
     * Opens the web help center for this sensor, like the light's route. It reads the user id
     * from getUserInfo(), so it needs a signed-in user.
     */
    fun toHelpCenter() {
        // The configuration is fetched on each call, whereas the keypad and siren routers take it
        // in their constructor. An absent device id becomes an empty string.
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
     * Each call builds a new bundle, so no arguments carry over between screens opened from the
     * same router.
     */
    private fun toSensorScreen(klass: Class<out Fragment>) {
        val bundle = Bundle().apply {
            putString("com.lansalor.app.UNIQUE_ID", device.uniqueId)
        }
        startFragment(SupportFragmentKlassBundle(bundle, klass))
    }
}

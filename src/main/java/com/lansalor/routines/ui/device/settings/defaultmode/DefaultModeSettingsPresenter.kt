/*
 * Backs the default-mode automation settings screen for one device. Each time the view becomes
 * visible it loads the device's stored settings into `deviceSettings` and fetches the supported
 * sensor settings, action settings, tests and triggers, then hands them all to the view. A sensor
 * or action change from the view is merged into the list for its key, saved as a copied
 * `AutomationSettings`, and followed by a full reload. The change handlers read `deviceSettings`,
 * so they depend on an earlier successful load.
 */
package com.lansalor.routines.ui.device.settings.defaultmode

import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceTriggersInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedAutomationTestsInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceSensorSettingsInteractor
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.device.settings.interactor.UpdateDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class DefaultModeSettingsPresenter(
    private val deviceId: DeviceId,
    private val deviceAutomationSettingsRepository: DeviceAutomationSettingsRepository,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val getDeviceByDeviceIdInteractor: GetDeviceByDeviceIdInteractor,
    private val getSupportedDeviceTriggersInteractor: GetSupportedDeviceTriggersInteractor
) : DefaultModeSettingsContract.Presenter() {

    /**
     * Assigned only in `updateView`; reading it in a change handler before the first load has
     * completed throws `UninitializedPropertyAccessException`.
     */
    private lateinit var deviceSettings: AutomationSettings

    override fun bind(view: DefaultModeSettingsContract.View) {
        super.bind(view)
        // Registering the presenter as listener is how view events reach the `on...` callbacks
        // below.
        view.setActionListener(this)
    }

    override fun unbind() {
        // The listener is cleared before `super.unbind()`, while `view` is still set, so the view
        // keeps no reference back to the presenter.
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        // Settings are reloaded on every visibility change, not only on the first bind.
        updateView()
    }

    override fun onSensorSettingChanged(configurationKey: SettingsConfigurable, sensorSetting: SensorSetting<*>) {
        // Keys that are not a `SensorType` are ignored, so nothing is saved for them.
        if (configurationKey is SensorType) {
            updateSensorSettings(
                sensorType = configurationKey,
                sensorSetting = updateSetting(
                    settings = deviceSettings.sensorSettings[configurationKey] ?: emptyList(),
                    newSetting = sensorSetting,
                )
            )
        }
    }

    override fun onActionSettingChanged(configurationKey: SettingsConfigurable, actionSetting: ActionSetting<*>) {
        if (configurationKey is DeviceActionType) {
            updateActionSettings(
                actionType = configurationKey,
                actionSettings = updateSetting(
                    settings = deviceSettings.actionsSettings[configurationKey] ?: emptyList(),
                    newSetting = actionSetting,
                )
            )
        }
    }

    /**
     * Replaces the setting whose runtime class equals the new one's, or appends it if none
     * matches; the input list itself is left unchanged. Example: `[A1, B1]` with `A2` gives `[A2,
     * B1]`, and with `C1` gives `[A1, B1, C1]`. Only the first setting of a matching class is
     * replaced.
     */
    private fun <SettingType: Setting<*>> updateSetting(
        settings: List<SettingType>,
        newSetting: SettingType
    ): List<SettingType> =
        settings
            .toMutableList()
            .also { mutableSettings ->
                val index = settings.indexOfFirst { it.javaClass  == newSetting.javaClass }
                if (index >= 0) {
                    mutableSettings[index] = newSetting
                } else {
                    mutableSettings.add(newSetting)
                }
            }

    override fun onMotionDetectionTest() {
        presenterScope.launch {
            // A failed lookup becomes null, so the screen just does not navigate and shows no
            // error.
            val devices = runCatching { getDeviceByDeviceIdInteractor.invoke(deviceId) }.getOrNull()
            devices?.let { view?.router?.toMotionDetectionTest(devices.uniqueId) }
        }
    }

    override fun onEditColorMode() {
        view?.router?.toLightColorSettings(deviceId)
    }

    private fun updateView() {
        presenterScope.launch {
            view?.startLoading()
            try {
                // The stored settings load first and alone; if this throws, none of the capability
                // lookups start and control goes to the catch.
                deviceSettings = GetDeviceAutomationSettingsInteractor(
                    deviceId = deviceId,
                    repository = deviceAutomationSettingsRepository
                ).invoke()
                // The three capability lookups run concurrently as children of the same launch,
                // while the triggers are fetched in this coroutine.
                val supportedActionSettings = async {
                    GetSupportedDeviceActionsSettingsInteractor(
                        deviceCapabilitiesProvider = deviceCapabilitiesProvider
                    ).invoke(deviceId)
                }
                val supportedSensorSettings = async {
                    GetSupportedDeviceSensorSettingsInteractor(
                        deviceId = deviceId,
                        deviceCapabilitiesProvider = deviceCapabilitiesProvider
                    ).invoke()
                }
                val supportedTests = async {
                    GetSupportedAutomationTestsInteractor(
                        deviceId = deviceId,
                        deviceCapabilitiesProvider = deviceCapabilitiesProvider
                    ).invoke()
                }
                val supportedTriggers = getSupportedDeviceTriggersInteractor.invoke()
                // The view gets all five values in one call, only after every `await` has
                // returned.
                view?.setDeviceSettings(
                    supportedAutomationSensorSettings = supportedSensorSettings.await(),
                    supportedAutomationActionSettings = supportedActionSettings.await(),
                    deviceSettings = deviceSettings,
                    supportedAutomationTests = supportedTests.await(),
                    supportedDeviceTriggers = supportedTriggers,
                )
            } catch (error: Throwable) {
                ArloLog.e(this.getTAG(), "Error while refreshing the view", error)
            }
            // Because the catch absorbs every `Throwable`, loading stops whether the refresh
            // succeeded or failed.
            view?.stopLoading()
        }
    }

    private fun updateDeviceSettings(newDeviceSettings: AutomationSettings) {
        presenterScope.launch {
            view?.startLoading()
            try {
                UpdateDeviceAutomationSettingsInteractor(
                    deviceId = deviceId.value,
                    settings = newDeviceSettings,
                    repository = deviceAutomationSettingsRepository
                ).invoke()
                // The reload starts its own coroutine with its own loading indicator, so
                // `deviceSettings` picks up the saved values from the repository rather than being
                // set locally.
                updateView()
            } catch (error: Throwable) {
                // A failed save is only logged; the view keeps showing the old settings because no
                // reload happens.
                ArloLog.e(this.getTAG(), "Error while updating settings of $deviceId", error)
            }
            view?.stopLoading()
        }
    }

    private fun updateSensorSettings(
        sensorType: SensorType,
        sensorSetting: List<SensorSetting<*>>
    ) {
        // The new map copies every existing sensor entry and then overrides only `sensorType`, so
        // the other sensors' settings are saved unchanged. `deviceSettings` itself is not modified
        // here.
        updateDeviceSettings(
            newDeviceSettings = this.deviceSettings.copy(
                sensorSettings = buildMap<SensorType, List<SensorSetting<*>>> {
                    putAll(this@DefaultModeSettingsPresenter.deviceSettings.sensorSettings)
                    this[sensorType] = sensorSetting
                }
            )
        )
    }

    private fun updateActionSettings(
        actionType: DeviceActionType,
        actionSettings: List<ActionSetting<*>>
    ) {
        // Same merge as for sensors: all action entries are copied, and only `actionType` is
        // replaced before saving.
        updateDeviceSettings(
            newDeviceSettings = this.deviceSettings.copy(
                actionsSettings = buildMap<DeviceActionType, List<ActionSetting<*>>> {
                    putAll(this@DefaultModeSettingsPresenter.deviceSettings.actionsSettings)
                    this[actionType] = actionSettings
                }
            )
        )
    }
}

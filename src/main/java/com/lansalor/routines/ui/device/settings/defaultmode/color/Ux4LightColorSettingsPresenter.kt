/*
 * Shows and edits the colour settings of one device's LightOn action. The supported colour options
 * come from the supported-actions interactor, and the current colour mode is the saved LightOn
 * setting, or the options' default when none is saved; both go to the view together. Each user
 * action builds a new ColorMode, usually by copying the current one, and writes it back through
 * the update interactor. The view is refreshed when it becomes visible and again on every
 * settings-update event. When the view hides, running children of presenterScope are cancelled.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.UpdateDeviceAutomationSettingInteractor
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsUpdateEventsInteractor
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

internal class Ux4LightColorSettingsPresenter(
    private val deviceId: String,
    private val getDeviceAutomationSettingsInteractor: GetDeviceAutomationSettingsInteractor,
    private val getSupportedDeviceActionsSettingsInteractor: GetSupportedDeviceActionsSettingsInteractor,
    private val updateDeviceAutomationSettingInteractor: UpdateDeviceAutomationSettingInteractor,
    private val getDeviceAutomationSettingsUpdateEventsInteractor: GetDeviceAutomationSettingsUpdateEventsInteractor,
    private val colorOptionToColorModeAdapter: DefaultCapabilitiesColorOptionToColorModeAdapter,
) : Ux4LightColorSettingsContract.Presenter() {

    /**
     * The base bind runs first, then the presenter registers itself so view events reach the
     * handlers below.
     */
    override fun bind(view: Ux4LightColorSettingsContract.View) {
        super.bind(view)

        view.setActionListener(this)
    }

    override fun unbind() {
        // The listener is cleared before the base unbind, so the view stops holding this
        // presenter.
        view?.setActionListener(null)

        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()

        // The first render comes before the update subscription. Each time the view becomes
        // visible, both are started again.
        refreshView()
        subscribeForUpdates()
    }

    override fun onViewInvisible() {
        super.onViewInvisible()

        // cancelChildren stops running jobs but leaves presenterScope active, so later launch
        // calls in refreshView still start.
        presenterScope.coroutineContext.cancelChildren()
    }

    private fun refreshView() {
        presenterScope.launch {
            // A device with no LightOn colour settings leaves the view untouched.
            val colorSettings = colorAutomationSettings ?: return@launch
            val currentColorMode = getCurrentColorMode(colorSettings)
            // The options and the resolved mode are passed together so the view can mark the
            // current choice among the options.
            view?.setLightColorSettings(colorSettings, currentColorMode)
        }
    }

    /**
     * Switching mode writes that mode's default values, not the colours currently shown. For
     * example, choosing Multi stores defaultColor1..3 and cycle.default. On failure the error is
     * shown and the view is re-rendered from stored data, which undoes the optimistic selection.
     */
    override fun onColorModeChanged(selectedColorMode: ColorModeItem.ColorMode) {
        val colorSettings = colorAutomationSettings ?: return
        executeWithProgress(
            {
                val colorMode =
                    when (selectedColorMode) {
                        ColorModeItem.ColorMode.White -> colorSettings.options
                            .getColorOption<LightOnAutomationSettings.ColorOption.WhiteColor>()
                            .run { LightColorModeSetting.ColorMode.White(default) }

                        ColorModeItem.ColorMode.Single -> colorSettings.options
                            .getColorOption<LightOnAutomationSettings.ColorOption.SingleColor>()
                            .run { LightColorModeSetting.ColorMode.SingleColor(default) }

                        ColorModeItem.ColorMode.Multi -> colorSettings.options
                            .getColorOption<LightOnAutomationSettings.ColorOption.MultiColor>()
                            .run {
                                LightColorModeSetting.ColorMode.MultiColor(
                                    color1 = defaultColor1,
                                    color2 = defaultColor2,
                                    color3 = defaultColor3,
                                    cycle = cycle.default,
                                )
                            }
                    }
                updateDeviceAutomationSettingInteractor(
                    deviceId = deviceId,
                    configurationKey = DeviceActionType.LightOn,
                    setting = LightColorModeSetting(
                        value = colorMode,
                    )
                )
            },
            {
                view?.showErrorMessage()
                refreshView()
            }
        )
    }

    /**
     * first() throws NoSuchElementException when the list holds no option of type T. Any extra
     * options of that type after the first are ignored.
     */
    private inline fun <reified T : LightOnAutomationSettings.ColorOption> List<LightOnAutomationSettings.ColorOption>.getColorOption() =
        this.filterIsInstance<T>().first()


    override fun onBeamWidthChanged(pattern: LightColorModeSetting.ColorMode.White.Pattern) {
        val colorSettings = colorAutomationSettings ?: return
        executeWithProgress(
            {
                // This handler assumes the current mode is White; the cast throws for any other
                // mode. Only the pattern changes, and the rest of the White mode is kept.
                val currentColorMode = getCurrentColorMode(colorSettings) as ColorMode.White
                updateDeviceAutomationSettingInteractor(
                    deviceId = deviceId,
                    configurationKey = DeviceActionType.LightOn,
                    setting = LightColorModeSetting(
                        value = currentColorMode.copy(pattern = pattern),
                    )
                )
            },
            {
                view?.showErrorMessage()
                refreshView()
            }
        )
    }

    /**
     * Opens the colour picker on the stored colour for the tapped slot. The slot index is passed
     * along so the chosen colour can be matched to that slot later.
     */
    override fun onColorAction(colorIndex: ColorIndex) {
        val colorSettings = colorAutomationSettings ?: return
        execute {
            val color = when (colorIndex) {
                // The mode is looked up again on each tap rather than cached, so the colour shown
                // reflects the latest saved setting.
                ColorIndex.SingleColor -> (getCurrentColorMode(colorSettings) as ColorMode.SingleColor).color
                ColorIndex.MultiColor1 -> (getCurrentColorMode(colorSettings) as ColorMode.MultiColor).color1
                ColorIndex.MultiColor2 -> (getCurrentColorMode(colorSettings) as ColorMode.MultiColor).color2
                ColorIndex.MultiColor3 -> (getCurrentColorMode(colorSettings) as ColorMode.MultiColor).color3
            }
            view?.router?.toColorPicker(color.value, colorIndex)
        }
    }

    /**
     * Only the addressed slot is replaced. For example, MultiColor2 with a new colour keeps
     * color1, color3 and cycle as they are. Unlike the other handlers, no failure callback is
     * passed here.
     */
    override fun onColorChanged(color: Int, colorIndex: ColorIndex) {
        val colorSettings = colorAutomationSettings ?: return
        executeWithProgress(
            {
                val colorMode = when (colorIndex) {
                    ColorIndex.SingleColor -> {
                        (getCurrentColorMode(colorSettings) as ColorMode.SingleColor).copy(
                            color = ColorMode.Color(color)
                        )
                    }

                    ColorIndex.MultiColor1 -> {
                        (getCurrentColorMode(colorSettings) as ColorMode.MultiColor).copy(
                            color1 = ColorMode.Color(color)
                        )
                    }

                    ColorIndex.MultiColor2 -> {
                        (getCurrentColorMode(colorSettings) as ColorMode.MultiColor).copy(
                            color2 = ColorMode.Color(color)
                        )
                    }

                    ColorIndex.MultiColor3 -> {
                        (getCurrentColorMode(colorSettings) as ColorMode.MultiColor).copy(
                            color3 = ColorMode.Color(color)
                        )
                    }
                }
                updateDeviceAutomationSettingInteractor(
                    deviceId = deviceId,
                    configurationKey = DeviceActionType.LightOn,
                    setting = LightColorModeSetting(
                        value = colorMode,
                    )
                )
            },
        )
    }

    /**
     * The current mode must be MultiColor. Only cycle is replaced, and all three colours are kept.
     */
    override fun onCycleRateChanged(cycleRate: Int) {
        val colorSettings = colorAutomationSettings ?: return
        executeWithProgress(
            {
                val currentColorMode = getCurrentColorMode(colorSettings) as ColorMode.MultiColor
                updateDeviceAutomationSettingInteractor(
                    deviceId = deviceId,
                    configurationKey = DeviceActionType.LightOn,
                    setting = LightColorModeSetting(
                        value = currentColorMode.copy(cycle = cycleRate),
                    )
                )
            },
            {
                view?.showErrorMessage()
                refreshView()
            }
        )
    }

    /**
     * This is a computed property, so every read queries the interactor again. It is null when
     * LightOn is missing or its settings are not LightOnAutomationSettings.
     */
    private val colorAutomationSettings: LightOnAutomationSettings.ColorSettings?
        get() = (getSupportedDeviceActionsSettingsInteractor(DeviceId(deviceId))[DeviceActionType.LightOn] as? LightOnAutomationSettings)?.color

    /**
     * A saved LightColorModeSetting takes precedence. Otherwise the adapter converts the colour
     * settings' default option into a ColorMode, so a device that was never configured still shows
     * a mode.
     */
    private suspend fun getCurrentColorMode(lightColorSettings: LightOnAutomationSettings.ColorSettings): ColorMode =
        getDeviceAutomationSettingsInteractor().getPreviousActionSetting<LightColorModeSetting>(
            DeviceActionType.LightOn
        )?.value ?: colorOptionToColorModeAdapter.convert(lightColorSettings.default)

    private fun subscribeForUpdates() {
        execute {
            // Event contents are ignored; every event simply triggers a full re-read through
            // refreshView.
            getDeviceAutomationSettingsUpdateEventsInteractor().collect {
                refreshView()
            }
        }
    }

    // Matches on the exact setting class, not on subclasses.
    private inline fun <reified T : Setting<*>> AutomationSettings.getPreviousActionSetting(
        deviceActionType: DeviceActionType,
    ): T? {
        // Returns the first setting of the exact class saved for the action type. It returns null
        // when the action type has no settings or none of them match.
        return actionsSettings[deviceActionType]?.firstOrNull { it::class.java == T::class.java } as? T
    }
}

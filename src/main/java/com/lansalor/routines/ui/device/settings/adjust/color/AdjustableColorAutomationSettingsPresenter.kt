/*
 * Presenter for editing the light color part of a device automation action. It keeps one
 * LightColorModeSetting, seeded from the action or from the device default, and replaces it with a
 * new value on every user edit. Each replacement goes through updateLightColorSetting, which
 * redraws the view; Done hands back the current value and Cancel closes without it. Color
 * capabilities are fetched again from the interactor on every call instead of being cached, and
 * they throw when the device has none. The view's action listener is set in bind and cleared in
 * unbind, so callbacks arrive only while the presenter is bound.
 */
package com.lansalor.routines.ui.device.settings.adjust.color

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorOption
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class AdjustableColorAutomationSettingsPresenter @AssistedInject constructor(
    @Assisted(DEVICE_ID) private val deviceId: String,
    @Assisted(ACTION) action: ChangeDeviceAutomationSettingsAction,
    defaultColorModeAdapter: DefaultCapabilitiesColorOptionToColorModeAdapter,
    private val getSupportedDeviceActionsSettingsInteractor: GetSupportedDeviceActionsSettingsInteractor
) : AdjustableColorAutomationSettingsContract.Presenter() {

    /**
     * Only mutable state. It is always replaced with a new LightColorModeSetting and never changed
     * in place, so the view and the Done result always see a whole value.
     */
    private var colorSetting: LightColorModeSetting

    init {
        colorSetting = action.changes
            .firstOrNull {
                // Takes the first change that is keyed LightOn and whose setting class is exactly
                // LightColorModeSetting; a subclass would not match the javaClass test. If none
                // matches, the device default is converted instead, and that call throws from the
                // constructor when the device has no color settings.
                it.configurationKey == DeviceActionType.LightOn &&
                        it.setting.javaClass == LightColorModeSetting::class.java
            }
            ?.setting as? LightColorModeSetting
            ?: LightColorModeSetting(defaultColorModeAdapter.convert(getColorAutomationSettings().default))
    }

    override fun bind(view: AdjustableColorAutomationSettingsContract.View) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        refreshView()
    }

    private fun refreshView() {
        // A failure to load the settings, or a view error, is logged here instead of crashing the
        // visibility callback.
        runCatching {
            val colorAutomationSettings = getColorAutomationSettings()
            val colorMode = colorSetting.value
            view?.setLightColorSettings(
                colorAutomationSettings,
                colorMode
            )
        }.onFailure {
            ArloLog.e(TAG, "Error while refreshing view", it)
        }
    }

    /**
     * Switching modes drops the colors the user picked. The new mode takes the defaults of the
     * matching ColorOption. For Multi, that means the three default colors plus the cycle default.
     * No runCatching is used here, so a missing option type throws from getColorOption.
     */
    override fun onColorModeChanged(selectedColorMode: ColorModeItem.ColorMode) {
        getColorAutomationSettings().let { settings ->
            updateLightColorSetting(
                LightColorModeSetting(
                    when (selectedColorMode) {
                        ColorModeItem.ColorMode.White -> {
                            LightColorModeSetting.ColorMode.White(
                                getColorOption<ColorOption.WhiteColor>(settings.options).default
                            )
                        }
                        ColorModeItem.ColorMode.Single -> {
                            LightColorModeSetting.ColorMode.SingleColor(
                                getColorOption<ColorOption.SingleColor>(settings.options).default
                            )
                        }
                        ColorModeItem.ColorMode.Multi -> {
                            getColorOption<ColorOption.MultiColor>(settings.options).let { colOption ->
                                LightColorModeSetting.ColorMode.MultiColor(
                                    colOption.defaultColor1,
                                    colOption.defaultColor2,
                                    colOption.defaultColor3,
                                    colOption.cycle.default
                                )
                            }

                        }
                    }
                )
            )
        }
    }

    /**
     * Every edit path ends here, so the stored value and the view stay in step.
     */
    private fun updateLightColorSetting(setting: LightColorModeSetting) {
        colorSetting = setting
        refreshView()
    }

    /**
     * Only valid while White mode is current. Any other mode makes the cast throw. Only the
     * pattern changes, through the data-class copy.
     */
    override fun onBeamWidthChanged(pattern: LightColorModeSetting.ColorMode.White.Pattern) {
        getColorAutomationSettings().let { settings ->
            colorSetting.value.let { colorMode ->
                updateLightColorSetting(LightColorModeSetting((colorMode as LightColorModeSetting.ColorMode.White).copy(pattern = pattern)))
            }
        }
    }

    /**
     * Reads the color held in the slot named by colorIndex and opens the picker with its Int value
     * and the same index. The cast must match the current mode: SingleColor needs single mode, and
     * the three Multi indexes need multi mode. Without a view or router, nothing happens.
     */
    override fun onColorAction(colorIndex: ColorIndex) {
        getColorAutomationSettings().let { settings ->
            val currentColor = when (colorIndex) {
                ColorIndex.SingleColor -> {
                    (colorSetting.value as LightColorModeSetting.ColorMode.SingleColor).color
                }
                ColorIndex.MultiColor1 -> {
                    (colorSetting.value as LightColorModeSetting.ColorMode.MultiColor).color1
                }
                ColorIndex.MultiColor2 -> {
                    (colorSetting.value as LightColorModeSetting.ColorMode.MultiColor).color2
                }
                ColorIndex.MultiColor3 -> {
                    (colorSetting.value as LightColorModeSetting.ColorMode.MultiColor).color3
                }
            }

            view?.getRouter()?.toColorPicker(currentColor.value, colorIndex)
        }
    }

    /**
     * Only valid in MultiColor mode. The three colors are kept and only cycle is replaced with the
     * given rate.
     */
    override fun onCycleRateChanged(cycleRate: Int) {
        getColorAutomationSettings().let { settings ->
            colorSetting.value.let { colorMode ->
                updateLightColorSetting(LightColorModeSetting((colorMode as LightColorModeSetting.ColorMode.MultiColor).copy(cycle = cycleRate)))
            }
        }
    }

    /**
     * Wraps the Int in a Color and writes it only to the slot named by colorIndex. For example,
     * MultiColor2 replaces color2 and leaves color1, color3 and cycle as they were. The mode cast
     * rules are the same as in onColorAction.
     */
    override fun onColorChanged(color: Int, colorIndex: ColorIndex) {
        getColorAutomationSettings().let { settings ->
            updateLightColorSetting(
                LightColorModeSetting(
                    when (colorIndex) {
                        ColorIndex.SingleColor -> {
                            (colorSetting.value as LightColorModeSetting.ColorMode.SingleColor).copy(
                                color = LightColorModeSetting.ColorMode.Color(
                                    value = color
                                )
                            )

                        }
                        ColorIndex.MultiColor1 -> {
                            (colorSetting.value as LightColorModeSetting.ColorMode.MultiColor).copy(
                                color1 = LightColorModeSetting.ColorMode.Color(
                                    value = color
                                )
                            )
                        }
                        ColorIndex.MultiColor2 -> {
                            (colorSetting.value as LightColorModeSetting.ColorMode.MultiColor).copy(
                                color2 = LightColorModeSetting.ColorMode.Color(
                                    value = color
                                )
                            )
                        }
                        ColorIndex.MultiColor3 -> {
                            (colorSetting.value as LightColorModeSetting.ColorMode.MultiColor).copy(
                                color3 = LightColorModeSetting.ColorMode.Color(
                                    value = color
                                )
                            )
                        }
                    }
                )
            )
        }
    }

    override fun onCancel() {
        view?.finish()
    }

    /**
     * Returns whichever value is current, either the seeded setting or the latest edit.
     */
    override fun onDone() {
        view?.finishWithResult(
            colorSetting
        )
    }

    /**
     * Looks up the LightOn entry in the map for this device, safe-casts it to
     * LightOnAutomationSettings and takes its color part. A missing entry, a wrong type or a null
     * color all end in error(), which throws IllegalStateException.
     */
    private fun getColorAutomationSettings() =
        (getSupportedDeviceActionsSettingsInteractor.invoke(DeviceId(deviceId))[DeviceActionType.LightOn] as? LightOnAutomationSettings)?.color
            ?: error("Color settings wasn't found")

    private companion object {
        @Deprecated(
            "Use ACTION",
            replaceWith = ReplaceWith("AdjustableColorSettingsFragment.ACTION_CHANGE_AUTO_ACTION")
        )
        const val ACTION = "action"

        @Deprecated(
            "Use DEVICE_ID",
            replaceWith = ReplaceWith("AdjustableColorSettingsFragment.DEVICE_ID")
        )
        const val DEVICE_ID = "deviceId"
    }

    /**
     * Dagger generates the implementation. Callers pass only the device id and the action, and the
     * adapter and interactor are injected.
     */
    @AssistedFactory
    interface AdjustableColorSettingsPresenterFactory {
        fun create(
            @Assisted(DEVICE_ID) deviceId: String,
            @Assisted(ACTION) action: ChangeDeviceAutomationSettingsAction
        ): AdjustableColorAutomationSettingsPresenter
    }

    /**
     * Returns the first option of type T. first() throws NoSuchElementException when the list
     * holds no option of that type.
     */
    private inline fun <reified T : ColorOption> getColorOption(options: List<ColorOption>) =
        options
            .filterIsInstance<T>()
            .first()
}

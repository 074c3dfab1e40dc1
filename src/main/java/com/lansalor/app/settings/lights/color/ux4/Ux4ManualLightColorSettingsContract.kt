package com.lansalor.app.settings.lights.color.ux4

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.lights.LightInfo
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem

/**
 * Manual light colour settings: colour mode, beam width, colours and cycle rate of a light.
 */
interface Ux4ManualLightColorSettingsContract {

    abstract class Presenter : SettingsPresenter<View>(), ActionListener

    interface View : SettingsView {
        fun setActionListener(actionListener: ActionListener?)

        fun setLightColorSettings(lightColorSettings: DeviceCapabilities.LightColor, lightInfo: LightInfo)

        fun getRouter(): Router
    }

    interface ActionListener {
        fun onColorModeChanged(selectedColorMode: ColorModeItem.ColorMode)

        fun onBeamWidthChanged(pattern: LightInfo.Pattern)

        /** A colour slot was tapped; the picker opens for that slot. */
        fun onColorAction(colorIndex: ColorIndex)

        fun onCycleRateChanged(cycleRate: Int)

        /** The picker returned a colour for the slot it was opened for. */
        fun onColorChanged(color: LightColorModeSetting.ColorMode.Color, colorIndex: ColorIndex)
    }

    interface Router {
        fun toColorPicker(color: LightColorModeSetting.ColorMode.Color, colorIndex: ColorIndex)
    }
}

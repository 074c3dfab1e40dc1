/*
 * Declares the roles for the light color settings screen. The view renders the ColorSettings with
 * the selected ColorMode, reports user actions to its ActionListener and can show an error. The
 * router opens a color picker for one color slot.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings.ColorSettings
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting.ColorMode
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface Ux4LightColorSettingsContract {

    /**
     * The presenter is itself the listener that the view receives through setActionListener.
     */
    abstract class Presenter : BasePresenter<View>(),
        ActionListener

    interface View : BaseView {
        fun setActionListener(actionListener: ActionListener?)

        val router: Router

        fun setLightColorSettings(
            colorSettings: ColorSettings,
            selectedColorMode: ColorMode
        )

        fun showErrorMessage()
    }

    interface Router {
        fun toColorPicker(
            color: Int,
            colorIndex: ColorIndex
        )
    }

    interface ActionListener {
        fun onColorChanged(color: Int, colorIndex: ColorIndex)
        fun onColorAction(colorIndex: ColorIndex)
        fun onColorModeChanged(selectedColorMode: ColorModeItem.ColorMode)
        fun onBeamWidthChanged(pattern: ColorMode.White.Pattern)
        fun onCycleRateChanged(cycleRate: Int)
    }

}

/*
 * Defines the MVP contract for a screen that edits the color mode of a light automation action.
 * The View renders color settings and hands user input to an ActionListener, which the abstract
 * Presenter implements while also being a BasePresenter over the View. The Router opens a color
 * picker, whose picked color comes back through onColorChanged. The view ends the flow with
 * finishWithResult, or reports a failure with showErrorMessage.
 */
package com.lansalor.routines.ui.device.settings.adjust.color

import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface AdjustableColorAutomationSettingsContract {
    interface View : BaseView {
        fun setLightColorSettings(
            colorSettings: LightOnAutomationSettings.ColorSettings,
            selectedColorMode: LightColorModeSetting.ColorMode,
        )
        /**
         * Nullable so the listener can be detached; the fragment's callbacks all use safe calls,
         * so any input that arrives while it is null is dropped.
         */
        fun setActionListener(actionListener: ActionListener?)
        fun getRouter(): Router
        fun finishWithResult(setting: LightColorModeSetting)
        fun showErrorMessage()
    }

    interface Router {
        fun toColorPicker(color: Int, colorIndex: ColorIndex)
    }

    interface ActionListener {
        fun onColorModeChanged(selectedColorMode: ColorModeItem.ColorMode)
        fun onColorAction(colorIndex: ColorIndex)
        fun onBeamWidthChanged(pattern: LightColorModeSetting.ColorMode.White.Pattern)
        fun onCycleRateChanged(cycleRate: Int)
        fun onCancel()
        fun onDone()

        // When color select is finished on color picker, the picked color arrives here.
        fun onColorChanged(color: Int, colorIndex: ColorIndex)
    }

    abstract class Presenter : BasePresenter<View>(), ActionListener
}

/*
 * Defines the contract for the routines color picker. The presenter is itself the view's
 * ActionListener and registers through setActionListener, so user events go from the view to the
 * presenter and results come back through View calls.
 */
package com.lansalor.app.settings.lights.colorpicker.routines

import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface RoutinesColorPickerContract {

    interface View : BaseView {
        fun setRecentColors(colors: List<Int>)
        fun setCurrentColor(color: LightColorModeSetting.ColorMode.Color)
        fun setActionListener(actionListener: ActionListener?)
        fun finishWithResult(color: LightColorModeSetting.ColorMode.Color)
    }

    interface ActionListener {
        fun onColorChanged(color: LightColorModeSetting.ColorMode.Color)
        fun onDone()
        fun onCancel()
        fun onSaveRecentColors(colors: List<Int>)
    }

    abstract class Presenter : BasePresenter<View>(), ActionListener
}

/*
 * Defines the contract between the exception-override screen and its presenter. The view is given
 * an ActionListener that it calls to load exceptions, load the mode or activate the mode. Through
 * this contract the view receives exception rows, the mode, refresh calls and the final result.
 */
package com.lansalor.app.automation.exceptionsensor

import androidx.annotation.MainThread

import com.lansalor.app.setup.SetupBaseView
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.base.clean.ui.BasePresenter

class ExceptionSensorOverrideContract {
    interface ActionListener {
        fun fetchExceptionSensors()
        fun fetchModesObjects()
        fun setActiveMode()
    }

    interface View : SetupBaseView {
        @MainThread
        fun setResult()

        fun setActionListener(listener: ActionListener)
        fun setExceptions(newItem: List<ExceptionDeviceData>)
        fun refresh()
        fun setMode(mode: Mode)
    }

    abstract class Presenter : BasePresenter<View>()
}

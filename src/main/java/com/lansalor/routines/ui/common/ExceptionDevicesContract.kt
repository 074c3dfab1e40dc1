/*
 * Contract between the exception-devices screen and its presenter; the view's only screen-specific
 * call receives a map from each device to its current state.
 */
package com.lansalor.routines.ui.common

import androidx.collection.ArrayMap
import com.lansalor.routines.domain.device.ArloDevice
import com.lansalor.routines.domain.device.DeviceState
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface ExceptionDevicesContract {
    interface View : BaseView {
        fun setStatesForDevices(statesForDevices: ArrayMap<ArloDevice, DeviceState>)
    }

    abstract class Presenter : BasePresenter<View>()
}

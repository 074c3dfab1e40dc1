/*
 * Declares the device-selection step. The presenter reacts to cancel and next, and the view either
 * shows devices, saves a widget directly, or moves to the page for the chosen device.
 */
package com.lansalor.app.dashboard.add.device

import com.lansalor.dashboard.data.WidgetCharacteristic
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class WidgetAddDeviceSelectionContract {

    interface View : BaseView {
        fun showItems(devices: List<BaseArloDeviceModule>)
        suspend fun saveWidget(size: WidgetSize, characteristic: WidgetCharacteristic, uniqueId: String)
        /**
         * Opens the characteristic and size page for the device with this uniqueId.
         */
        fun loadPage(uniqueId: String)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onCancelClick()
        abstract fun onNextClick(selectedDevice: BaseArloDeviceModule)
    }

}

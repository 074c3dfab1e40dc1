/*
 * Declares the view and presenter pair for picking a widget: the view shows a device's options and
 * the current selection and saves a chosen type, while the presenter handles item selection, done
 * and cancel taps.
 */
package com.lansalor.app.dashboard.add.widget

import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class WidgetAddWidgetSelectionContract {

    interface View : BaseView {
        fun showItems(device: BaseArloDeviceModule, widgetOptions: List<WidgetOption>, deviceName: String)
        fun showSelectedItem(widgetType: Int)
        suspend fun saveWidget(widgetType: Int)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun onDoneClick(type: Int)

        abstract fun onItemSelected(type: Int)

        abstract fun onCancelClick()
    }
}

package com.lansalor.app.main.device.edit

import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.devices.ArloSmartDevice

/**
 * The screen that reorders and removes the devices of the selected location.
 */
interface DevicesEditModeContract {

    interface View : BaseView {
        fun setActionListener(actionListener: ActionListener?)
        fun showWidgets(widgets: List<WidgetItem>)
        fun showDeleteWidgetDialog(device: ArloSmartDevice)
        fun deleteWidget(widget: WidgetItem)
        fun showDeviceNotRemoved()
        fun showOrderUpdateFailed()

        /**
         * Tells the caller that the order changed, then closes the screen.
         */
        fun sendOrderChangedAndClose()
    }

    interface ActionListener {
        /**
         * Saves [widgets] as the new order; an unchanged order just closes the screen.
         */
        fun updateCurrentOrder(widgets: List<WidgetItem>)

        /**
         * Asks to confirm the removal of the widget's device.
         */
        fun onDeleteItem(widget: WidgetItem)

        fun deactivateArloSmartDevice(device: ArloSmartDevice)
    }

    abstract class Presenter : BasePresenter<View>(), ActionListener
}

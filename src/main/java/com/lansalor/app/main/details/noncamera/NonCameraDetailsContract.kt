/*
 * Defines the contract between a non-camera device detail screen and its presenter. The View takes
 * an ActionListener, and the abstract Presenter implements that interface, so a presenter can hand
 * itself to the view to receive taps. Navigation goes through a Router that is reached from the
 * view and may be absent.
 */
package com.lansalor.app.main.details.noncamera

import com.lansalor.app.main.details.noncamera.actions.ArloDeviceAction
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatus
import com.lansalor.app.main.notifications.model.NotificationInputProperties
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView
import java.util.Date

/**
 * Non camera details
 */
interface NonCameraDetailsContract {

    /**
     * Non camera detail view
     */
    interface View : BaseView {

        /**
         * Nullable, so callers must skip navigation when the view has no router.
         */
        fun getRouter(): Router?

        fun bindDetailViewForDevice(device: ArloSmartDevice)
        fun setDeviceName(name: String)
        /**
         * Null clears the listener.
         */
        fun setActionListener(actionListener: ActionListener?)
        fun setErrorBannerVisibility(visible: Boolean)

        fun refreshDetails()
        fun refreshSirenDetails(sirenActivationStatus: SirenActivationStatus)
        fun openCalendar(jumpDate: Date?, events: List<String>)
        fun setNotificationType(notificationType: NotificationIndicatorType?)
    }

    /**
     * Handle user interactions with device
     */
    interface ActionListener {
        fun onNotificationIndication()
        fun onSettings()
        fun onAction(action: ArloDeviceAction)
    }

    /**
     * Non camera presenter
     */
    abstract class Presenter : BasePresenter<View>(), ActionListener {
        /**
         * Does nothing by default, so subclasses override it only for devices that have actions.
         */
        override fun onAction(action: ArloDeviceAction) { }

        /**
         * Stores the date that a later openCalendar call should jump to.
         */
        abstract fun updateJumpDate(date: Date)
        abstract fun openCalendar()
    }

    /**
     * Navigation
     */
    interface Router {
        fun openSettings(deviceUniqueId: String, deviceKey: String)
        fun openCalendar(jumpDate: Date?, events: List<String>)
        fun openNotificationCenter(notificationInputProperties: NotificationInputProperties)
    }
}

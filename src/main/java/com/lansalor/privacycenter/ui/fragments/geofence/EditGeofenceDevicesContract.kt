/*
 * Defines the contract between the geofence device editing screen and its presenter: the presenter
 * pushes device rows and error notices to the View and hands it an ActionsListener, which receives
 * the rename and remove requests the user confirms.
 */
package com.lansalor.privacycenter.ui.fragments.geofence

import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditGeofenceDevicesContract {

    abstract class Presenter : BasePresenter<View>()

    interface View : BaseView {
        fun setGeofenceDevices(devices: List<UiGeofenceDevice>)
        /**
         * Passing null clears the listener, and the fragment then drops rename and remove requests
         * without reporting them.
         */
        fun setActionsListener(actionsListener: ActionsListener?)
        fun showError()
    }

    interface ActionsListener {
        fun onDeviceRename(deviceId: GeofenceDevice.DeviceId, deviceName: String)
        fun onDeviceRemove(deviceId: GeofenceDevice.DeviceId)
    }

    data class UiGeofenceDevice(
        val deviceId: GeofenceDevice.DeviceId,
        val deviceName: String,
        val deviceOwnerName: String,
        val isEditable: Boolean
    )
}

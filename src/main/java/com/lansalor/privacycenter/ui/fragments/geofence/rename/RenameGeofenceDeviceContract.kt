/*
 * Declares the view, listener and presenter types for renaming a geofence device: the view
 * forwards typed text and Save taps through ActionsListener, and the presenter drives the name
 * field, the Save button state and finish.
 */
package com.lansalor.privacycenter.ui.fragments.geofence.rename

import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

internal interface RenameGeofenceDeviceContract {
    interface View : BaseView {
        fun setDeviceName(deviceName: String)
        fun setSaveEnabled(isEnabled: Boolean)
        fun setActionsListener(listener: ActionsListener?)
        fun finish(deviceId: GeofenceDevice.DeviceId, deviceName: String)
    }

    interface ActionsListener {
        fun onDeviceNameChanged(deviceName: String)
        fun onSave()
    }

    abstract class Presenter : BasePresenter<View>()
}

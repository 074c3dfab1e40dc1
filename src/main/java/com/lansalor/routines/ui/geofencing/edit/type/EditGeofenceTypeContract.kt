/*
 * Declares the contract for the screen that edits a geofence event type. The view shows the
 * current type with its devices, toggles the save action, reports errors and publishes the chosen
 * type. User actions flow back through the ActionListener that the view holds.
 */
package com.lansalor.routines.ui.geofencing.edit.type

import com.lansalor.routines.domain.geofences.GeofenceDevice
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface EditGeofenceTypeContract {

    interface View : BaseView {

        val router: Router

        fun setActionListener(actionListener: ActionListener?)

        fun setGeofenceData(eventType: GeofenceEventType, devices: List<GeofenceDevice>)

        fun setResult(eventType: GeofenceEventType)

        fun setSaveActionEnabled(enabled: Boolean)

        fun displayError(message: String?)
    }

    /**
     * Reached through View.router. Its single call opens geofence device management.
     */
    interface Router {

        fun toGeofenceDevicesManagement()
    }

    abstract class Presenter : BasePresenter<View>()

    interface ActionListener {
        fun onTypeChanged(geofenceEventType: GeofenceEventType)

        fun onGeofenceDevicesEdit()

        fun onEditDone()
    }
}

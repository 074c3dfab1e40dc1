/*
 * Declares the four roles of the geofence library screen. The view forwards user events to
 * whichever ActionListener it was given and receives geofence and mode data through
 * setGeofenceData. The router it exposes turns navigation requests into screen changes. Presenter
 * binds to View and takes the listener role itself.
 */
package com.lansalor.routines.ui.geofencing.create

import com.lansalor.routines.domain.common.actions.Action
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface GeofenceLibraryContract {

    interface View : BaseView {

        val router: Router

        fun setActionListener(actionListener: ActionListener?)

        fun setGeofenceData(geofence: Geofence, modes: List<Mode>)
    }

    interface ActionListener {

        fun onEditGeofenceType()

        fun onAddAction()

        fun onActionAdded(newAction: Action)

        fun onActionDeleted(action: Action)

        fun onGeofenceTypeChanged(geofenceType: GeofenceEventType)

        fun onGeofenceTemplateSelected(modeType: ModeType)
    }

    /**
     * Being abstract and implementing ActionListener, a concrete presenter must supply all six
     * event callbacks in addition to the BasePresenter lifecycle.
     */
    abstract class Presenter : BasePresenter<View>(), ActionListener

    interface Router {

        fun toAddAction()

        fun toEditGeofence(geofence: Geofence)

        fun toEditEventType(eventType: GeofenceEventType)
    }
}

/*
 * Sets out the contract between the routines tab screen, its presenter and navigation. The view
 * reports create and location actions to a listener and is told which create options to offer.
 */
package com.lansalor.routines.ui.tabs

import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

class RoutinesTabsContract {

    sealed class CreateOptionAvailability {
        /**
         * Available carries a separate flag for schedules and for geofences, while Unavailable
         * carries no flags at all.
         */
        data class Available(val isCreateScheduleAvailable: Boolean, val isCreateGeofenceAvailable: Boolean) : CreateOptionAvailability()
        object Unavailable : CreateOptionAvailability()
    }

    interface View : BaseView {
        fun getRouter(): Router
        fun setActionListener(actionListener: ActionListener?)
        fun setCreateOptionAvailability(availability: CreateOptionAvailability)
        fun recreate()
    }

    /**
     * The presenter is itself an ActionListener, so it can be passed to setActionListener.
     */
    abstract class Presenter : BasePresenter<View>(), ActionListener

    interface Router {
        fun toCreateGeofence(geofence: Geofence)
        fun toCreateSchedule()
    }

    interface ActionListener {
        fun onCreateGeofence()
        fun onCreateSchedule()
        fun onCurrentLocationChanged(locationId: String)
    }
}

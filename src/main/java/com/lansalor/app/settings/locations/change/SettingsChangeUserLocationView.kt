/*
 * Defines the contract between the change-location screen and its presenter. Data setters and
 * alerts go to the view, and OnActionListener carries the user's choices back.
 */
package com.lansalor.app.settings.locations.change

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.locations.domain.model.UserLocation

interface SettingsChangeUserLocationView : SettingsView {

    fun setData(locations: List<UserLocation>, selectedLocationId: String)
    fun setActionListener(listener: OnActionListener?)
    fun setSaveEnabled(enabled: Boolean)
    fun setDevicesToMoveNames(names: List<String>)

    fun displayOperationFailedError()
    fun showReviewServicePlanAlert()
    fun showSecurityHubMoveAlert()

    /**
     * Set through setActionListener; it receives row selections, Done taps and the tap on the
     * service plan alert.
     */
    interface OnActionListener {
        fun onLocationChangeAction(selectedLocationId: String)
        fun onSaveChangesAction()
        fun onServicePlanReviewAction()
    }
}

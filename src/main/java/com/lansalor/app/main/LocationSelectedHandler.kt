/*
 * Applies a newly selected location to the toolbar, listeners and, when locations are enabled, the
 * emergency views, then rechecks trial expiry and menu items.
 */
package com.lansalor.app.main

import com.lansalor.app.locations.UserLocationsStateUtils

class LocationSelectedHandler(
    private val activity: MainScreenActivity
) {

    suspend operator fun invoke(locationId: String) {
        activity.locationToolbar?.isExpanded = false
        activity.locationToolbar?.setTitle(activity.getLocationName())
        activity.setupLocationSwitchState()
        activity.feedActionListener?.onLocationSelected(locationId)
        activity.currentLocationChangeListener?.onLocationChanged(locationId)
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            activity.createActualEmergencyBannerController()
            activity.checkActivatedEmergencyServices(locationId)
            // Restarts only on a real switch; a first selection (null) or the same id keeps the
            // fragment.
            if (activity.currectSelectedUserLocation != null && activity.currectSelectedUserLocation != locationId) {
                activity.restartEmergencyFragment()
            }
            // Stored after the comparison so later calls compare against it.
            activity.currectSelectedUserLocation = locationId
        }
        activity.checkTrialExpiry()
        activity.changeMenuItemVisibility(activity.getActiveTab())
    }
}

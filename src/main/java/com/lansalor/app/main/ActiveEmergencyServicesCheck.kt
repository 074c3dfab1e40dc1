package com.lansalor.app.main

import com.lansalor.app.main.navigation.MainScreenTab
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.flow.first

/**
 * Checks if there are active emergency services for the selected location
 * and opens the Emergency tab if it is not already active.
 *
 */
class ActiveEmergencyServicesCheck(
    private val locationId: String,
    private val activity: MainScreenActivity
) {

    suspend fun invoke() {
        try {
            val hasActiveEmergencyServices =
                EmergencyApiModule.dependencies.getHasActiveEmergencyServicesInteractor(locationId)
                    .invoke(locationId).first()
            // The tab is opened only when active services exist, and never reopened if the
            // Emergency tab is already showing.
            if (hasActiveEmergencyServices && activity.getActiveTab() != MainScreenTab.EMERGENCY) {
                activity.openEmergencyResponse(true)
            }
        } catch (t: Throwable) {
            // Any failure, including an empty flow, is logged rather than rethrown.
            ArloLog.w(activity.TAG, "Error active emergencies check", t)
        }
    }
}

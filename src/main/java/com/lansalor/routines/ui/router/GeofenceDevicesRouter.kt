/*
 * Navigation contract for opening geofence device management from a FragmentActivity.
 */
package com.lansalor.routines.ui.router

import androidx.fragment.app.FragmentActivity

@Suppress("FunctionNaming")
interface GeofenceDevicesRouter {
    fun toGeofenceDevicesManagement(activity: FragmentActivity)
}

package com.lansalor.app.locations

import com.lansalor.app.utils.VuezoneModel

object UserLocationsStateUtils {

    /**
     * Returns true when multi-location support is enabled.
     */
    @JvmStatic
    @JvmName("isLocationsEnabledNow")
    fun isLocationsEnabled(): Boolean {
        // Delegates straight to VuezoneModel and keeps no value of its own.
        return VuezoneModel.getSupportsMultiLocation()
    }

    /** The same answer for the callers that read it as a property. */
    @JvmStatic
    val isLocationsEnabled: Boolean
        get() = isLocationsEnabled()
}

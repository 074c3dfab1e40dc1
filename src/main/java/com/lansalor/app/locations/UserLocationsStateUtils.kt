@file:JvmName("UserLocationsStateUtils")

package com.lansalor.app.locations

import com.lansalor.app.utils.VuezoneModel

/**
 * Returns true when multi-location support is enabled.
 */
fun isLocationsEnabled(): Boolean {
    // Delegates straight to VuezoneModel and keeps no value of its own.
    return VuezoneModel.getSupportsMultiLocation()
}

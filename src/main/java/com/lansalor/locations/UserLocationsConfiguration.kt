/*
 * Exposes an Android Context through one shared, settable instance.
 */
package com.lansalor.locations

import android.content.Context

internal interface UserLocationsConfiguration {
    val context: Context

    companion object {
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var current: UserLocationsConfiguration
    }
}

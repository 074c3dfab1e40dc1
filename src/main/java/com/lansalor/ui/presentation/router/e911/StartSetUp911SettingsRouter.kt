package com.lansalor.ui.presentation.router.e911

import android.content.Context

/**
 * Opens the e911 settings screen for a location.
 */
interface StartSetUp911SettingsRouter {

    /**
     * Start your implementation of the home location emergency access settings
     * @param context - context for start activity
     * @param locationId - id of the location whose settings are opened
     */
    fun start(context: Context, locationId: String)
}

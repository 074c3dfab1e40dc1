/*
 * Refreshes the main screen for loaded user locations: toolbar title, location switch state, feed
 * module setup and bottom navigation, in that order.
 */
package com.lansalor.app.main

import com.lansalor.app.utils.AppSingleton
import com.lansalor.feed.module.FeedModuleInstance
import com.lansalor.locations.domain.model.UserLocations

class ConfigureLocationsAction(private val activity: MainScreenActivity) {

    suspend operator fun invoke(userLocations: UserLocations) {
        activity.locationToolbar?.setTitle(activity.getLocationName())
        activity.setupLocationSwitchState()
        AppSingleton.getInstance().moduleProvider.feedModule.initialize()
        // Skipped when the feed module instance is still null.
        FeedModuleInstance.instance?.setListener(activity)
        activity.configureBottomNavigationView()
    }
}

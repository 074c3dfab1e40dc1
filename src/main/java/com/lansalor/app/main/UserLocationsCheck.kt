/*
 * Sends the user to the create-location page when they have no locations of their own and none
 * shared with them.
 */
package com.lansalor.app.main

import com.lansalor.locations.domain.model.UserLocations

class UserLocationsCheck(
    private val activity: MainScreenActivity
) {

    suspend operator fun invoke(userLocations: UserLocations) {
        val (kabaUserLocationList, kabaSharedLocationList) = userLocations
        val isLocalLocationEmpty = kabaUserLocationList.isEmpty()
        val isSharedLocationEmpty = kabaSharedLocationList.isEmpty()
        // Either list being non-empty skips the redirect.
        if (isLocalLocationEmpty && isSharedLocationEmpty) {
            activity.openCreateLocationPage()
        }
    }
}

/*
 * Pushes the activity's current profile image into the location toolbar, if present.
 */
package com.lansalor.app.main

class ProfileImageUpdater(private val activity: MainScreenActivity) {
    suspend operator fun invoke(unit: Unit) {
        activity.locationToolbar?.setProfileImage(activity.getProfileImage())
    }
}

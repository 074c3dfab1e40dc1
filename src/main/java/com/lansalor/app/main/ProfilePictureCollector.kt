/*
 * Refreshes the toolbar profile image on every profile picture update from the account manager.
 */
package com.lansalor.app.main

import com.lansalor.commonaccount.CommonAccountManager
import kotlinx.coroutines.flow.collectLatest

class ProfilePictureCollector(
    private val cam: CommonAccountManager,
    private val activity: MainScreenActivity
) {

    suspend fun invoke() {
        // Suspends while collecting; newer updates cancel unfinished ones.
        cam.onUpdatedProfilePictureListener.collectLatest {
            ProfileImageUpdater(activity).invoke(it)
        }
    }
}

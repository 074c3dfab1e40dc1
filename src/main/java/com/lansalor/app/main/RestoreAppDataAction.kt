/*
 * When the activity is recreated from saved state, marks the app as starting, restores application
 * data for the current user, and then runs the fingerprint check.
 */
package com.lansalor.app.main

import android.os.Bundle
import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.RestoreApplicationDataInteractor
import com.lansalor.app.utils.VuezoneModel

class RestoreAppDataAction(
    private val savedInstanceState: Bundle?,
    private val activity: MainScreenActivity
) {

    suspend operator fun invoke() {
        // A null bundle means a fresh launch, so nothing is restored.
        if (savedInstanceState != null) {
            activity.isStartingApp = true
            RestoreApplicationDataInteractor(
                AppSingleton.getInstance(), DatabaseModelController(), VuezoneModel.getUserID()
            ).invoke()
            activity.checkAndShowFingerprintID()
        }
    }
}

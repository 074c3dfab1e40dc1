/*
 * Closes the setup flow by popping the back stack up to and including howEmergencyResponseWorks,
 * then running the fragment's onHandleBackPress.
 */
package com.lansalor.settings.emergency.ui.setup.allset

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.lansalor.settings.emergency.ui.setup.onHandleBackPress
import com.lansalor.settingsemergencyresponse.R
import javax.inject.Inject

class AllSetRouter @Inject constructor() {
    fun finishSetupFlow(navController: NavController, fragment: Fragment) {
        navController.popBackStack(R.id.howEmergencyResponseWorks, true)
        fragment.onHandleBackPress()
    }
}

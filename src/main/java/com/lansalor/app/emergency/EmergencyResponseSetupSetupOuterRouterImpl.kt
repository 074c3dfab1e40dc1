/*
 * Implements the setup module's outer router by starting the settings host activity with a
 * fast-forward extra set to TO_GRANT_ACCESS. The settings screen can then open straight at
 * granting access.
 */
package com.lansalor.app.emergency

import android.content.Context
import android.content.Intent
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.settings.emergency.routers.EmergencyResponseSetupOuterRouter

internal class EmergencyResponseSetupSetupOuterRouterImpl : EmergencyResponseSetupOuterRouter {

    override fun navigateToInviteFriendsScreen(parentContext: Context) {
        val intent = Intent(parentContext, SettingsFragmentsActivity::class.java)
        intent.putExtra(
            "com.lansalor.app.FAST_FORWARD",
            FastForward.TO_GRANT_ACCESS
        )
        parentContext.startActivity(intent)
    }
}

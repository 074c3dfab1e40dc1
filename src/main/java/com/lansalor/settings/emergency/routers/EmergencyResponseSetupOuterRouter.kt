/*
 * Navigation hook that opens the invite-friends screen from a caller-supplied Context.
 */
package com.lansalor.settings.emergency.routers

import android.content.Context

interface EmergencyResponseSetupOuterRouter {

    fun navigateToInviteFriendsScreen(parentContext: Context)
}

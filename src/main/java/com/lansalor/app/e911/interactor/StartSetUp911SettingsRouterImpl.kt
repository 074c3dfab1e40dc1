/*
 * Opens SettingsFragmentsActivity with extras that make it fast-forward to the E911 location
 * settings for the given user location.
 */
package com.lansalor.app.e911.interactor

import android.content.Context
import android.content.Intent
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter

class StartSetUp911SettingsRouterImpl : StartSetUp911SettingsRouter {

    // region [1 FUNCTION]
    override fun start(context: Context, locationId: String) {
        val intent = Intent(context, SettingsFragmentsActivity::class.java)
        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_E911_LOCATION_SETTINGS)
        // The location id is forwarded unchecked, even when empty.
        intent.putExtra("USER_LOCATION_ID", locationId)
        context.startActivity(intent)
    }
    // endregion
}

/*
 * Router tied to one activity. It opens URLs in WebActivity, moves to the grant-access settings,
 * changes page, or finishes that activity.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid

import android.app.Activity
import android.content.Intent

import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.web.viewer.WebActivity

class EmergencyResponseSetUpNativeRouter(private var parentContext: Activity) : EmergencyResponseSetUpNativeContracts.Router {

    override fun navigateToKbArticle(url: String) {
        WebActivity.start(parentContext, url)
    }

    override fun navigateToInviteFriends() {
        parentContext.startActivity(Intent(
            parentContext,
            SettingsFragmentsActivity::class.java
        ).apply {
            // The fast-forward extra tells the settings activity to open at the grant-access
            // target.
            putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_GRANT_ACCESS)
        })
        // The setup activity is finished after the settings screen starts, so Back does not return
        // to setup.
        parentContext.finish()
    }

    /**
     * Does nothing if the activity is not a setup view.
     */
    override fun navigateToPage(page: EmergencyResponseSetupPage) {
        (parentContext as? EmergencyResponseSetUpNativeContracts.View)?.loadPage(page)
    }

    override fun closeSetup() {
        parentContext.finish()
    }

    override fun toWebFrameScreen(url: String) {
        WebActivity.start(parentContext, url)
    }
}

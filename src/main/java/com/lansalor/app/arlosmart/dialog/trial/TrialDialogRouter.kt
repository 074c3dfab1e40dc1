/*
 * Opens SettingsFragmentsActivity directly on subscription settings. It passes a fast-forward
 * target and a nested fragment bundle that requests the change-plan subscription flow.
 */
package com.lansalor.app.arlosmart.dialog.trial

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.subscription.AccountClientFlow

class TrialDialogRouter(private val activity: AppCompatActivity) {
    fun navigateToSubscriptionSettings() {
        activity.startActivity(
            Intent(activity, SettingsFragmentsActivity::class.java).putExtras(
                bundleOf(
                    "com.lansalor.app.FAST_FORWARD" to FastForward.TO_SUBSCRIPTION_SETTINGS,
                    "com.lansalor.app.EXTRA_FRAGMENT_BUNDLE" to bundleOf(
                        "com.lansalor.app.SUBSCRIPTION_FLOW_TYPE" to AccountClientFlow.ChangePlan()
                    )
                )
            )
        )
    }
}

/*
 * Builds the list of intents for a deep-link target while logged in. The first entry is always a
 * MainScreenActivity intent with NEW_TASK and the caller's arguments. Depending on the target,
 * that intent either gets a boolean extra, or a SettingsFragmentsActivity intent, sometimes
 * carrying a fast-forward value, is appended after it. All other targets leave the list with the
 * single main intent.
 */
package com.lansalor.app.deeplink.arlo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.utils.Constants
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.base.creation.Factory
import com.lansalor.logger.ArloLog

class MainScreenActivityFlowFactory(
    private val context: Context,
    private val arguments: Bundle?,
    private val deepLinkTarget: Constants.DeeplinkTargets?
) : Factory<List<Intent>> {

    override fun create(): List<Intent> {
        return Intent(context, MainScreenActivity::class.java)
            .apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            .also {
                // A null bundle adds no extras.
                arguments?.let { args -> it.putExtras(args) }
            }.let { intent ->
                handleMainScreenActivityIntentBehaviour(intent, context, deepLinkTarget)
            }
    }

    private fun handleMainScreenActivityIntentBehaviour(
        mainScreenActivityIntent: Intent,
        context: Context,
        deepLinkTarget: Constants.DeeplinkTargets?
    ): List<Intent> {
        // The main intent stays first and is edited in place below, so extras put on it show up in
        // the returned list.
        val intents = mutableListOf(mainScreenActivityIntent)
        when (deepLinkTarget) {
            // These targets return just the plain main intent.
            Constants.DeeplinkTargets.login,
            Constants.DeeplinkTargets.home,
            Constants.DeeplinkTargets.newSystemSetup -> Unit // do nothing
            // Each of these three targets adds a single true flag to the main intent instead of a
            // second intent.
            Constants.DeeplinkTargets.addDevice -> mainScreenActivityIntent.putExtra(
                "com.lansalor.app.START_ADD_DEVICE_FLOW", true
            )
            Constants.DeeplinkTargets.library -> mainScreenActivityIntent.putExtra(
                "com.lansalor.app.PUSH_MESSAGE_OPEN_LIBRARY", true
            )
            Constants.DeeplinkTargets.automation -> mainScreenActivityIntent.putExtra(
                "com.lansalor.app.PUSH_MESSAGE_OPEN_MODES", true
            )
            // Appends a settings intent, giving two entries: main screen first, settings second.
            Constants.DeeplinkTargets.settings -> {
                intents.add(Intent(context, SettingsFragmentsActivity::class.java))
            }
            // Subscriptions and account differ only in the FastForward value put on the settings
            // intent.
            Constants.DeeplinkTargets.subscriptions -> {
                val intent = Intent(context, SettingsFragmentsActivity::class.java).apply {
                    putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS)
                }
                intents.add(intent)
            }
            Constants.DeeplinkTargets.account -> {
                val intent = Intent(context, SettingsFragmentsActivity::class.java).apply {
                    putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_PROFILE_SETTINGS)
                }
                intents.add(intent)
            }
            else -> ArloLog.w(TAG, "$deepLinkTarget is a custom deeplink target or may be unsupported")
        }
        return intents
    }
}

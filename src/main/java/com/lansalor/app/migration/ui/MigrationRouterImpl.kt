package com.lansalor.app.migration.ui

import android.content.Context
import android.content.Intent
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.setup.SetupActivity
import com.lansalor.app.setup.flow.rules.FastForward
import com.lansalor.migration.ui.MigrationRouter

/**
 * Opens the main screen in a new task once the migration has finished; with a fast-forward, the
 * matching setup flow is opened above it. The context may be the application context.
 */
class MigrationRouterImpl(
    private val context: Context,
    private val fastForward: PostMigratingFastForward?
) : MigrationRouter {

    override fun navigateToPostMigrationScreen() {
        val mainScreenIntent = Intent(context, MainScreenActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val setupFastForward = when (fastForward) {
            PostMigratingFastForward.MAPLE_ONBOARDING -> FastForward.SECURITY_ONBOARDING
            PostMigratingFastForward.PRO5_ONBOARDING -> FastForward.PRO5_ONBOARDING
            null -> null
        }
        if (setupFastForward == null) {
            context.startActivity(mainScreenIntent)
        } else {
            context.startActivities(
                arrayOf(
                    mainScreenIntent,
                    SetupActivity.fastForward(setupFastForward, context, null)
                )
            )
        }
    }
}

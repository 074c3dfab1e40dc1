package com.lansalor.app.main.notifications

import android.content.Context
import android.content.Intent

/**
 * Starts the notification routes from the given context; a null intent or context starts nothing.
 */
class NotificationNavigator(override val context: Context?) : NotificationActionRouter.Navigator {

    override fun startActivity(intent: Intent?) {
        intent ?: return
        context?.startActivity(intent)
    }
}

package com.lansalor.app.modes.select

import android.content.Context
import android.content.Intent
import com.lansalor.app.settings.base.router.SimpleNavigator

/**
 * Starts activities from the given context; the other navigation of SimpleNavigator does nothing.
 */
class UserLocationsModeSelectBasestationNavigator(private val context: Context) : SimpleNavigator() {

    override fun getContext(): Context = context

    override fun startActivity(intent: Intent?) {
        intent?.let { context.startActivity(it) }
    }
}

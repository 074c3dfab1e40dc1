package com.lansalor.app.utils.compat

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

object ServiceCompat {
    /**
     * From Android O on, a service started from the background must be a foreground start, and
     * the service then has to call startForeground itself.
     */
    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) {
        ContextCompat.startForegroundService(context, intent)
    }
}

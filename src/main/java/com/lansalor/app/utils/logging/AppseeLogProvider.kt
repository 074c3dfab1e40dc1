/*
 * Implements LogProviderInterface, but none of its methods forward events or sessions anywhere.
 * The only observable effect is a warning through ArloLog when the no-argument sendUserId finds no
 * user id in VuezoneModel.
 */
package com.lansalor.app.utils.logging

import android.view.View
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.logger.ArloLog

class AppseeLogProvider : LogProviderInterface {
    private val TAG = "AppseeLogProvider"
    fun start() {}
    fun forceNewSession() {}
    fun finishSession() {}
    fun debug() {}

    override fun logEvent(eventType: EventKey) {}

    override fun logEvent(eventType: EventKey, properties: EventProperties) {
        val propMap = properties.getPropertyMap()
        // Either branch ends the method; the map is only read, never sent.
        if (propMap.isEmpty()) {
            return
        }
    }

    fun sendUserId() {
        // Only this overload reads the stored id; the String overload ignores its argument.
        if (VuezoneModel.getUserID() == null) {
            ArloLog.w(TAG, "userId is null!")
        }
    }

    fun sendUserId(userId: String) {
    }

    fun markViewAsSensitive(view: View) {
    }

    fun unmarkViewAsSensitive(view: View) {
    }

}

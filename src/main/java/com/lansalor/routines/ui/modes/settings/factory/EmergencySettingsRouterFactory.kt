/*
 * Declares how a Context is turned into an EmergencySettingsRouter.
 */
package com.lansalor.routines.ui.modes.settings.factory

import android.content.Context
import com.lansalor.routines.ui.modes.settings.EmergencySettingsRouter

interface EmergencySettingsRouterFactory {
    fun create(context: Context): EmergencySettingsRouter
}

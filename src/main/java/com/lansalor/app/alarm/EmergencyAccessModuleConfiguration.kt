/*
 * Supplies the Android context required by the emergency access configuration.
 */
package com.lansalor.app.alarm

import android.content.Context
import com.lansalor.emergencyaccess.EmergencyAccessConfiguration

class EmergencyAccessModuleConfiguration(
    override val context: Context
) : EmergencyAccessConfiguration

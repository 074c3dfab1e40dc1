/*
 * Callback the setup flow implements to receive the chosen power source.
 */
package com.lansalor.app.setup.essential2.installation

import com.lansalor.app.setup.enums.PowerSourceType

interface InstallationToolListener {
    fun onPowerSourceTypeSelect(type: PowerSourceType)
}

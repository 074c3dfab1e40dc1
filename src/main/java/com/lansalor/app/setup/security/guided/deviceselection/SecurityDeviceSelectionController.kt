/*
 * Callback through which a chosen security device is reported to its handler.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import com.lansalor.app.setup.security.guided.data.SecurityDevice

interface SecurityDeviceSelectionController {
    fun onSecurityDeviceSelected(device: SecurityDevice)
}

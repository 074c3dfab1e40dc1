/*
 * Backup-box status value; omitted arguments default to zero hours and inactive LTE.
 */
package com.lansalor.app.devices.security.hub.backupbox

data class BackupBoxStatus(
        val batteryLifeRemainingHours: Int = 0,
        val isLteActive: Boolean = false
)

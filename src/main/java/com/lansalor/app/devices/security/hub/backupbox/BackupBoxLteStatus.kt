/*
 * Three LTE states of the backup box: active, activating and subscription required.
 */
package com.lansalor.app.devices.security.hub.backupbox

enum class BackupBoxLteStatus {
    Active,
    Activating,
    SubscriptionRequired,
}

/*
 * Supplies backup-box status as a suspending interactor: execute waits three seconds without
 * blocking the thread, then returns 46 battery hours with LTE active.
 */
package com.lansalor.app.devices.security.hub.backupbox

import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.base.clean.domain.SuspendInteractor
import kotlinx.coroutines.delay

class BackupBoxGetStatusInteractor(private val securityHub: SecurityHub) : SuspendInteractor<BackupBoxStatus> {

    override suspend fun execute(): BackupBoxStatus {
        delay(3000)
        return BackupBoxStatus(46, true)
    }
}

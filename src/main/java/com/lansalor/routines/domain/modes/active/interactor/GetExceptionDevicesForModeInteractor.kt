/*
 * Narrows the combined exception-device map to one mode's list. It emits only when that list
 * changes, not when another mode's list changes.
 */
package com.lansalor.routines.domain.modes.active.interactor

import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class GetExceptionDevicesForModeInteractor(
    private val modeType: ModeType,
    private val repository: ActiveModeRepository,
    private val offlineSecurityHubsProvider: OfflineSecurityHubsProvider
) {
    operator fun invoke(): Flow<List<ExceptionDevice>> {
        return GetExceptionDevicesInteractorImpl(repository, offlineSecurityHubsProvider).invoke()
            .map { it.getValue(modeType) }
            .distinctUntilChanged()
    }
}

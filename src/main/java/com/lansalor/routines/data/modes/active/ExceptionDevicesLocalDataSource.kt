/*
 * Declares local storage for exception devices, grouped into one list per ModeType. It covers
 * reading their revision, observing the grouped map, and saving the map together with its
 * revision.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ExceptionDevice

import kotlinx.coroutines.flow.Flow

interface ExceptionDevicesLocalDataSource {
    suspend fun getRevision(): Revision

    val exceptionDevices: Flow<Map<ModeType, List<ExceptionDevice>>>

    suspend fun saveExceptionDevices(
        exceptionDevices: Map<ModeType, List<ExceptionDevice>>,
        revision: Revision,
    )
}

/*
 * Holds the exception devices per mode, and their revision, in memory only. Until the first save,
 * getRevision returns NOT_INITIALIZED and the flow emits nothing. After that, each new collector
 * first gets the latest map.
 */
package com.lansalor.routines.data.modes.active.local

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.data.modes.active.ExceptionDevicesLocalDataSource
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Keeps the exception devices in memory only; collectors wait until they are saved once.
 */
internal class ExceptionDevicesLocalDataSourceImpl : ExceptionDevicesLocalDataSource {

    private val devices = MutableStateFlow<Map<ModeType, List<ExceptionDevice>>?>(null)
    private var revision: Revision = Revision.NOT_INITIALIZED

    override suspend fun getRevision(): Revision = revision

    /**
     * filterNotNull hides only the initial null, so a saved empty map is still emitted. Because
     * the source is a StateFlow, saving a map equal to the current one emits nothing new.
     */
    override val exceptionDevices: Flow<Map<ModeType, List<ExceptionDevice>>>
        get() = devices.filterNotNull()

    override suspend fun saveExceptionDevices(
        exceptionDevices: Map<ModeType, List<ExceptionDevice>>,
        revision: Revision
    ) {
        // The revision is stored before the map is published.
        this.revision = revision
        devices.value = exceptionDevices
    }
}

/*
 * Declares a single remote read that returns exception devices grouped per ModeType, paired with
 * their revision.
 */
package com.lansalor.routines.data.modes.active

import com.lansalor.routines.data.common.Revision
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.active.ExceptionDevice

import kotlin.Pair

interface ExceptionDevicesRemoteDataSource {
    suspend fun getExceptionDevices(): Pair<Map<ModeType, List<ExceptionDevice>>, Revision>
}

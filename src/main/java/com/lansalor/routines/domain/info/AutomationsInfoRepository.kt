/*
 * Contract for reading, refreshing and storing automation info, plus a stream of panic state
 * updates.
 */
package com.lansalor.routines.domain.info

import com.lansalor.routines.domain.panic.PanicState
import kotlinx.coroutines.flow.Flow

public interface AutomationsInfoRepository {

    public suspend fun getInfo(): AutomationInfo

    public suspend fun refresh()

    public suspend fun setInfo(info: AutomationInfo)

    public fun getPanicState(): Flow<PanicState>

}

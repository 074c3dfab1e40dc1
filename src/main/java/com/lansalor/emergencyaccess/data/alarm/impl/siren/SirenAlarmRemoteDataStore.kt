/*
 * Remote siren switching: both calls suspend, return the resulting Siren alarm, and may throw
 * RemoteDataStoreAccessException.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.siren

import com.lansalor.emergencyaccess.data.RemoteDataStoreAccessException
import com.lansalor.emergencyaccess.domain.alarm.model.Alarm

interface SirenAlarmRemoteDataStore {

    /**
     * Takes only the siren's id, whereas deactivation needs a Siren alarm such as the one returned
     * here.
     */
    @Throws(RemoteDataStoreAccessException::class)
    suspend fun activateSiren(sirenUniqueId: String): Alarm.Siren

    @Throws(RemoteDataStoreAccessException::class)
    suspend fun deactivateSiren(siren: Alarm.Siren): Alarm.Siren
}

/*
 * Converts between WorkManager Data and SirenEnableWorkerData in both directions. Only the siren's
 * uniqueId and the duration are stored, and reading looks the siren up again through the injected
 * suspend lookup. Reading throws IllegalArgumentException if the id, the module or the duration is
 * missing.
 */
package com.lansalor.app.siren

import androidx.work.Data
import com.lansalor.devices.siren.SirenModule

class SirenEnableWorkerDataAdapter(
    private val provideSirenByUniqueId: suspend (String) -> SirenModule?
) {
    companion object {
        private const val DATA_SIREN_UNIQUE_ID = "DATA_SIREN_UNIQUE_ID"
        private const val DATA_DURATION_MILLIS = "DATA_DURATION_MILLIS"
        private const val DURATION_INVALID = -1L
    }

    suspend fun convert(input: Data): SirenEnableWorkerData {
        val uniqueId = input.getString(DATA_SIREN_UNIQUE_ID) ?: throw IllegalArgumentException(
            "Input data is missing $DATA_SIREN_UNIQUE_ID value"
        )

        val module = provideSirenByUniqueId(uniqueId) ?: throw IllegalArgumentException(
            "Couldn't find siren module for uniqueId: $uniqueId"
        )

        // A stored duration of -1 cannot be told apart from a missing key, so it is rejected too.
        val durationMillis = input.getLong(DATA_DURATION_MILLIS, DURATION_INVALID)
        if (durationMillis == DURATION_INVALID) {
            throw IllegalArgumentException("Input data is missing $DATA_DURATION_MILLIS value")
        }

        return SirenEnableWorkerData(module, durationMillis)
    }

    fun convert(input: SirenEnableWorkerData): Data {
        return Data.Builder().apply {
            put(DATA_SIREN_UNIQUE_ID, input.siren.uniqueId)
            put(DATA_DURATION_MILLIS, input.durationMillis)
        }.build()
    }
}

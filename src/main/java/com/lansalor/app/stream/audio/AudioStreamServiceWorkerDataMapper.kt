/*
 * Converts between WorkManager Data and AudioStreamServiceWorkerData under a single boolean key,
 * so the Data written by start and the Data read in doWork share one format.
 */
package com.lansalor.app.stream.audio

import androidx.work.Data
import com.lansalor.base.function.BaseTwoWayMapper

class AudioStreamServiceWorkerDataMapper : BaseTwoWayMapper<Data, AudioStreamServiceWorkerData> {

    private companion object {
        const val DATA_IS_IN_BACKGROUND = "isInBackground"
    }

    override fun map(entity: Data): AudioStreamServiceWorkerData {
        // If the key is missing, the value reads as false.
        return AudioStreamServiceWorkerData(
            isInBackground = entity.getBoolean(DATA_IS_IN_BACKGROUND, false)
        )
    }

    override fun mapInverse(entity: AudioStreamServiceWorkerData): Data {
        return Data.Builder().apply {
            putBoolean(DATA_IS_IN_BACKGROUND, entity.isInBackground)
        }.build()
    }

}

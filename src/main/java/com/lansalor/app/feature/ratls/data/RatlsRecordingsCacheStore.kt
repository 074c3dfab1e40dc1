package com.lansalor.app.feature.ratls.data

import com.lansalor.app.recordings.DayRecording
import com.lansalor.devices.camera.BaseStation

/**
 * Simple in-memory cache store for base station recordings in RATLS mode,
 * keyed by base station serial number and start time.
 * The cache keeps the recordings forever and does not do any clean up.
 */
object RatlsRecordingsCacheStore {

    private val mapBaseStationsDayRecordings: MutableMap<String, MutableMap<Long, DayRecording>> =
        mutableMapOf()

    fun getDayRecording(baseStation: BaseStation, startTime: Long): DayRecording? {
        return mapBaseStationsDayRecordings[baseStation.serialNumber]?.get(startTime)
    }

    fun cacheDayRecording(baseStation: BaseStation, startTime: Long, dayRecording: DayRecording) {
        // The inner map is created on the first write for a serial number, and a later write for
        // the same start time replaces the earlier entry.
        mapBaseStationsDayRecordings.getOrPut(baseStation.serialNumber) {
            mutableMapOf()
        }[startTime] = dayRecording
    }
}

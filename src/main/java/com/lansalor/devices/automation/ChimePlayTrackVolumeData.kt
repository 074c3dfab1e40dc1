/*
 * Stores one volume per chime play-track mode, creating that mode's entry on its first write.
 */
package com.lansalor.devices.automation

import com.lansalor.devices.modes.BaseRule

class ChimePlayTrackVolumeData {

    private val data = HashMap<BaseRule.ChimePlayTrackMode, ChimePlayTrackData>(3)



    /**
     * Returns null for a mode that was never set, which is distinct from a stored volume of 0.
     */
    fun getModeVolume(mode: BaseRule.ChimePlayTrackMode): Int? {
        return data[mode]?.volume
    }

    /**
     * Replaces any earlier volume for the mode. No range check is applied.
     */
    fun setModeVolume(mode: BaseRule.ChimePlayTrackMode, volume: Int) {
        data.getOrPut(mode) { ChimePlayTrackData() }.also {
            it.volume = volume
        }
    }

    class ChimePlayTrackData {
        internal var volume: Int = 0
    }
}

/*
 * Stores one volume per chime play-track mode, creating the mode's holder on the first set and
 * updating it afterwards.
 */
package com.lansalor.app.automation

import com.lansalor.devices.modes.BaseRule

import java.util.HashMap

class ChimePlayTrackVolumeData {

    private val data = HashMap<BaseRule.ChimePlayTrackMode, ChimePlayTrackData>(3)

    /**
     * Null means no volume has been set for that mode yet.
     */
    fun getModeVolume(mode: BaseRule.ChimePlayTrackMode): Int? = data[mode]?.volume

    fun setModeVolume(mode: BaseRule.ChimePlayTrackMode, volume: Int) {
        var modeData = data[mode]
        if (modeData == null) {
            modeData = ChimePlayTrackData()
            data[mode] = modeData
        }
        modeData.volume = volume
    }

    class ChimePlayTrackData {
        internal var volume: Int = 0
    }
}

/*
 * Turns player metadata updates into audio-level callbacks: the integer under "audio_level_db" in
 * each Bundle goes to the registered listener, and nothing happens while none is set.
 */
package com.lansalor.app.utils

import android.os.Bundle
import com.lansalor.app.stream.base.BasePlayerSession

class AudioLevelMetaDataController : BasePlayerSession.OnMetadataUpdatedListener {
    val lowestVolume = -100
    var onAudioLevelChangedListener: OnAudioLevelChangedListener? = null

    override fun onMetadataUpdated(metadata: Bundle) {
        // A missing key yields lowestVolume, which is -100, so the listener still receives a
        // value.
        onAudioLevelChangedListener?.onAudioLevelChanged(
            metadata.getInt(
                "audio_level_db",
                lowestVolume
            )
        )
    }

    fun setAudioLevelChangedListener(onAudioLevelChangedListener: OnAudioLevelChangedListener) {
        this.onAudioLevelChangedListener = onAudioLevelChangedListener
    }

    interface OnAudioLevelChangedListener {
        fun onAudioLevelChanged(audioLevelDb: Int)
    }
}

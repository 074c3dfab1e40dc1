package com.lansalor.app.modes.melody.chime

import com.lansalor.devices.modes.BaseRule

/**
 * What the melody screen shows: the track mode, whether it runs inside the mode wizard, the sound
 * title, whether the sound can be changed, and the duration and loudness controls (null when the
 * device offers none).
 */
data class MelodyViewData(
    val melodyType: BaseRule.ChimePlayTrackMode,
    val isModeWizard: Boolean,
    val title: String,
    val isConfigurable: Boolean,
    val duration: ConfinedIntValue?,
    val loudness: ConfinedIntValue?
)

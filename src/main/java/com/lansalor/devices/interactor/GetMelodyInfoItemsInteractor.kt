/*
 * Declares one invoke with a required initialization callback and two optional hooks for clearing
 * sounds and adding a MelodyInfo. Both hooks default to null.
 */
package com.lansalor.devices.interactor

import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.chime.MelodyInfo

interface GetMelodyInfoItemsInteractor {
    operator fun invoke(
            callback: ChimeSoundRepository.InitializationCallback,
            onSoundsClear: (() -> Unit)? = null,
            onSoundsAdd: ((MelodyInfo) -> Unit)? = null
    )
}

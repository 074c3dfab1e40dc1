/*
 * Loads the chime melody list as a suspending call: it starts ChimeSoundRepository initialization
 * and suspends until the init callback fires. Success yields the repository's melodies sorted by
 * title. Failure yields an empty list rather than an exception.
 */
package com.lansalor.app.setup.bellchime.chimev2.melody

import com.lansalor.app.utils.coroutine.SingleResumeContinuation
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.chime.MelodyInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChimeV2MelodiesInteractor {

    suspend operator fun invoke(): List<MelodyInfo> = suspendCoroutine {
        val continuation = SingleResumeContinuation(it)
        ChimeSoundRepository.getInstance().init(object : ChimeSoundRepository.InitializationCallback {
            override fun onInitializationFinished(result: Boolean) {
                if (result) {
                    ChimeSoundRepository.getInstance().melodies.apply {
                        // sortBy reorders the repository's mutable list in place, and that same
                        // list is returned. String ordering is case-sensitive, so "bell", "Chord",
                        // "Alarm" become "Alarm", "Chord", "bell".
                        if (this.count() > 1) { // Sort the list in natural ordering of title
                            sortBy { it.title }
                        }
                    }.also {
                        continuation.resume(it)
                    }
                } else {
                    continuation.resume(emptyList())
                }
            }
        })
    }
}

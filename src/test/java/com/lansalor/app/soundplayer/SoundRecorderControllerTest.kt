/*
 * Drives SoundRecorderController on Robolectric's main looper and records every state change and
 * countdown tick through its listeners. The free byte count passed in sets maxRecordingSeconds.
 * Advancing the looper is what moves the countdown, so the test can show that time spent paused
 * does not count.
 */
package com.lansalor.app.soundplayer

import com.lansalor.app.soundplayer.SoundRecorderController.STATE
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The sound recorder of the siren/speaker sound screen: a recording limited by the free space, with pause. */
@RunWith(RobolectricTestRunner::class)
class SoundRecorderControllerTest {

    private val states = mutableListOf<STATE>()
    private val seconds = mutableListOf<Int>()

    private fun controller(freeBytes: Long) = SoundRecorderController(RuntimeEnvironment.getApplication(), freeBytes).apply {
        setOnStateChangedListener { states += it }
        setRecordingTimerCallback { seconds += it }
    }

    @Test
    fun recordingStopsByItselfWhenTheFreeSpaceIsUsedUp() {
        val recorder = controller(100_000)
        // A budget of 100,000 bytes gives 8 seconds here, while 300,000 gives 23 in the next test.
        assertEquals(8, recorder.maxRecordingSeconds)

        recorder.startRecording()
        // Nine seconds covers the 8-second limit plus the last tick, which reports 0 and ends in
        // finished.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)

        assertEquals(listOf(STATE.recording, STATE.finished), states)
        // Whole seconds left, rounded up: the first tick at 8000 ms reads 9.
        assertEquals(listOf(9, 8, 7, 6, 5, 4, 3, 2, 1, 0), seconds)
    }

    @Test
    fun pausedTimeDoesNotCountAndResumeContinuesTheCountdown() {
        val recorder = controller(300_000)
        assertEquals(23, recorder.maxRecordingSeconds)
        assertEquals(0, recorder.getSecondsRemainingForBytes(15_000))

        recorder.startRecording()
        // After 10,050 ms of recording the countdown stands at 14, and the 60 seconds spent paused
        // add no further ticks.
        ShadowLooper.idleMainLooper(10_050, TimeUnit.MILLISECONDS)
        recorder.pauseRecording()
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        assertEquals(STATE.paused, recorder.currentState)
        assertEquals(14, seconds.last())

        recorder.resumeRecording()
        // Fourteen more seconds use up what was left, ending in finished with a final tick of 0.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS)
        assertEquals(listOf(STATE.recording, STATE.paused, STATE.recording, STATE.finished), states)
        assertEquals(0, seconds.last())

        // reset brings the recorder back to ready from finished.
        recorder.reset()
        assertEquals(STATE.ready, recorder.currentState)
    }
}

/*
 * Tests AudioPlayer on Robolectric's ShadowMediaPlayer, which is told before each test that the
 * MELODY source lasts one second. A start plays once the main looper runs the prepare step, and
 * completion is reported after the duration has passed. A server-died error restarts the same
 * source, other errors are passed to the listener, and stop clears the source.
 */
package com.lansalor.audioplayer

import android.media.MediaPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** The melody preview player of the chime and doorbell screens. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest {

    /**
     * Records listener calls in order. JUnit builds a new test instance for each test, so events
     * and player start empty every time.
     */
    private val events = mutableListOf<String>()
    private val player = AudioPlayer().apply {
        setOnChangeListener(object : AudioPlayer.OnChangeListener {
            override fun onCompletion(audioPlayer: AudioPlayer) { events += "completed" }
            override fun onPrepared(audioPlayer: AudioPlayer) { events += "prepared" }
            override fun onAudioPlayerError() { events += "error" }
        })
    }

    @Before
    fun setUp() {
        // MediaInfo takes a duration of 1000 ms and a preparation delay of 0, so the source is
        // ready as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MELODY), ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    @Test
    fun melodyPlaysOnceItIsPreparedAndReportsItsEnd() {
        player.start(MELODY)
        // Running the main looper lets the queued prepare callback fire, and only after that is
        // the player playing.
        ShadowLooper.idleMainLooper()
        assertTrue(player.isPlaying)
        assertEquals(MELODY, player.dataSource)

        // Moving 1500 ms ahead passes the 1000 ms duration, so completion follows preparation.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS)
        assertEquals(listOf("prepared", "completed"), events)
    }

    @Test
    fun deadMediaServerRestartsTheSameMelodyOtherErrorsAreReported() {
        player.start(MELODY)
        ShadowLooper.idleMainLooper()

        // Returning true marks the server-died error as handled, and the second "prepared" shows
        // that the same source was prepared again.
        assertTrue(player.onError(MediaPlayer(), MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("prepared", "prepared"), events)
        assertTrue(player.isPlaying)
        assertEquals(MELODY, player.dataSource)

        // Any other error returns false and reaches the listener as "error".
        assertFalse(player.onError(MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0))
        assertEquals("error", events.last())

        player.stop()
        assertFalse(player.isPlaying)
        // stop clears the data source as well as playback.
        assertNull(player.dataSource)
    }

    private companion object {
        const val MELODY = "https://localhost/melodies/chime1.mp3"
    }
}

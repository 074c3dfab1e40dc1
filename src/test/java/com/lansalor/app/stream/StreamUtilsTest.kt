/*
 * Exercises the StreamUtils singleton, which keeps one live-view player session per device id and
 * a separate position session. start returns the existing session while it plays, and stop removes
 * it. onPlayerSessionError decides by the error's level whether to restart the session, announcing
 * the replacement to stream-session-replaced listeners, or to end it. Because the instance is
 * shared, reset clears its sessions after each test.
 */
package com.lansalor.app.stream

import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.error.BasestationError
import com.lansalor.app.stream.error.Error
import com.lansalor.app.stream.error.MessageError
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.stream.player.IjkStreamSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.TimeUnit
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StreamUtilsTest {

    private val streams get() = StreamUtils.getInstance()

    @After
    fun clearSessions() = StreamUtils.reset()

    @Test
    fun liveViewStartReusesTheDevicesSessionUntilItIsStopped() {
        val session = streams.start("cam-1")

        assertTrue(session is IjkStreamSession)
        assertTrue(streams.isPlaying("cam-1"))
        assertTrue(session.isRestartAllowed)
        // A second start for the same id returns the same object, and stop hands back the session
        // it removed. A second stop finds nothing and returns null.
        assertSame(session, streams.start("cam-1"))
        assertSame(session, streams.stop("cam-1"))
        assertFalse(streams.isPlaying("cam-1"))
        assertNull(streams.stop("cam-1"))
    }

    @Test
    fun sessionErrorsRestartOrEndTheSessionByTheirLevel() {
        val session = streams.start("cam-1")
        val replaced = mutableListOf<Pair<BasePlayerSession?, BasePlayerSession>>()
        streams.addStreamSessionReplacedListener { _, old, new -> replaced += old to new }
        // A recoverable error keeps the session and replaces it with a fresh one after the restart delay.
        session.enforcedRestartTimeoutSeconds = 1
        streams.onPlayerSessionError(session, MessageError("Camera busy", null, Error.LEVEL_NORMAL))
        assertTrue(streams.isPlaying("cam-1"))
        // The restart happens after a delay, so the loop alternates advancing the main looper and
        // sleeping, for up to 5 seconds, until the listener fires.
        val end = System.currentTimeMillis() + 5_000
        while (replaced.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            Thread.sleep(50)
        }
        assertSame(session, replaced.single().first)
        val restarted = streams.getSession("cam-1")
        assertSame(restarted, replaced.single().second)
        assertEquals(1, restarted.enforcedRestartTimeoutSeconds)
        // A fatal one ends it.
        streams.onPlayerSessionError(restarted, BasestationError.fromCode(4011)!!)
        assertFalse(streams.isPlaying("cam-1"))

        // A position stream does not restart: a failed URL fetch fails it with the server's message and ends it.
        val position = streams.startPosition("cam-2")
        // Position sessions do not allow restart, so an error ends them.
        assertFalse(position.isRestartAllowed)
        val errors = mutableListOf<Error>()
        position.addListener(object : IjkPlayerSession.OnPlayerSessionChangeListener {
            override fun onPlayerSessionBufferingUpdate(playerSession: BasePlayerSession, isBuffering: Boolean) {}
            override fun onPlayerSessionError(playerSession: BasePlayerSession, error: Error) { errors += error }
            override fun onPlayerSessionStateChanged(playerSession: BasePlayerSession, state: BasePlayerSession.State?) {}
        })
        // A null URL with a server message reaches the session's listeners as a MessageError
        // carrying that text, after which the position session is gone.
        streams.onStreamingUrlFetched("cam-2", null, "Camera offline", true, "4404")
        assertEquals(listOf("Camera offline"), errors.map { (it as MessageError).error })
        assertNull(streams.getPositionSession("cam-2"))
    }
}

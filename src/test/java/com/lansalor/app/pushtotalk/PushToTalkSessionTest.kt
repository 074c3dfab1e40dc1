/*
 * Tests the factory that chooses a push-to-talk session for a camera, and the state reporting of
 * both session kinds, under Robolectric. Model FB1001A in either case, or a model whose registered
 * capabilities list SIP as a signal, gets a PjSipPushToTalkSession, while VMC4040P gets a
 * PushToTalkSession. The SIP test starts a session and idles the main looper so that the listener
 * records connecting and then failed. The legacy test calls the response listener and the ICE
 * callbacks directly and reads connectionState after each step.
 */
package com.lansalor.app.pushtotalk

import com.lansalor.app.pushtotalk.IPushToTalkSession.PTT_CONNECTION_STATE
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.player.IjkStreamSession
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.app.logger.common.ArloContext
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.webrtc.PeerConnection

@RunWith(RobolectricTestRunner::class)
class PushToTalkSessionTest {

    private val app get() = RuntimeEnvironment.getApplication()

    private fun camera(model: String) = CameraInfo().apply { deviceId = "cam-$model"; modelId = model }

    /**
     * Each session is created over a new IjkStreamSession for the camera's device id.
     */
    private fun sessionFor(camera: CameraInfo) =
        createPushToTalkSessionForStreamSession(app, camera, IjkStreamSession(camera.deviceId, false, ArloContext.withNewTransId(camera.deviceId)))

    @Test
    fun sipCameraSessionReportsFailedWhenTheCallCannotStart() {
        val session = sessionFor(camera("FB1001A"))
        assertTrue(session is PjSipPushToTalkSession)
        val states = mutableListOf<PTT_CONNECTION_STATE>()
        session.setConnectionListener { states += it }

        session.startSession()
        // Runs the tasks posted to the main looper so that the state changes reach the listener
        // before the assertions.
        ShadowLooper.idleMainLooper()

        // This machine has no SIP libraries: the call fails and the session ends.
        assertEquals(listOf(PTT_CONNECTION_STATE.connecting, PTT_CONNECTION_STATE.failed), states)
        // After the failure, StreamUtils holds no active push-to-talk descriptor.
        assertNull(StreamUtils.getInstance().activePttSessionDescriptor)
    }

    @Test
    fun sessionTypeFollowsTheCamerasSignalingCapability() {
        val sip = camera("VMC9999")
        DeviceCapabilities.setDeviceCapabilities("VMC9999", null, null, DeviceCapabilities().apply {
            // The signal list holds SIP and an unrecognised value, and the SIP session is still
            // chosen.
            parseJsonResponseObject(JSONObject("""{"Capabilities":{"PushToTalk":{"signal":["SIP","nonsense"]}}}"""))
        })
        assertTrue(sessionFor(sip) is PjSipPushToTalkSession)
        assertTrue(sessionFor(camera("fb1001a")) is PjSipPushToTalkSession)
        assertTrue(sessionFor(camera("VMC4040P")) is PushToTalkSession)
    }

    @Test
    fun legacySessionFailsOnSignalingErrorsOnlyBeforeTheCameraAnswers() {
        val session = sessionFor(camera("VMC4040P")) as PushToTalkSession
        val states = mutableListOf<PTT_CONNECTION_STATE>()
        session.setConnectionListener { states += it }

        // Installs a fresh response listener so that the test can call onError in place of a reply
        // from the base station.
        session.bsResponseProcessor = session.BSResponsePTTListener()
        session.onIceConnectionChange(PeerConnection.IceConnectionState.CHECKING)
        assertEquals(PTT_CONNECTION_STATE.connecting, session.connectionState)
        // An error while connecting, with no ICE candidate yet, moves the state to failed.
        session.bsResponseProcessor.onError(DeviceMessengerException("timeout"))
        assertEquals(PTT_CONNECTION_STATE.failed, session.connectionState)
        // ICE connected wins over an earlier failure.
        session.onIceConnectionChange(PeerConnection.IceConnectionState.COMPLETED)
        assertEquals(PTT_CONNECTION_STATE.connected, session.connectionState)

        val answered = sessionFor(camera("VMC4040P")) as PushToTalkSession
        answered.setConnectionListener { states += it }
        answered.bsResponseProcessor = answered.BSResponsePTTListener()
        // With hasIceCandidate set, the later error leaves the state untouched, and it is still
        // null because it was never set.
        answered.hasIceCandidate = true
        answered.bsResponseProcessor.onError(DeviceMessengerException("late"))
        assertNull(answered.connectionState)

        // Errors arriving after the session ended are ignored.
        val ended = sessionFor(camera("VMC4040P")) as PushToTalkSession
        val listener = ended.BSResponsePTTListener()
        ended.bsResponseProcessor = listener
        // The session is ended before the listener is attached and the list is cleared, so only
        // states caused by the late error would be recorded.
        ended.endSession()
        ended.setConnectionListener { states += it }
        states.clear()
        listener.onError(DeviceMessengerException("after end"))
        assertEquals(emptyList<PTT_CONNECTION_STATE>(), states)
    }
}

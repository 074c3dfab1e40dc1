/*
 * Picks the record and snapshot controller that matches the concrete player session type. An
 * IjkStreamSession gets a REST controller built from the camera info. A SipStreamSession gets a
 * SIP controller that reuses that session's message processor.
 */
package com.lansalor.app.stream.communication

import com.lansalor.app.stream.RestStreamingRecordActionController
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.player.IjkStreamSession
import com.lansalor.app.stream.sip.SipStreamSession
import com.lansalor.app.stream.sip.communication.SipStreamingRecordActionController
import com.lansalor.base.creation.Factory
import com.lansalor.devices.camera.CameraInfo

class StreamingRecordActionControllerFactory(
    private val basePlayerSession: BasePlayerSession,
    private val cameraInfo: CameraInfo,
) : Factory<StreamingRecordActionController> {
    override fun create(): StreamingRecordActionController {
        // Smart casts work here because the session is a private val; any other BasePlayerSession
        // subtype throws IllegalStateException, so a new session type needs its own branch.
        return when (basePlayerSession) {
            is IjkStreamSession -> RestStreamingRecordActionController(cameraInfo)
            is SipStreamSession -> SipStreamingRecordActionController(
                basePlayerSession.sipSessionMessageProcessor
            )
            else -> throw IllegalStateException("Unexpected session type.")
        }
    }
}

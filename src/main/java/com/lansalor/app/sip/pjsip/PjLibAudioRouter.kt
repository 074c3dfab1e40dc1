package com.lansalor.app.sip.pjsip

/**
 * Routes the SIP library's audio for a call: speaker and normal mode for a camera stream,
 * communication mode for a doorbell call.
 */
interface PjLibAudioRouter {

    enum class AudioStreamType {
        None,
        DoorbellCall,
        CameraStream
    }

    fun setAudioRouteForCall(call: PjSipCall, audioStreamType: AudioStreamType)

    /**
     * The call no longer needs audio; the route goes back to normal once no call is left.
     */
    fun resetAudioRoute(call: PjSipCall)
}

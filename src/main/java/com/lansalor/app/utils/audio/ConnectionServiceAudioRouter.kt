/*
 * Applies routes through a telecom Connection instead of AudioManager. Each AudioRoute maps to one
 * CallAudioState route, and the telecom framework carries out the switch. EARPIECE maps to the
 * wired-or-earpiece route, so a plugged wired headset receives the audio, which matches how
 * isHeadsetInUse treats EARPIECE.
 */
package com.lansalor.app.utils.audio

import android.content.Context
import android.telecom.CallAudioState
import android.telecom.Connection
import com.lansalor.app.utils.audio.AudioRoute.BLUETOOTH
import com.lansalor.app.utils.audio.AudioRoute.EARPIECE

class ConnectionServiceAudioRouter @JvmOverloads constructor(
    context: Context,
    audioRouterListener: AudioRouterListener,
    private val connection: Connection,
    routeStrategy: AudioRouteStrategy = HeadsetPriorityStrategy()
) : BaseAudioRouter(context, audioRouterListener, routeStrategy) {

    override fun updateAudioRoute(audioRoute: AudioRoute) {
        when (audioRoute) {
            AudioRoute.SPEAKER -> connection.setAudioRoute(CallAudioState.ROUTE_SPEAKER)
            BLUETOOTH -> connection.setAudioRoute(CallAudioState.ROUTE_BLUETOOTH)
            EARPIECE -> connection.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
        }
    }
}

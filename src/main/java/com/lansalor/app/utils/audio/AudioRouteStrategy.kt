/*
 * Policy hooks a router calls on headset plug, Bluetooth connection and speaker-off events.
 * Implementations choose the next route by calling setRoute.
 */
package com.lansalor.app.utils.audio

interface AudioRouteStrategy {

    fun onBluetoothHeadsetConnected(audioRouter: BaseAudioRouter)
    fun onBluetoothHeadsetDisconnected(audioRouter: BaseAudioRouter)
    fun onWiredHeadsetConnected(audioRouter: BaseAudioRouter)
    fun onWiredHeadsetDisconnected(audioRouter: BaseAudioRouter)
    fun onSpeakerMute(audioRouter: BaseAudioRouter)
}

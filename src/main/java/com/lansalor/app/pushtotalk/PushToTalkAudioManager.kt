/*
 * Extends AudioManagerBasedRouter with a no-op listener and a strategy that reapplies one priority
 * whenever a headset connects or disconnects. The priority is Bluetooth first, then a wired
 * headset through the EARPIECE route, then the speaker. start and stop wrap the base lifecycle.
 * start saves the current AudioManager mode and speakerphone flag, switches to communication mode
 * and picks the initial route; stop writes the saved values back. Both skip this AudioManager work
 * when audioManager is null.
 */
package com.lansalor.app.pushtotalk

import android.content.Context
import android.media.AudioManager
import com.lansalor.app.utils.audio.AudioManagerBasedRouter
import com.lansalor.app.utils.audio.AudioRoute
import com.lansalor.app.utils.audio.AudioRouteStrategy
import com.lansalor.app.utils.audio.BaseAudioRouter

/**
 * Audio router for push-to-talk. Routes audio to a Bluetooth headset, a wired headset or the
 * speaker, and restores the previous audio mode and speakerphone state when stopped.
 */
class PushToTalkAudioManager(context: Context) : AudioManagerBasedRouter(context, {}, HeadsetOrSpeakerStrategy()) {
    // Stays 0 (MODE_NORMAL) until start saves a mode, so a stop without a prior start writes that
    // default.
    private var savedMode = 0
    private var savedSpeakerEnabled = false

    private class HeadsetOrSpeakerStrategy : AudioRouteStrategy {
        override fun onBluetoothHeadsetConnected(audioRouter: BaseAudioRouter) {
            updateRoute(audioRouter)
        }

        override fun onBluetoothHeadsetDisconnected(audioRouter: BaseAudioRouter) {
            updateRoute(audioRouter)
        }

        override fun onWiredHeadsetConnected(audioRouter: BaseAudioRouter) {
            updateRoute(audioRouter)
        }

        override fun onWiredHeadsetDisconnected(audioRouter: BaseAudioRouter) {
            updateRoute(audioRouter)
        }

        override fun onSpeakerMute(audioRouter: BaseAudioRouter) {
            // Speaker mute is rejected with an exception rather than ignored.
            throw IllegalStateException("Speaker mute not supported!")
        }

        fun updateRoute(audioRouter: BaseAudioRouter) {
            if (audioRouter.hasBluetoothHeadset) {
                audioRouter.setRoute(AudioRoute.BLUETOOTH)
            } else if (audioRouter.hasWiredHeadset) {
                // A wired headset is mapped to the EARPIECE route.
                audioRouter.setRoute(AudioRoute.EARPIECE)
            } else {
                audioRouter.setRoute(AudioRoute.SPEAKER)
            }
        }
    }

    override fun start() {
        super.start()

        if (audioManager == null) return

        // Saved after super.start but before the mode change, so stop restores the state from
        // before this session.
        savedMode = audioManager.mode
        savedSpeakerEnabled = audioManager.isSpeakerphoneOn
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

        setInitRoute()
    }

    override fun stop() {
        super.stop()

        if (audioManager == null) return

        audioManager.mode = savedMode
        audioManager.isSpeakerphoneOn = savedSpeakerEnabled
    }

    private fun setInitRoute() {
        // Same order as updateRoute in the strategy, so the first route matches what a later
        // headset change would choose.
        val initRoute = when {
            hasBluetoothHeadset -> AudioRoute.BLUETOOTH
            hasWiredHeadset -> AudioRoute.EARPIECE
            else -> AudioRoute.SPEAKER
        }

        setRoute(initRoute)
    }
}

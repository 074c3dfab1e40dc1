/*
 * Prefers headsets over the built-in outputs. A Bluetooth connection always switches to BLUETOOTH,
 * and the other events pick BLUETOOTH when available, otherwise EARPIECE. Disconnects leave a
 * SPEAKER route alone, while plugging a wired headset pulls audio off the speaker unless Bluetooth
 * is current.
 */
package com.lansalor.app.utils.audio

import com.lansalor.app.utils.audio.AudioRoute.BLUETOOTH
import com.lansalor.app.utils.audio.AudioRoute.EARPIECE

class HeadsetPriorityStrategy : AudioRouteStrategy {

    override fun onBluetoothHeadsetConnected(audioRouter: BaseAudioRouter) {
        audioRouter.setRoute(BLUETOOTH)
    }

    override fun onBluetoothHeadsetDisconnected(audioRouter: BaseAudioRouter) {
        updateRoute(audioRouter, shouldRewriteSpeaker = false)
    }

    override fun onWiredHeadsetConnected(audioRouter: BaseAudioRouter) {
        // A wired plug never displaces a current Bluetooth route.
        if (audioRouter.currentRoute != BLUETOOTH) updateRoute(audioRouter, shouldRewriteSpeaker = true)
    }

    override fun onWiredHeadsetDisconnected(audioRouter: BaseAudioRouter) {
        updateRoute(audioRouter, shouldRewriteSpeaker = false)
    }

    override fun onSpeakerMute(audioRouter: BaseAudioRouter) {
        if (audioRouter.hasBluetoothHeadset) {
            audioRouter.setRoute(BLUETOOTH)
        } else {
            audioRouter.setRoute(EARPIECE)
        }
    }

    private fun updateRoute(audioRouter: BaseAudioRouter, shouldRewriteSpeaker: Boolean) {
        // Example: on SPEAKER, a wired unplug returns here and keeps SPEAKER, while a wired plug
        // goes on to BLUETOOTH or EARPIECE.
        if (audioRouter.currentRoute == AudioRoute.SPEAKER && !shouldRewriteSpeaker) {
            return
        }
        if (audioRouter.hasBluetoothHeadset) {
            audioRouter.setRoute(BLUETOOTH)
        } else {
            audioRouter.setRoute(EARPIECE)
        }
    }
}

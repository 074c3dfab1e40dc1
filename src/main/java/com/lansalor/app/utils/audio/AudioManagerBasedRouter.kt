/*
 * Routes call audio by setting AudioManager speaker and SCO flags directly, on top of the headset
 * tracking in BaseAudioRouter. Besides the base receiver, it registers a second receiver for SCO
 * state broadcasts. Each broadcast refreshes isBluetoothScoActive and, when the current route is
 * BLUETOOTH, turns the SCO flag on or off to match. stop() clears the speaker and SCO flags after
 * unregistering, so routing left by this class does not outlive it.
 */
package com.lansalor.app.utils.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED
import android.media.AudioManager.EXTRA_SCO_AUDIO_STATE
import android.media.AudioManager.SCO_AUDIO_STATE_CONNECTED
import android.media.AudioManager.SCO_AUDIO_STATE_CONNECTING
import com.lansalor.app.utils.audio.AudioRoute.BLUETOOTH
import com.lansalor.app.utils.audio.AudioRoute.EARPIECE
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

open class AudioManagerBasedRouter @JvmOverloads constructor(
    context: Context,
    audioRouterListener: AudioRouterListener,
    strategy: AudioRouteStrategy = HeadsetPriorityStrategy()
) : BaseAudioRouter(context, audioRouterListener, strategy) {

    /**
     * True while SCO is connected or connecting. Only the receiver writes it; the BLUETOOTH branch
     * of updateAudioRoute reads it.
     */
    private var isBluetoothScoActive = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != null) {
                val state = intent.getIntExtra(EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED)
                ArloLog.d(this@AudioManagerBasedRouter.TAG, "ACTION_SCO_AUDIO_STATE_UPDATED state - $state")
                // CONNECTING counts as active, so the SCO flag goes on as soon as the link starts
                // coming up. Any other state clears it, including the DISCONNECTED default used
                // when the extra is missing.
                isBluetoothScoActive = state == SCO_AUDIO_STATE_CONNECTED ||
                        state == SCO_AUDIO_STATE_CONNECTING
                updateBluetoothSco()
            } else {
                ArloLog.d(TAG, "Invalid intent received: $intent")
            }
        }
    }

    override fun start() {
        super.start()
        val intentFilter = IntentFilter(ACTION_SCO_AUDIO_STATE_UPDATED)
        // super.start() has already pushed the current route. Until the first SCO broadcast
        // arrives, isBluetoothScoActive keeps its last value, which starts false.
        context.registerReceiver(receiver, intentFilter)
    }

    override fun stop() {
        super.stop()
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // in case start() wasn't called to register receiver and stop() got called
            ArloLog.w(TAG, "Attempt to unregister not registered BroadcastReceiver.", e)
        }

        // Without an AudioManager there are no flags to reset.
        audioManager ?: return
        audioManager.isBluetoothScoOn = false
        audioManager.stopBluetoothSco()
        audioManager.isSpeakerphoneOn = false
    }

    override fun updateAudioRoute(audioRoute: AudioRoute) {
        audioManager ?: run {
            ArloLog.e(TAG, "Unable to set route $audioRoute without audioManager")
            return
        }
        when (audioRoute) {
            BLUETOOTH -> {
                audioManager.isSpeakerphoneOn = false
                // startBluetoothSco only begins the connection. If SCO is not active yet,
                // updateBluetoothSco sets the flag later, when the CONNECTED or CONNECTING
                // broadcast arrives.
                audioManager.startBluetoothSco()
                if (isBluetoothScoActive) {
                    audioManager.isBluetoothScoOn = true
                }
            }
            AudioRoute.SPEAKER -> {
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
                audioManager.isSpeakerphoneOn = true
            }
            EARPIECE -> {
                audioManager.isSpeakerphoneOn = false
                audioManager.stopBluetoothSco()
                audioManager.isBluetoothScoOn = false
            }
        }
    }

    private fun updateBluetoothSco() {
        audioManager ?: run {
            ArloLog.e(TAG, "Unable to update bluetooth sco without audioManager")
            return
        }
        ArloLog.d(TAG, "updateBluetoothSco: $isBluetoothScoActive")
        // Only the BLUETOOTH route may hold SCO on. On SPEAKER or EARPIECE, a late SCO broadcast
        // forces the flag off.
        audioManager.isBluetoothScoOn = if (currentRoute == BLUETOOTH) isBluetoothScoActive else false
    }
}

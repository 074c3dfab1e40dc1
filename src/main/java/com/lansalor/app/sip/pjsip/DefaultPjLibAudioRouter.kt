/*
 * Tracks the calls that need audio and switches the PJSIP output route and the Android audio mode
 * between doorbell-call and camera-stream settings. setAudioRouteForCall records the call and
 * reconfigures only when the requested type differs from the one last applied successfully.
 * resetAudioRoute forgets the call and restores normal mode once none remain. Both share the
 * configured type and the call set under one lock, so a route change and a reset never interleave.
 */
package com.lansalor.app.sip.pjsip

import android.content.Context
import android.media.AudioManager

import androidx.core.content.ContextCompat

import com.lansalor.app.sip.pjsip.PjLibAudioRouter.AudioStreamType
import com.lansalor.app.utils.extension.pjsip.PjSipUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

import org.pjsip.pjsua2.AudDevManager

/**
 * A default implementation of [PjLibAudioRouter] interface.
 */
internal class DefaultPjLibAudioRouter(
    private val audioDeviceManager: AudDevManager,
    context: Context
) : PjLibAudioRouter {

    private val lock = Any()

    /**
     * Starts as None, so the first request for DoorbellCall or CameraStream always reaches the
     * native route change.
     */
    private var configuredStreamType = AudioStreamType.None
    private val audioManager = ContextCompat.getSystemService(context, AudioManager::class.java)
    /**
     * A set, so registering the same call twice still leaves one entry that a single reset
     * removes.
     */
    private val calls = mutableSetOf<PjSipCall>()

    override fun setAudioRouteForCall(call: PjSipCall, audioStreamType: AudioStreamType) {
        synchronized(lock) {
            ArloLog.d(TAG, "setAudioRouteForCall: Setting audio route for $call")
            calls.add(call)

            if (configuredStreamType != audioStreamType) {
                PjSipUtils.ensureThreadRegistered()

                val route = getPjSipAudioRoute(audioStreamType) or 128

                val success = audioDeviceManager.setOutputRoute(route, true)
                if (success) {
                    ArloLog.d(
                        TAG,
                        "setAudioRouteForCall: PjLib configured with " +
                                "audio route for $audioStreamType"
                    )
                    // Recorded only on success, so a failed attempt is retried by the next request
                    // of the same type.
                    configuredStreamType = audioStreamType
                    // Skipped when the AudioManager service was unavailable; the PJSIP route is
                    // still applied.
                    audioManager?.mode = getSystemAudioMode(audioStreamType)
                } else {
                    ArloLog.w(TAG, "setAudioRouteForCall: Failed to configure PjLib")
                }

            } else {
                ArloLog.d(
                    TAG,
                    "setAudioRouteForCall: configured stream type is the same"
                )
            }
        }
    }

    override fun resetAudioRoute(call: PjSipCall) {
        synchronized(lock) {
            ArloLog.d(TAG, "resetAudioRoute: Resetting audio route for $call")
            calls.remove(call)

            // Normal mode returns only when the last call leaves. configuredStreamType is cleared,
            // so a later call of any type configures the route and mode again.
            if (calls.isEmpty()) {
                ArloLog.d(TAG, "resetAudioRoute: Setting audio mode to normal")
                audioManager?.mode = AudioManager.MODE_NORMAL
                configuredStreamType = AudioStreamType.None
            }
        }
    }

    private fun getPjSipAudioRoute(streamType: AudioStreamType): Int {
        return when (streamType) {
            AudioStreamType.DoorbellCall -> 0
            AudioStreamType.CameraStream -> 3
            // Requesting None throws only when another type is configured; while None is
            // configured, the equality check in setAudioRouteForCall skips this.
            AudioStreamType.None -> throw IllegalArgumentException("Route for None stream type can't be set")
        }
    }

    private fun getSystemAudioMode(streamType: AudioStreamType): Int {
        return when (streamType) {
            AudioStreamType.DoorbellCall -> AudioManager.MODE_IN_COMMUNICATION
            AudioStreamType.CameraStream -> AudioManager.MODE_NORMAL
            AudioStreamType.None -> throw IllegalArgumentException("Mode for None stream type can't be set")
        }
    }
}

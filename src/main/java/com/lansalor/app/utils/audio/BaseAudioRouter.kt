/*
 * Tracks which headsets are attached and which of three audio routes is current. The actual
 * switching is left to subclasses through updateAudioRoute. Between start() and stop(), headset
 * plug and Bluetooth headset broadcasts first refresh the wired and Bluetooth flags, then pass the
 * event to the AudioRouteStrategy, which calls back into setRoute. setRoute pushes the route to
 * the subclass, records it, and notifies the listener only when the route actually changed. The
 * route starts as SPEAKER, and start() reapplies whatever route is stored.
 */
package com.lansalor.app.utils.audio

import android.bluetooth.BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED
import android.bluetooth.BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
import android.bluetooth.BluetoothHeadset.STATE_AUDIO_CONNECTED
import android.bluetooth.BluetoothHeadset.STATE_AUDIO_DISCONNECTED
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo.TYPE_USB_HEADSET
import android.media.AudioDeviceInfo.TYPE_WIRED_HEADPHONES
import android.media.AudioDeviceInfo.TYPE_WIRED_HEADSET
import android.media.AudioManager
import android.media.AudioManager.ACTION_HEADSET_PLUG
import android.media.AudioManager.GET_DEVICES_OUTPUTS
import android.os.Build
import androidx.core.content.ContextCompat
import com.lansalor.app.utils.audio.AudioRoute.BLUETOOTH
import com.lansalor.app.utils.audio.AudioRoute.EARPIECE
import com.lansalor.app.utils.audio.AudioRoute.SPEAKER
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

abstract class BaseAudioRouter(
    protected val context: Context,
    private val audioRouterListener: AudioRouterListener,
    protected val routeStrategy: AudioRouteStrategy
) {

    val currentRoute: AudioRoute
        get() = _currentRoute
    /**
     * Refreshed by updateHeadsetStates at construction, in start() and on every received
     * broadcast. Strategies read it to choose between BLUETOOTH and EARPIECE.
     */
    var hasBluetoothHeadset: Boolean = false
        private set
    var hasWiredHeadset: Boolean = false
        private set
    /**
     * Null when the service is unavailable, so subclasses must check it before use. In that case
     * isWiredHeadsetConnected reports no wired headset.
     */
    protected val audioManager: AudioManager? = ContextCompat.getSystemService(context, AudioManager::class.java)
    private val bluetoothManager: BluetoothManager? = ContextCompat.getSystemService(context, BluetoothManager::class.java)
    /**
     * Stays SPEAKER until setRoute is called.
     */
    private var _currentRoute = SPEAKER

    /**
     * Turning the speaker on always selects SPEAKER. Turning it off defers to the strategy, which
     * picks the replacement route.
     */
    fun setSpeakerOn(value: Boolean) {
        if (value) {
            setRoute(SPEAKER)
        } else {
            routeStrategy.onSpeakerMute(this)
        }
    }

    fun isSpeakerOn(): Boolean {
        return currentRoute == SPEAKER
    }

    fun isHeadsetInUse(): Boolean {
        // EARPIECE with no wired headset is the built-in earpiece, so it is not reported as a
        // headset.
        return currentRoute == BLUETOOTH || (currentRoute == EARPIECE && hasWiredHeadset)
    }

    fun setRoute(audioRoute: AudioRoute) {
        ArloLog.d(TAG, "setRoute: current - $_currentRoute new - $audioRoute")
        // Compared before _currentRoute is overwritten. Setting the same route again still
        // reapplies it to the system but skips the UI callback.
        val hasRouteChanged = _currentRoute != audioRoute
        // The subclass receives the new route before _currentRoute changes, so during
        // updateAudioRoute currentRoute still returns the previous route.
        updateAudioRoute(audioRoute)
        _currentRoute = audioRoute
        if (hasRouteChanged) audioRouterListener.updateUI(isHeadsetInUse())
    }

    /**
     * Runs after the property initialisers above, so audioManager and bluetoothManager are already
     * set.
     */
    init {
        updateHeadsetStates()
    }

    open fun start() {
        ArloLog.d(TAG, "start")
        // Refreshed so that a headset attached while stopped is reflected before broadcasts
        // resume.
        updateHeadsetStates()
        val filter = IntentFilter().also { intentFilter ->
            INTENT_FILTER_ACTIONS.forEach { action ->
                intentFilter.addAction(action)
            }
        }
        context.registerReceiver(receiver, filter)
        // Reapplies the stored route without going through setRoute, so the listener is not
        // notified.
        updateAudioRoute(_currentRoute)
    }

    open fun stop() {
        ArloLog.d(TAG, "stop")
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // in case start() wasn't called to register receiver and stop() got called
            ArloLog.w(TAG, "Attempt to unregister not registered BroadcastReceiver.", e)
        }
    }

    /**
     * Applies a route to the platform. setRoute calls it before storing the new value, and start()
     * calls it with the stored value.
     */
    protected abstract fun updateAudioRoute(audioRoute: AudioRoute)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Flags are refreshed before the strategy runs, so the strategy decides with current
            // hasWiredHeadset and hasBluetoothHeadset values.
            updateHeadsetStates()

            if (intent?.action != null) {
                when (intent.action) {
                    ACTION_HEADSET_PLUG -> {
                        // The plug extra is 0 for unplugged and 1 for plugged; any other value is
                        // logged and ignored.
                        val state = intent.getIntExtra("state", 0)
                        ArloLog.d(this@BaseAudioRouter.TAG, "ACTION_HEADSET_PLUG received: state - $state")
                        when (state) {
                            0 -> {
                                routeStrategy.onWiredHeadsetDisconnected(this@BaseAudioRouter)
                            }
                            1 -> {
                                routeStrategy.onWiredHeadsetConnected(this@BaseAudioRouter)
                            }
                            else -> {
                                ArloLog.d(this@BaseAudioRouter.TAG, "Unsupported state - $state")
                            }
                        }
                    }
                    // Both headset actions are handled by the same profile state check
                    ACTION_CONNECTION_STATE_CHANGED, ACTION_AUDIO_STATE_CHANGED -> {
                        // Both actions carry their state under EXTRA_STATE, so profile values and
                        // audio values are matched side by side. A missing extra yields -1, which,
                        // like any intermediate state, matches no branch and is ignored.
                        val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                        ArloLog.d(this@BaseAudioRouter.TAG, "ACTION_CONNECTION_STATE_CHANGED received: state - $state")
                        when (state) {
                            // This branch also fires when only the audio link drops while the
                            // headset stays connected. updateHeadsetStates has already run by
                            // then, so hasBluetoothHeadset may still be true.
                            BluetoothProfile.STATE_DISCONNECTED, STATE_AUDIO_DISCONNECTED -> {
                                routeStrategy.onBluetoothHeadsetDisconnected(this@BaseAudioRouter)
                            }
                            BluetoothProfile.STATE_CONNECTED, STATE_AUDIO_CONNECTED -> {
                                routeStrategy.onBluetoothHeadsetConnected(this@BaseAudioRouter)
                            }
                        }
                    }
                }
            } else {
                ArloLog.d(this@BaseAudioRouter.TAG, "Invalid intent received - $intent")
            }
        }
    }

    private fun updateHeadsetStates() {
        hasWiredHeadset = isWiredHeadsetConnected()
        hasBluetoothHeadset = bluetoothManager?.let {
            val adapter = it.adapter
            // Bluetooth counts only with an enabled adapter and a connected HEADSET or A2DP
            // profile. A missing manager or adapter gives false.
            adapter != null && adapter.isEnabled &&
                    ((adapter.getProfileConnectionState(BluetoothProfile.HEADSET)) == BluetoothProfile.STATE_CONNECTED ||
                            (adapter.getProfileConnectionState(BluetoothProfile.A2DP)) == BluetoothProfile.STATE_CONNECTED)
        } ?: false
        ArloLog.d(TAG, "updateHeadsetStates: hasWired - $hasWiredHeadset, hasBluetooth - $hasBluetoothHeadset")
    }

    private fun isWiredHeadsetConnected(): Boolean {
        audioManager ?: return false

        // getDevices requires API 23 (M); older releases fall back to the isWiredHeadsetOn flag.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val devices = audioManager.getDevices(GET_DEVICES_OUTPUTS)
            devices.any { WIRED_HEADSET_TYPES.contains(it.type) }
        } else {
            audioManager.isWiredHeadsetOn
        }
    }

    private companion object {

        private val INTENT_FILTER_ACTIONS = arrayOf(
            ACTION_HEADSET_PLUG,
            ACTION_CONNECTION_STATE_CHANGED,
            ACTION_AUDIO_STATE_CHANGED
        )
        /**
         * Wired headsets, wired headphones and USB headsets all count as a wired headset.
         */
        private val WIRED_HEADSET_TYPES = intArrayOf(TYPE_WIRED_HEADSET, TYPE_WIRED_HEADPHONES, TYPE_USB_HEADSET)
    }
}

/*
 * Runs a push-to-talk session over a camera stream. startSession checks the microphone permission
 * and may ask to turn off an active siren, then startTalkSession creates the session, tells the
 * player controller and StreamUtils, and refreshView shows a talk popup bound to the session's
 * connection state. The popup's listeners call back in to stop, retry, open audio settings or
 * toggle the mic. refreshView rebuilds the popup from isPushToTalkActive, pushToTalkSession,
 * isFullscreen and isTalkStateUnmuted, so it runs after each change to them.
 */
package com.lansalor.app.widget.camera.talk

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import com.lansalor.app.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.app.pushtotalk.IPushToTalkSession
import com.lansalor.app.pushtotalk.OnPTTConnectionListener
import com.lansalor.app.pushtotalk.createPushToTalkSessionForStreamSession
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.utils.Alert
import tv.danmaku.ijk.media.widget.IjkPlayerController

internal class PushToTalkController(private val container: TalkViewContainer,
                                    private val camera: CameraInfo,
                                    private val cameraCapabilities: DeviceCapabilities,
                                    private val permissionChecker: IPermissionChecker,
                                    private var playerController: IjkPlayerController,
                                    private val context: Context) {

    private var playerSession: BasePlayerSession? = null
    private var pushToTalkSession: IPushToTalkSession? = null
    /**
     * Changing this rebuilds the popup for the new layout, or just hides it when no session is
     * active.
     */
    var isFullscreen: Boolean = false
        set(fullscreen) {
            field = fullscreen
            refreshView()
        }
    /**
     * Becomes true in startTalkSession even when the speaker is muted and the session is not
     * started.
     */
    var isPushToTalkActive: Boolean = false
        private set
    /**
     * Assigned only in refreshView while a session exists; restartTalkSession reads it and throws
     * UninitializedPropertyAccessException if no popup was built yet.
     */
    private lateinit var talkView: BaseTalkView
    /**
     * Kept here so the mic state survives popup rebuilds; each new view gets it and
     * TalkMicStateChangedListener updates it.
     */
    private var isTalkStateUnmuted = true

    fun calculateTalkViewHeight(talkView: BaseTalkView, desiredHeight: Int): Int {
        // With a windowed minimum of 120 and a desired height of 80 this returns 120.
        return Math.max(talkView.minimumHeightWindowed, desiredHeight)
    }

    fun startSession(playerSession: BasePlayerSession) {
        // Runs only once checkPermissionsAndRun lets it through for RECORD_AUDIO.
        val startSessionRunnable = Runnable {
            // A siren that is on needs confirmation first: the dialog's button starts the talk
            // session, and with no negative listener, cancelling starts nothing.
            if (cameraCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Siren)
                    && camera.parentBasestation != null
                    && camera.parentBasestation.sirenInfo != null
                    && camera.parentBasestation.sirenInfo.isOn) {

                Alert(context, Alert.ALERT_TYPE.CONFIRM).show(
                        context.getString(R.string.system_devices_dialog_lte_title_turn_off_alarm_ptt),
                        context.getString(R.string.system_devices_dialog_lte_subtitle_turn_off_alarm_ptt),
                        DialogInterface.OnClickListener { dialog, which -> startTalkSession(playerSession) }, null)
            } else {
                startTalkSession(playerSession)
            }
        }
        permissionChecker.checkPermissionsAndRun(
                context.getString(R.string.camera_label_ptt_allow_access_mic_to_use),
                startSessionRunnable,
                null,
                Manifest.permission.RECORD_AUDIO)
    }

    private fun startTalkSession(playerSession: BasePlayerSession) {
        this.playerSession = playerSession
        isPushToTalkActive = true
        playerController.onPTTRequest(true)
        pushToTalkSession = createPushToTalkSessionForStreamSession(context, camera, playerSession)

        // With the speaker muted the session object exists but is not started and the busy flag is
        // not raised, yet refreshView still shows the popup.
        if (!camera.propertiesData.isSpeakerMute) {
            pushToTalkSession!!.startSession()
            StreamUtils.getInstance().onPlayerBusyStateChanged(camera.deviceId, StreamUtils.UserPlayerAction.PTT, true)
        }
        refreshView()
    }

    fun stopSession() {
        isPushToTalkActive = false
        playerController.onPTTRequest(false)
        playerSession = null
        // Only an existing session clears the busy flag and refreshes; refreshView then hides the
        // popup because isPushToTalkActive is already false.
        if (pushToTalkSession != null) {
            pushToTalkSession!!.endSession()
            pushToTalkSession = null
            StreamUtils.getInstance().onPlayerBusyStateChanged(camera.deviceId, StreamUtils.UserPlayerAction.PTT, false)
            refreshView()
        }
    }

    fun refreshView() {
        if (!isPushToTalkActive || pushToTalkSession == null) {
            container.hideTalkPopup()
        } else {
            // Close old popup
            container.hideTalkPopup()

            // A new view is built on every refresh, which is why the old popup is hidden first and
            // the connection listener is rewired below.
            talkView = TalkViewFactory.createTalkView(cameraCapabilities.isPTTFullDuplex, context, camera, isFullscreen, isTalkStateUnmuted,
                    ViewActionsListener(), TalkMicStateChangedListener())

            // Show the current connection state in the new view
            if (pushToTalkSession != null) {
                talkView.onConnectionChange(pushToTalkSession!!.connectionState)
            }

            container.showTalkPopup(talkView)
            // The cast throws ClassCastException if the created view does not implement
            // OnPTTConnectionListener.
            pushToTalkSession?.setConnectionListener(talkView as OnPTTConnectionListener)
        }
    }

    private fun restartTalkSession() {
        if (pushToTalkSession != null) {
            pushToTalkSession!!.endSession()
        }
        // Reuses the player session stored by startTalkSession, and throws if stopSession has
        // cleared it; unlike startTalkSession it starts the session without checking speaker mute.
        pushToTalkSession = createPushToTalkSessionForStreamSession(context, camera, playerSession!!)
        pushToTalkSession!!.setConnectionListener(talkView as OnPTTConnectionListener)
        pushToTalkSession!!.startSession()
        StreamUtils.getInstance().onPlayerBusyStateChanged(camera.deviceId, StreamUtils.UserPlayerAction.PTT, true)
    }

    private inner class ViewActionsListener : BaseTalkView.ActionsListener {
        override fun onCloseClicked() {
            stopSession()
        }

        /**
         * Only the popup is hidden; the talk session keeps running while settings are open.
         */
        override fun onNavigateToSettingsClicked() {
            container.hideTalkPopup()

            val settingsIntent = Intent(context, SettingsFragmentsActivity::class.java)
            settingsIntent.putExtra("com.lansalor.app.CAMERA_ID", camera.deviceId)
            settingsIntent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_AUDIO_SETTINGS)

            context.startActivity(settingsIntent)
        }

        override fun onRetryClicked() {
            restartTalkSession()
        }

        /**
         * The session and isPushToTalkActive stay as they are, so the next refreshView shows the
         * popup again.
         */
        override fun onAlertOkClicked() {
            container.hideTalkPopup()
        }
    }

    private inner class TalkMicStateChangedListener : BaseTalkView.OnTalkMicStateChangedListener {
        override fun onStateChanged(isUnmuted: Boolean) {
            // Stored before the session check so a rebuilt view keeps the state even when no
            // session exists.
            isTalkStateUnmuted = isUnmuted
            if (pushToTalkSession != null) {
                pushToTalkSession!!.setAudioEnabled(isUnmuted)
            }
        }
    }
}

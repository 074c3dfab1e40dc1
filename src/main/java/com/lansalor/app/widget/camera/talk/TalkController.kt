/*
 * Runs push-to-talk for a camera stream and shows its popup. startSession checks the microphone
 * permission and, when a siren is on, asks for confirmation; startTalkSession then marks talk
 * active, notifies the player controller, creates a push-to-talk session and rebuilds the view.
 * refreshView builds a fresh talk view, feeds it the current connection state and registers it as
 * the session's connection listener, or hides the popup when no session is active. The view's
 * buttons route back to stop, retry or open audio settings, and stopSession tears everything down.
 */
package com.lansalor.app.widget.camera.talk

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import com.lansalor.app.pushtotalk.IPushToTalkSession
import com.lansalor.app.pushtotalk.createPushToTalkSessionForStreamSession
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities

class TalkController(private val container: TalkViewContainer,
                     private val camera: CameraInfo,
                     private val cameraCapabilities: DeviceCapabilities,
                     private val permissionChecker: IPermissionChecker,
                     private var playerController: IjkPlayerController,
                     private val context : Context) {

    private var playerSession: BasePlayerSession? = null
    /**
     * The mic state chosen in the view is passed to each new view and reset to true when a session
     * stops, so a later session starts unmuted.
     */
    private var isTalkStateUnmuted = true
    private var pushToTalkSession: IPushToTalkSession? = null
    /**
     * Set only in refreshView; restartTalkSession reads it, so a retry needs a view to have been
     * built first.
     */
    private lateinit var talkView: BaseTalkView

    private inner class ViewActionsListener : BaseTalkView.ActionsListener {

        override fun onNavigateToSettingsClicked() {
            // Hides the popup before opening the settings screen at its audio section for this
            // camera.
            container.hideTalkPopup()
            val startSettings = Intent(context, SettingsFragmentsActivity::class.java)
            startSettings.putExtra("com.lansalor.app.UNIQUE_ID", camera.uniqueId)
            startSettings.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_AUDIO_SETTINGS)
            context.startActivity(startSettings)

        }

        override fun onAlertOkClicked() {
            container.hideTalkPopup()
        }

        override fun onCloseClicked() {
            stopSession()
        }

        override fun onRetryClicked() {
            restartTalkSession()
        }
    }

    var isFullscreen: Boolean = false
        set(value) {
            // Returns early on an unchanged value so the talk view is not rebuilt needlessly.
            if (field == value) {
                return
            }
            field = value
            refreshView()
        }

    var isPushToTalkActive: Boolean = false
        private set


    fun startSession(playerSession: BasePlayerSession) {
        permissionChecker.checkPermissionsAndRun(context.getString(R.string.camera_label_ptt_allow_access_mic_to_use),
                Runnable {
                    if (cameraCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Siren)) {
                        // Only a parent base station whose siren reports on triggers the
                        // confirmation; a null base station or null siren info counts as off.
                        val active = camera.parentBasestation?.sirenInfo?.isOn == true
                        if (active) {
                            // Ask for confirmation before starting talk while the siren is on
                            Alert(context, Alert.ALERT_TYPE.CONFIRM).show(
                                    context.getString(R.string.system_devices_dialog_lte_title_turn_off_alarm_ptt),
                                    context.getString(R.string.system_devices_dialog_lte_subtitle_turn_off_alarm_ptt),
                                    DialogInterface.OnClickListener { _, _ -> startTalkSession(playerSession) }, null)
                            // Returning here leaves the start to the dialog's confirm button; the
                            // cancel listener is null, so declining starts nothing.
                            return@Runnable
                        }
                    }
                    startTalkSession(playerSession)
                }, null, Manifest.permission.RECORD_AUDIO)
    }


    private fun startTalkSession(playerSession: BasePlayerSession) {
        this.playerSession = playerSession
        isPushToTalkActive = true
        playerController.onPTTRequest(true)
        pushToTalkSession = createPushToTalkSessionForStreamSession(context, camera, playerSession)
        // When the speaker is muted in settings, the session is created but not started and the
        // player is not marked busy, yet the popup is still shown.
        val isMuteInSettings = camera.propertiesData.isSpeakerMute
        if (!isMuteInSettings) {
            pushToTalkSession!!.startSession()
            StreamUtils.getInstance().onPlayerBusyStateChanged(camera.deviceId, StreamUtils.UserPlayerAction.PTT, true)
        }
        refreshView()
    }

    fun stopSession() {
        isPushToTalkActive = false
        playerController.onPTTRequest(false)
        playerSession = null
        // Without a session, the mute flag, busy state and view are left as they are.
        pushToTalkSession?.let {
            isTalkStateUnmuted = true
            it.endSession()
            pushToTalkSession = null
            StreamUtils.getInstance().onPlayerBusyStateChanged(camera.deviceId, StreamUtils.UserPlayerAction.PTT, false)
            refreshView()
        }
    }

    private inner class TalkMicStateChangedListener : BaseTalkView.OnTalkMicStateChangedListener {

        override fun onStateChanged(isUnmuted: Boolean) {
            this@TalkController.isTalkStateUnmuted = isUnmuted
            pushToTalkSession?.let {
                it.setAudioEnabled(isUnmuted)
            }
        }
    }

    fun refreshView() {
        if (isPushToTalkActive && pushToTalkSession != null) {
            container.hideTalkPopup()
            val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val tablet = AppSingleton.getInstance().isTablet
            talkView = TalkViewFactory.createTalkView(
                    cameraCapabilities.isPTTFullDuplex,
                    context,
                    camera,
                    isFullscreen || (landscape && tablet),
                    isTalkStateUnmuted,
                    ViewActionsListener(),
                    TalkMicStateChangedListener())
            pushToTalkSession?.run {
                    talkView.onConnectionChange(connectionState)
            }
            container.showTalkPopup(talkView)

            // Registering after showing makes later connection changes reach this newest view.
            pushToTalkSession?.setConnectionListener(talkView)
        } else {
            container.hideTalkPopup()
        }
    }

    /**
     * Replaces the session with a new one on the same player session and keeps the current view as
     * its listener; playerSession must still be set, and stopSession clears it.
     */
    private fun restartTalkSession() {
        pushToTalkSession?.endSession()
        pushToTalkSession = createPushToTalkSessionForStreamSession(context, camera, playerSession!!)
        pushToTalkSession!!.setConnectionListener(talkView)
        pushToTalkSession!!.startSession()
        StreamUtils.getInstance().onPlayerBusyStateChanged(camera.deviceId, StreamUtils.UserPlayerAction.PTT, true)
    }
}

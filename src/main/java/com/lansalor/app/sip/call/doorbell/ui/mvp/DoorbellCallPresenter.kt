/*
 * Drives a doorbell call screen. It copies the call handler's mute, speaker, timer and disconnect
 * state onto the bound view and passes user actions back to the handler. On construction it looks
 * up the doorbell module and registers for quick-reply audio files, whose entries are copied into
 * quickReplies when the download callback arrives. The presenter is the handler's event listener
 * only while the view is visible, so handler events sent while the view is hidden never reach it.
 * Handler events reach the view through postThis, while download results and control-availability
 * changes go through presenterScope coroutines.
 */
package com.lansalor.app.sip.call.doorbell.ui.mvp

import android.Manifest
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor
import com.lansalor.app.sip.call.doorbell.DoorbellCallHandler
import com.lansalor.app.sip.pjsip.PjSipCallStatus
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.extension.view.postThis
import com.lansalor.app.utils.logging.EventKey
import com.lansalor.app.utils.logging.EventProperties
import com.lansalor.app.utils.logging.LoggingCategory
import com.lansalor.app.utils.qrm.QrmFilesObtainedCallback
import com.lansalor.app.utils.qrm.QrmManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.doorbell.AudioFileInfo
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetDeviceLocationByDeviceUniqueIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.base.clean.ui.BasePresenter
import kotlinx.coroutines.launch
import org.pjsip.pjsua2.VideoWindow

/** Presenter for Doorbell call */
open class DoorbellCallPresenter<V : DoorbellCallView>(
    doorbellCallHandler: DoorbellCallHandler,
    val servicePlansRepository: ServicePlanRepository,
    val userLocationsRepository: UserLocationsRepository
) : BasePresenter<V>(), DoorbellCallHandler.OnDoorbellCallEventListener {

    protected val callHandler = doorbellCallHandler
    /**
     * Filled only by the download callback. updatePlayingGreeting searches it to map the handler's
     * playing track id back to an entry.
     */
    private val quickReplies = mutableListOf<AudioFileInfo>()
    protected var doorbellModule: DoorbellModule? = null
    /**
     * True until the first permission request is sent. After that, checkRequiredPermissions starts
     * the call directly instead of asking again.
     */
    private var shouldRequestPermissions = true

    init {
        val doorbellUniqueId = callHandler.doorbellCallInfo.doorbellUniqueId
        doorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(
            doorbellUniqueId,
            DoorbellModule::class.java
        )

        // Success and failure both recompute availability from the current list, so a failed
        // download leaves the button state matching whatever replies were already loaded.
        QrmManager.init(doorbellUniqueId)
        QrmManager.registerDownloadListener(object : QrmFilesObtainedCallback {
            override fun onQrmInfoObtained(fileInfoList: ArrayList<AudioFileInfo>) {
                quickReplies.replaceContent(fileInfoList)

                // The view is updated inside presenterScope rather than directly from the download
                // callback.
                presenterScope.launch {
                    view?.setQrmAvailable(isQrmEnabled())
                }
            }

            override fun onQrmObtainFailed() {
                ArloLog.e(TAG, "QRM files wasn't obtained")

                presenterScope.launch {
                    view?.setQrmAvailable(isQrmEnabled())
                }
            }
        })
    }

    override fun bind(view: V) {
        super.bind(view)
    }

    /**
     * Each time the view becomes visible, the presenter re-registers as listener and resyncs every
     * control from the handler, because events that happened while hidden were not delivered.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        callHandler.setOnCallEventListener(this)

        view?.apply {
            // On the first visible pass it asks for permissions, and the call continues through
            // onPermissionsGranted. On every later pass it calls onCallStarted directly, so
            // onCallStarted can run again each time the view reappears.
            checkRequiredPermissions()

            setCallDurationMs(callHandler.callDuration)
            setMicrophoneMuted(callHandler.isMuted)
            setSpeakerEnabled(callHandler.isSpeakerOn)

            // TODO: consider using live data from Module for synchronization with server
            val doorbellName = doorbellModule?.deviceName ?: callHandler.doorbellCallInfo.deviceName
            // Prefers the module's name, falls back to the call info's name, and shows an empty
            // string if both are null.
            setDeviceName(doorbellName ?: "")

            setEmergencyButtonAvailable(isEmergencyButtonEnabled())
            setQrmAvailable(isQrmEnabled())

            // Qualified so that, inside this apply on the view, the call clearly targets the
            // presenter's no-argument helper and not the view's updateWakeLock(Boolean).
            this@DoorbellCallPresenter.updateWakeLock()
            updateUI(callHandler.isHeadsetUsing)
        }
    }

    private fun updateWakeLock() {
        view?.let {
            it.postThis {
                updateWakeLock(wakeLockShouldAcquire())
            }
        }
    }

    /**
     * Example: speaker off and no headset gives true; turning on the speaker or using a headset
     * gives false.
     */
    private fun wakeLockShouldAcquire() = !callHandler.isSpeakerOn && !callHandler.isHeadsetUsing

    private fun checkRequiredPermissions() {
        if (shouldRequestPermissions && (view != null)) {
            view?.requestPermissions(*REQUIRED_PERMISSIONS)
            shouldRequestPermissions = false
        } else {
            callHandler.onCallStarted()
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        // Unregisters so handler events stop reaching a hidden view. onViewVisible registers it
        // again.
        callHandler.setOnCallEventListener(null)
    }

    // Call event listener methods

    override fun onCallStatusChanged(state: PjSipCallStatus) {
        // Only the disconnected status is acted on; every other status is ignored here.
        if (state == PjSipCallStatus.disconnected) {
            // Call disconnected, close view.
            view?.let {
                it.postThis {
                    finish()
                }
            }
        }
    }

    override fun onCallTimerTick(callTime: Long) {
        view?.let {
            it.postThis {
                setCallDurationMs(callTime)
            }
        }
    }

    /**
     * Subclasses that show video override this.
     */
    override fun onVideoReceived(videoWindow: VideoWindow?) {
        ArloLog.e(TAG, "Default DoorbellCallPresenter doesn't handle call video.")
    }

    /**
     * The headset flag is not read; mute and speaker state come fresh from the handler.
     */
    override fun updateUI(isHeadSetConnected: Boolean) {
        view?.let {
            it.postThis {
                setMicrophoneMuted(callHandler.isMuted)
                setSpeakerEnabled(callHandler.isSpeakerOn)

                this@DoorbellCallPresenter.updateWakeLock()
                updatePlayingGreeting()
            }
        }
    }

    fun finishCall() {
        callHandler.onCallFinished()
    }

    fun toggleMicrophone() {
        // The state is read back from the handler after toggling, so the view shows what the
        // handler actually holds.
        callHandler.triggerMute()

        view?.setMicrophoneMuted(callHandler.isMuted)
    }

    fun toggleSpeaker() {
        callHandler.triggerSpeaker()

        view?.setSpeakerEnabled(callHandler.isSpeakerOn)
    }

    fun onEmergencyClicked() {
        TODO("Not implemented")
    }

    /**
     * While the list is shown, the mute, quick-reply and finish-call controls stay disabled until
     * a dismissal or a selection turns them back on.
     */
    fun onQuickRepliesRequested() {
        view?.apply {
            displayQuickReplyMessages(quickReplies)
            updateControlButtons(false)
        }
    }

    fun onQuickRepliesDismiss() {
        updateControlButtons(true)
    }

    private fun updateControlButtons(isEnabled: Boolean) {
        presenterScope.launch {
            view?.apply {
                setMicrophoneMuteAvailable(isEnabled)
                setQrmAvailable(isEnabled)
                setFinishCallAvailable(isEnabled)
            }
        }
    }

    /**
     * The handler learns that permissions were granted before the call is started.
     */
    fun onPermissionsGranted() {
        callHandler.onPermissionsGranted()
        callHandler.onCallStarted()
    }

    /**
     * Denial closes the screen without ever calling onCallStarted.
     */
    fun onPermissionsDenied() {
        view?.finish()
    }

    internal fun isQrmEnabled(): Boolean {
        return QrmManager.areQuickRepliesReady(quickReplies)
    }

    /**
     * Because IS_EMERGENCY_MENU_ENABLED is false, every branch yields false. When locations are
     * enabled, the result also requires a cached location for this doorbell and plan metadata for
     * that location, or it is false.
     */
    private fun isEmergencyButtonEnabled(): Boolean {
        return if (UserLocationsStateUtils.isLocationsEnabled()) {
            val interactor =
                GetDeviceLocationByDeviceUniqueIdFromCacheInteractor(userLocationsRepository)
            val deviceId = doorbellModule?.uniqueId ?: ""

            interactor.invoke(deviceId)?.let {
                val servicePlanInteractor =
                    GetPlanMetadataByLocationIdInteractor(servicePlansRepository)
                val servicePlan = servicePlanInteractor.invoke(it.locationId)
                servicePlan?.let {
                    IS_EMERGENCY_MENU_ENABLED
                } ?: false
            } ?: false
        } else {
            IS_EMERGENCY_MENU_ENABLED
        }
    }

    fun onQuickReplySelected(quickReply: AudioFileInfo) {
        // Steps run in order: log, re-enable controls, play, then mark the playing entry.
        // updatePlayingGreeting reads playingTrackId, so it must follow playGreeting.
        logQRMEvent(quickReply)

        updateControlButtons(true)
        callHandler.playGreeting(quickReply)
        updatePlayingGreeting()
    }

    private fun logQRMEvent(quickReply: AudioFileInfo) {
        // Substrings are checked in order against the lowercased file name, and the first match
        // wins. For example, "Busy_01.mp3" becomes "busy_01.mp3" and maps to Busy. Names with no
        // match return early, with no analytics event and no log line.
        val autoReplyType = quickReply.fileName.lowercase().let {
            when {
                it.contains("leave_pkg") -> EventProperties.EventPropertyValue.Leave_Package_Outside
                it.contains("will_be_there") -> EventProperties.EventPropertyValue.We_Will_Be_Right_There
                it.contains("busy") -> EventProperties.EventPropertyValue.Busy
                it.contains("can_i_help_you") -> EventProperties.EventPropertyValue.Can_I_Help_You
                it.contains("not_interested") -> EventProperties.EventPropertyValue.Sorry_Not_Interested
                else -> return@logQRMEvent
            }
        }
        val eventProperties = EventProperties().apply {
            addPropertyEnumValue(EventProperties.EventPropertyName.Auto_Reply_Type, autoReplyType)
        }
        AppSingleton.getLogger().logEvent(
            LoggingCategory.User_Engagement,
            EventKey.FUNC_Doorbell_Autoreply,
            eventProperties
        )

        // Each autoreply log line gets a new transaction id.
        val context = ArloContext.withNewTransId()
        ArloLog.i(TAG, "Doorbell autoreply", false, context)
    }

    /**
     * Linear search by id. A null track id or an id with no match clears the view's playing marker
     * by passing null.
     */
    private fun updatePlayingGreeting() {
        view?.let { callView ->
            val trackId = callHandler.playingTrackId
            var audioFileInfo: AudioFileInfo? = null
            if (trackId != null) {
                for (info in quickReplies) {
                    if (trackId == info.id) {
                        audioFileInfo = info
                        break
                    }
                }
            }

            callView.setPlayingQuickReplyMessage(audioFileInfo)
        }
    }

    private companion object {
        /**
         * Only microphone access is requested before the call starts.
         */
        val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.RECORD_AUDIO
        )

        @Deprecated("")
        const val IS_EMERGENCY_MENU_ENABLED = false
    }
}

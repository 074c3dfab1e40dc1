/*
 * Drives the camera details screen. It holds the state flows the view collects and switches
 * playback between a live stream obtained from streamUtils and recorded playlists played through
 * IjkPlayerSession. Device notifications, lifecycle events, player callbacks and widget clicks all
 * change the same state: the current session inside _videoState, the isLiveStreaming flag and the
 * day keys current_yyyyMMdd and currentSelected_yyyyMMdd. Navigation goes through the nullable
 * router, which the view sets and releaseView clears. When the product tour is shown, timeline
 * setup is deferred until onOpenProductTour runs init().
 */
package com.lansalor.app.main.details.camera

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lansalor.app.R
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.camera.LibFilterFactory
import com.lansalor.app.educational.OnEducationalDialogActionListener
import com.lansalor.app.library.data.compose.LibrarySourceFactory
import com.lansalor.app.library.data.compose.Source
import com.lansalor.app.library.domain.SetLibrarySourceInteractor
import com.lansalor.app.locations.domain.IsDealerInteractor
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.main.details.DeviceDetailsModesState
import com.lansalor.app.main.details.domain.GetDvrPlaylistInteractor
import com.lansalor.app.main.details.domain.GetPlaylistMetadataInteractor
import com.lansalor.app.main.details.domain.IsDeviceDetailsModesCanBeChangedInteractor
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.CameraScenarioToModelMapper
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.stream.player.IjkStreamSession
import com.lansalor.app.stream.sip.SipStreamSession
import com.lansalor.app.timeline.IsCvrEnabledInteractor
import com.lansalor.app.timeline.TimelineView
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.SoundPlayer
import com.lansalor.app.utils.cvr.CameraCvrUtils
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.app.widget.player.stream.MediaPlayerControl
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.babycam.BabycamControlsListener
import com.lansalor.devices.babycam.domain.SetNightLightInteractor
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SensorConfig
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Implements the player, timeline, floodlight, babycam and notification listener interfaces, so
 * the view can hand this one object to each widget and every callback lands in the same shared
 * state.
 */
class CameraDetailsViewModel(
    private val deviceUtils: DeviceUtils,
    private val deviceId: String,
    private val autoPlay: Boolean,
    private val streamUtils: StreamUtils,
    private val preferencesManager: AppPreferencesManager,
    private val appSingleton: AppSingleton,
    private val deviceNotificationManager: DeviceNotificationManager,
    private val arloSmartModel: ArloSmartModel?,
    private val isLocationsEnabled: Boolean,
    private val servicePlanRepository: ServicePlanRepository,
    private val currentServicePlan: ServicePlanModel?,
    private val isTimelineEducationalPopupShown: () -> Boolean,
    private val setTimelineEducationalPopupShown: (Boolean) -> Unit,
    private val deviceSupport: DeviceSupport,
    private val getCalendarEventsForDeviceInteractor: GetCalendarEventsForDeviceInteractor,
    private val mode: DeviceDetailsMode,
    private val settingsMessageScenarios: List<SettingsMessageScenario>,
) : ViewModel(), INotificationListener, LifecycleEventObserver, IjkPlayerController.OnSnapshotRequestedListener,
    IjkPlayerController.IjkPlayerControllerActionListener, VideoViewLayout.OnFloodlightInteractionListener,
    BabycamControlsListener, IjkPlayerSession.OnPlayerSessionChangeListener, VideoViewLayout.OnBtnNumRecordingsClickListener,
    VideoViewLayout.OnShowKbArticleListener, VideoViewLayout.OnShutterButtonClickListener,
    TimelineView.OnTimelineActionListener, IjkPlayerSession.OnPlayerSessionCompletedListener,
    VideoViewLayoutUX4.OnVideoViewActionButtonClickListener {

    companion object {
        /**
         * Milliseconds to wait after opening the sound player before checking whether the music
         * tutorial should appear.
         */
        private const val SOUND_PLAY_DELAY = 750L
    }

    // Every navigation call goes through a safe call, so after releaseView sets this to null those
    // calls do nothing until the view assigns a router again.
    var router: CameraDetailsRouter? = null
    // Fetched once at construction; ON_START reads a fresh camera by the same id only for the
    // title and the wrong-changer flag, and everything else uses this instance.
    private val cameraInfo: CameraInfo = deviceUtils.getCamera(deviceId)
    private var isBabyCamTutorialDisplayed: Boolean = false
    private val soundPlayer: SoundPlayer = SoundPlayer()
    // Set by onPlaylistSelected and by onLiveStreamSelected once it passes its date check. While
    // it is false, onAutoPlay can start playback, a notification can auto-start live, and an
    // autoPlay screen treats the selected day as live.
    private var hasPlaybackTriggeredOnce: Boolean = false
    // Availability seen at the last own notification, so auto-live starts only when it turns true.
    private var isCameraAvailableForStreaming: Boolean = CameraCvrUtils.isCameraAvailableForStreaming(cameraInfo)
    // Days with recordings, in yyyy-MM-dd form, taken from the playlist metadata.
    // processNewTimeLineDate fetches a DVR playlist only for days in this list, and the calendar
    // dialog is opened with it.
    private var calendarEvents: List<String> = emptyList()
    // Null until the first timeline day is selected. Comparing it with current_yyyyMMdd decides
    // whether today or a past day is shown, so null never counts as today.
    private var currentSelected_yyyyMMdd: String? = null
    // Job of the latest DVR playlist fetch. It is cancelled when a day other than today is
    // selected and on ON_STOP.
    private var updater: Job? = null
    // Starts from the camera held at construction and is recomputed from a fresh camera on every
    // ON_START.
    private val _isCvrDisabledDueToWrongChanger = MutableStateFlow(
        CameraCvrUtils.isCvrDisabledDueToWrongChanger(cameraInfo)
    )
    val isCvrDisabledDueToWrongChanger: StateFlow<Boolean>
        get() = _isCvrDisabledDueToWrongChanger
    private val _videoResolution = MutableStateFlow(0 to 0)
    val videoResolution: Flow<Pair<Int, Int>> = _videoResolution
    private val _isFullScreen = MutableStateFlow(false)
    val isFullScreen: Flow<Boolean> = _isFullScreen
    private val _isAudioStreamLoading = MutableStateFlow(false)
    val isAudioStreamLoading: Flow<Boolean> = _isAudioStreamLoading
    // These shared flows use replay 0 and one buffer slot, so tryEmit from plain callbacks never
    // suspends. An event emitted while nothing collects is lost, and tryEmit drops an event if a
    // collector is still holding the buffered one.
    private val _updateCameraControls = MutableSharedFlow<Unit>(0, 1)
    val updateCameraControls: Flow<Unit> = _updateCameraControls
    private val _toggleCvrPlaybackTimer = MutableSharedFlow<Boolean>(0, 1)
    val toggleCvrPlaybackTimer: Flow<Boolean> = _toggleCvrPlaybackTimer
    private val _errorMessage = MutableSharedFlow<String?>(0, 1)
    val errorMessage: Flow<String?> = _errorMessage
    private val _resetTimeline = MutableSharedFlow<Unit>(0, 1)
    val resetTimeline: Flow<Unit> = _resetTimeline
    private val _playCamera = MutableSharedFlow<Unit>(0, 1)
    val playCamera: Flow<Unit> = _playCamera
    private val _isSoundPlayerVisible = MutableSharedFlow<Boolean>(0, 1)
    val isSoundPlayerVisible: Flow<Boolean> = _isSoundPlayerVisible
    private val _isNightLightOnOffClickable = MutableStateFlow<Boolean>(true)
    val isNightLightOnOffClickable: Flow<Boolean> = _isNightLightOnOffClickable
    private val _isScreenOrientationBlocked = MutableStateFlow(false)
    val isScreenOrientationBlocked: Flow<Boolean> = _isScreenOrientationBlocked
    private val _timelineState = MutableStateFlow(TimelineState())
    val timelineState: Flow<TimelineState> = _timelineState
    // Re-emits on every timeline state change, even when the date stays the same. The string uses
    // formatter_yyyy_MM_dd, which keeps the default time zone.
    val selectedCalendarDate: Flow<Pair<Date, String>> = _timelineState.map {
        it.selectedDate to formatter_yyyy_MM_dd.format(it.selectedDate)
    }
    // isCvrEnabled is a getter, so this reads the CVR status once, at construction.
    private val _videoState = MutableStateFlow(
        VideoState(cameraInfo = cameraInfo, isCvrEnabled = isCvrEnabled)
    )
    val videoState: Flow<VideoState> = _videoState
    // Stays null until init() assigns the constructor mode, so while the product tour is pending
    // every mode comparison fails and onDateSelected takes the timeline branch.
    private val _modeState = MutableStateFlow<DeviceDetailsMode?>(null)
    val modeState: Flow<DeviceDetailsMode?> = _modeState
    private val _feedsSelectedDate = MutableStateFlow<Date?>(null)
    val feedsSelectedDate: StateFlow<Date?> = _feedsSelectedDate
    private var isLiveStreaming: Boolean = false
    // Forwards authentication requests to the router. With no router attached, the request is
    // dropped and the listener is never called.
    val authenticationCallerView: AuthenticationCallerView = object : AuthenticationCallerView {
        override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
            router?.authenticateUser(listener)
        }
    }

    private val _productTour = MutableStateFlow(false)
    val productTour: StateFlow<Boolean> = _productTour
    // Whether the mode can be switched is computed once, from the camera and Arlo Smart model at
    // construction.
    private val _modeSwitchEnabled = MutableStateFlow(
        DeviceDetailsModesState(
            canBeChanged = IsDeviceDetailsModesCanBeChangedInteractor(
                cameraInfo,
                arloSmartModel
            ).invoke(),
            defaultMode = mode
        )
    )
    val modeSwitchEnabled: Flow<DeviceDetailsModesState> = _modeSwitchEnabled
    private val _deviceMessages = MutableStateFlow<List<NonCriticalMessageScenarioModel>>(listOf())
    val deviceMessages: Flow<List<NonCriticalMessageScenarioModel>> = _deviceMessages
    // Replay 1 lets a collector that subscribes after ON_START still receive the latest camera
    // name.
    private val _updateTitle = MutableSharedFlow<String>(1)
    val updateTitle: Flow<String> = _updateTitle

    // Read once at construction. onOpenProductTour later writes the preference but does not change
    // this value.
    private val isNotShowProductTourBefore: Boolean = preferencesManager.shouldShowProductTour

    // The session is kept only inside the video state. setSession and stop write it, and so does
    // the live branch of onPlaylistSelected.
    private val playerSession: BasePlayerSession?
        get() = _videoState.value.playerSession

    // A new interactor runs on every read, so the value follows the current camera and Arlo Smart
    // model instead of a cached flag.
    private val isCvrEnabled: Boolean
        get() {
            return IsCvrEnabledInteractor(cameraInfo, arloSmartModel).invoke()
        }

    // Builds the day keys used for selection and for mapTimelinePlaylists lookups. It uses the
    // default time zone until refreshCalendar replaces it with one in the camera's time zone.
    private var formatter_yyyyMMdd: SimpleDateFormat =
        SimpleDateFormat("yyyyMMdd", Locale.US)
    private var formatter_yyyy_MM_dd =
        SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // Today's key. Only refreshCalendar recomputes it after construction.
    private var current_yyyyMMdd = formatter_yyyyMMdd.format(Date())

    // One shared control object serves the player widget, the play and pause buttons and
    // onAutoPlay.
    val mediaPlayerControlListener = MediaPlayerControlListener()

    init {
        // Registered before anything else and removed in onCleared.
        DeviceNotificationManager.addNotificationListener(this)
        // Live is assumed only when the screen auto-plays and the user had not stopped this
        // camera's stream before.
        isLiveStreaming = autoPlay && !cameraInfo.wasStreamStopped()
        _productTour.value = isNotShowProductTourBefore && DeviceModelUtils.isEssential2(cameraInfo)
        // When the product tour is shown, setup waits for onOpenProductTour. Until then mode,
        // messages and timeline keep their initial values.
        if (!_productTour.value) {
            init()
        }
    }

    // Compares the current CVR status with the one stored in the timeline state. On a difference
    // it writes the new value into the state and returns true, so a second call right after
    // returns false. Callers put it first in an && so the state is updated even when the time zone
    // flag is false.
    private fun isCvrEnabledChanged(): Boolean {
        val isCvrEnabled = isCvrEnabled
        return _timelineState.value.isCvrEnabled.let {
            (it != isCvrEnabled).also {
                if (it) {
                    _timelineState.value = _timelineState.value.copy(isCvrEnabled = isCvrEnabled)
                }
            }
        }
    }

    // Replaces the whole timeline state, so fields not listed, such as selectedDate, go back to
    // TimelineState defaults. It then loads metadata only when CVR is enabled. Without CVR,
    // calendarEvents stays empty and days without a cached playlist never start a fetch.
    private fun init() {
        _modeState.value = mode
        // The factory picks the scenarios that apply to this camera, and the mapper turns them
        // into UI models.
        _deviceMessages.value = SettingsMessageProcessorFactory.create(cameraInfo)
            .provideSuitableScenarios(settingsMessageScenarios)
            .let(CameraScenarioToModelMapper(cameraInfo)::map)
        _timelineState.value = TimelineState(
            isCvrEnabled = isCvrEnabled,
            isOwnerRole = cameraInfo.isOwnerRole,
            marketingTextRes =
            if (cameraInfo.isOwnerRole) {
                com.lansalor.commonresources.R.string.camera_info_timeline_upgrade_to_cvr
            } else {
                com.lansalor.commonresources.R.string.camera_info_timeline_not_accessible
            },
            isLiveStreamingAvailable = CameraCvrUtils.isCameraAvailableForStreaming(cameraInfo) &&
                isCvrEnabled,
            actualTimeZone = cameraInfo.actualTimeZone,
            isCvrExtraInfoVisible = cameraInfo.hasPrivacyShutter(),
        )

        if (isCvrEnabled) {
            updatePlaylistMetadata()
        }
    }

    // Leaves fullscreen first, closing the fullscreen dialog, and then switches the mode if it is
    // not already emergency response.
    fun onEmergencyClicked() {
        onFullscreenRequest(false, null)
        if (_modeState.value != DeviceDetailsMode.EMERGENCY_RESPONSE) {
            _modeState.value = DeviceDetailsMode.EMERGENCY_RESPONSE
        }
    }

    // Loads the days that have recordings and converts each yyyyMMdd key to yyyy-MM-dd. A key that
    // fails to parse throws inside runCatching, so the whole list is reported as an error. On
    // success it selects the current date, which runs the date logic for the active mode. The
    // overlay is hidden whether the load succeeded or failed.
    private fun updatePlaylistMetadata() =
        viewModelScope.launch {
            val result = runCatching {
                GetPlaylistMetadataInteractor(cameraInfo)
                    .invoke()
                    .map { formatter_yyyy_MM_dd.format(requireNotNull(formatter_yyyyMMdd.parse(it))) }
            }

            if (result.isSuccess) {
                calendarEvents = result.getOrThrow()
                onDateSelected(Date())
            }
            (result.exceptionOrNull())?.let {
                // A cancelled coroutine produces no error message.
                if (it !is CancellationException) {
                    _errorMessage.tryEmit(it.message)
                }
            }
            _timelineState.value = _timelineState.value.copy(isLayoutOverlappingVisible = false)
        }

    // Moves the day-key formatter to the camera's time zone and recomputes today's key. For
    // example, if the camera's zone has already passed midnight while the phone's has not,
    // current_yyyyMMdd becomes the next day. The selected key is left unchanged.
    private fun refreshCalendar() {
        formatter_yyyyMMdd = SimpleDateFormat("yyyyMMdd", Locale.US).apply {
            timeZone = cameraInfo.actualTimeZone
        }
        current_yyyyMMdd = formatter_yyyyMMdd.format(Date())
    }

    // Unregisters from device notifications and resets both selected dates to the current time.
    override fun onCleared() {
        super.onCleared()
        DeviceNotificationManager.removeNotificationListener(this)
        calendarEvents = emptyList()
        _timelineState.value = _timelineState.value.copy(selectedDate = Date())
        _feedsSelectedDate.value = Date()
    }

    fun onVideoPlayerPlayClicked() {
        mediaPlayerControlListener.start()
    }

    fun onVideoPlayerPauseClicked() {
        mediaPlayerControlListener.pause()
    }

    // Plays the shutter sound. prepareSoundPlayer must run first, and it must run again after
    // releaseView or ON_STOP release the player.
    override fun snapshotRequested() {
        soundPlayer.play()
    }

    override fun onVideoSizeChanged(videoViewId: String?, width: Int, height: Int) {
        _videoResolution.value = width to height
    }

    // Any open fullscreen dialog is closed first, so a repeated fullscreen request reopens the
    // dialog instead of opening a second one. A false request only closes it.
    override fun onFullscreenRequest(isFullscreen: Boolean, videoViewId: String?) {
        router?.closeFullScreenWidgetDialog()
        _isFullScreen.value = isFullscreen
        if (isFullscreen) {
            router?.openFullScreenWidgetDialog()
        }
    }

    override fun onTouchEvent() {
    }

    // Acts only for the one model id compared here, ignoring case, and passes the push-to-talk
    // flag into the siren-deactivated setting.
    override fun onPTTRequest(isEnabled: Boolean, videoViewId: String?) {
        if (cameraInfo.modelId.equals("VML4030", ignoreCase = true)) {
            cameraInfo.setSirenDeactivated(isEnabled)
        }
    }

    fun prepareSoundPlayer(context: Context) {
        soundPlayer.prepare(context, R.raw.camera_shutter)
    }

    // Runs on ON_CREATE. The timeline tutorial is marked shown right after the request, so later
    // view creations skip it. Whether it appears in a later session also depends on the preference
    // that TimelineTutorialActionListener writes.
    private fun onViewCreated() {
        if (isCvrEnabledChanged() && appSingleton.isTimezoneChanged) {
            refreshCalendar()
            onDateSelected(Date())
        }
        if (FeaturesAccessUtils.isEducationalScenesShowAllowed() &&
            preferencesManager.showTimelineEducational &&
            !isTimelineEducationalPopupShown()
        ) {
            router?.showTimelineEducationalDialog(TimelineTutorialActionListener())
            setTimelineEducationalPopupShown(true)
        }
    }

    // Clears the router, frees the shutter sound and stops any playback. Router calls then do
    // nothing until the view sets a new router.
    fun releaseView() {
        router = null

        soundPlayer.release()

        stop()
    }

    // Shows each brightness info dialog at most once per power mode, powered or battery, by
    // setting the matching preference right after opening it.
    override fun onFloodlightBrightnessChanged(cameraInfo: CameraInfo) {
        when {
            cameraInfo.propertiesData.isConnectedToPowerSource -> {
                if (!preferencesManager.hasFloodlightBrightnessInfoDialogBeenShownForPoweredMode) {
                    router?.openPoweredFloodlightBrightnessInfoDialog()
                    preferencesManager.hasFloodlightBrightnessInfoDialogBeenShownForPoweredMode = true
                }
            }
            else -> {
                if (!preferencesManager.hasFloodlightBrightnessInfoDialogBeenShownForBatteryMode) {
                    router?.openBatteryFloodlightBrightnessInfoDialog()
                    preferencesManager.hasFloodlightBrightnessInfoDialogBeenShownForBatteryMode = true
                }
            }
        }
    }

    // Toggles always-listening audio. Turning it on starts or gets the device stream, reports its
    // state at once and listens to it, so loading is shown even without video. Turning it off
    // stops the stream only when video is not enabled as well. The audio session is never stored
    // through setSession.
    override fun onAudioStreamClicked(cameraInfo: CameraInfo) {
        if (!streamUtils.isAlwaysListening(deviceId)) {
            streamUtils.setAlwaysListening(deviceId, true)
            val streamSession = streamUtils.start(deviceId)
            onPlayerSessionStateChanged(streamSession, streamSession.state)
            streamSession.addListener(this)
        } else {
            streamUtils.setAlwaysListening(deviceId, false)
            if (!streamUtils.isVideoEnabled(deviceId)) {
                streamUtils.stop(deviceId)?.removeListener(this)
            }
        }
    }

    // Opens the sound player, then after SOUND_PLAY_DELAY shows the music tutorial only if
    // educational scenes are allowed, the preference asks for it and no babycam tutorial is
    // already showing. Orientation stays locked until the tutorial listener resets it, and only OK
    // clears the preference.
    override fun onMusicButtonClicked(cameraInfo: CameraInfo) {
        router?.openSoundPlayer()
        viewModelScope.launch {
            delay(SOUND_PLAY_DELAY)
            if (!FeaturesAccessUtils.isEducationalScenesShowAllowed() ||
                !preferencesManager.shouldShowSoundPlayerPlayListEducational ||
                isBabyCamTutorialDisplayed
            ) {
                return@launch
            }
            isBabyCamTutorialDisplayed = true
            _isSoundPlayerVisible.emit(true)
            _isScreenOrientationBlocked.value = true
            router?.showBabyCamTutorialDialogFragment(
                BabyCamTutorialActionListener { preferencesManager.shouldShowSoundPlayerPlayListEducational = false },
                CameraDetailsRouter.TutorialType.MUSIC
            )
        }
    }

    // Each sensor button opens the sensor screen for its own sensor type.
    override fun onAirQualityButtonClicked(cameraInfo: CameraInfo?) {
        router?.openSensorActivity(SensorConfig.SENSOR_TYPE.airQuality)
    }

    override fun onHumidityButtonClicked(cameraInfo: CameraInfo?) {
        router?.openSensorActivity(SensorConfig.SENSOR_TYPE.humidity)
    }

    override fun onTemperatureButtonClicked(cameraInfo: CameraInfo?) {
        router?.openSensorActivity(SensorConfig.SENSOR_TYPE.temperature)
    }

    // Uses the same tutorial gating as the music button, after a 100 ms delay, with the air sensor
    // preference and without showing the sound player.
    override fun onAirSensorTimeLineButtonClicked(cameraInfo: CameraInfo?) {
        viewModelScope.launch {
            delay(100)
            if (!FeaturesAccessUtils.isEducationalScenesShowAllowed() ||
                !preferencesManager.shouldShowAirSensorTimelinesEducational ||
                isBabyCamTutorialDisplayed
            ) {
                return@launch
            }
            isBabyCamTutorialDisplayed = true
            _isScreenOrientationBlocked.value = true
            router?.showBabyCamTutorialDialogFragment(
                BabyCamTutorialActionListener { preferencesManager.shouldShowAirSensorTimelinesEducational = false },
                CameraDetailsRouter.TutorialType.AIR
            )
        }
    }

    override fun onBreathModeChanged(cameraInfo: CameraInfo?, enabled: Boolean) {
    }

    override fun onNightLightIntensityChanged(cameraInfo: CameraInfo?, intensity: Int) {
    }

    // Updates optimistically. The light flips and the mode becomes rainbow at once, and the button
    // is disabled until the request ends. If the request fails, both the enabled flag and the
    // previous mode are restored. For example, a light that was off shows as on, and after a
    // failure it returns to off with its old mode.
    override fun onNightLightOnOffClicked(cameraInfo: CameraInfo) {
        cameraInfo.propertiesData.let { propData ->
            val isEnabledBefore = propData.isNightLightEnabled
            val modeBefore = propData.nightLightMode
            propData.isNightLightEnabled = !isEnabledBefore
            propData.setNightLightMode(CameraInfo.NIGHTLIGHT_MODE.rainbow)
            _updateCameraControls.tryEmit(Unit)
            _isNightLightOnOffClickable.value = false
            viewModelScope.launch {
                _updateCameraControls.tryEmit(Unit)
                val result = runCatching {
                    SetNightLightInteractor(cameraInfo, !isEnabledBefore, null, 0, -1L, -1).invoke()
                }
                if (result.isFailure) {
                    propData.isNightLightEnabled = isEnabledBefore
                    propData.setNightLightMode(modeBefore)
                }
                _isNightLightOnOffClickable.value = true
                _updateCameraControls.tryEmit(Unit)
            }
        }
    }

    override fun onNightLightTimerClicked(cameraInfo: CameraInfo?) {
        router?.openNightLightTimerSettings()
    }

    override fun onNightLightEditorClicked(cameraInfo: CameraInfo?) {
        router?.openNightLightModeEditorActivity()
    }

    // Loading is true while the session is preparing or buffering. The live marker needs both
    // PLAYING and live streaming. Any stored non-live session turns the CVR timer on whatever its
    // state. Otherwise the timer is turned off when the state is not PLAYING, so a paused live
    // stream stops it and a playing one emits nothing.
    override fun onPlayerSessionStateChanged(session: BasePlayerSession, state: BasePlayerSession.State?) {
        _isAudioStreamLoading.value = session.state == BasePlayerSession.State.PREPARING || session.isBuffering
        _timelineState.value = _timelineState.value.copy(
            isDisplayLiveMarkerAndUpdateLiveTimer = state == BasePlayerSession.State.PLAYING && isLiveStreaming
        )
        when {
            playerSession != null && !isLiveStreaming -> _toggleCvrPlaybackTimer.tryEmit(true)
            state != BasePlayerSession.State.PLAYING -> _toggleCvrPlaybackTimer.tryEmit(false)
        }
    }

    // Uses the same loading formula as onPlayerSessionStateChanged, so buffering updates and state
    // changes agree.
    override fun onPlayerSessionBufferingUpdate(session: BasePlayerSession, isBuffering: Boolean) {
        _isAudioStreamLoading.value = session.state == BasePlayerSession.State.PREPARING || session.isBuffering
    }

    override fun onPlayerSessionError(session: BasePlayerSession?, error: com.lansalor.app.stream.error.Error) {
    }

    override fun onBtnNumRecordingsClicked(cameraInfo: CameraInfo) {
        openLibraryPage(cameraInfo, true)
    }

    override fun onBtnLocalStorageClicked(cameraInfo: CameraInfo) {
        openLibraryPage(cameraInfo, false)
    }

    // Uses a cloud source for recordings and a local one for local storage. The filter is stored
    // in appSingleton and the source is set before the library opens, so the library page sees
    // both.
    private fun openLibraryPage(cameraInfo: CameraInfo, isCloud: Boolean) {
        val filterFactory = LibFilterFactory()
        val source: Source = if (isCloud) LibrarySourceFactory().createCloud() else LibrarySourceFactory().createLocal(cameraInfo)
        val filter = filterFactory.create(cameraInfo)

        appSingleton.libFilter = filter
        SetLibrarySourceInteractor(source).invoke()
        router?.openLibraryPage(source, filter)
    }

    override fun onShowKbArticle(kbURL: String) {
        router?.onShowKbArticle(kbURL)
    }

    // On first use the router shows the dialog and receives the callback. After that the callback
    // runs directly. With no router and the dialog not yet shown, the callback never runs.
    private fun showShutterDialogIfNeeded(successCallback: Runnable) {
        if (!preferencesManager.hasShutterDialogBeenShown) {
            router?.showShutterDialog(successCallback)
        } else {
            successCallback.run()
        }
    }

    // Runs the dialog, then shutter authentication if needed, then emits playCamera.
    override fun onShutterButtonClicked(camera: CameraInfo) {
        showShutterDialogIfNeeded { AuthenticationHelper().authenticateShutterOpenIfNeeded(authenticationCallerView, camera) { _playCamera.tryEmit(Unit) } }
    }

    override fun onNotification(notification: IBSNotification) {
        // Controls are refreshed for any camera notification except capabilities, including
        // notifications for other cameras.
        if (notification.smartDevice is CameraInfo && notification.resource != DeviceResource.Capabilities) {
            _updateCameraControls.tryEmit(Unit)
        }

        // When either id on the notification matches deviceId, streaming availability and
        // auto-live are recomputed. The return below skips the CVR and time zone check at the end.
        if (notification.deviceId == deviceId || notification.smartDevice?.deviceId == deviceId) {
            // check if we should reenable cvr playback
            val isCameraNowAvailable = CameraCvrUtils.isCameraAvailableForStreaming(cameraInfo)
            // False while no day has been selected, because the selected key is then null.
            val isTheSameDate: Boolean = current_yyyyMMdd == currentSelected_yyyyMMdd
            val wasCameraAvailable = isCameraAvailableForStreaming
            isCameraAvailableForStreaming = isCameraNowAvailable

            _timelineState.value = _timelineState.value.copy(
                isLiveStreamingAvailable = isCameraNowAvailable,
                isAutoLive = isTheSameDate && isCameraNowAvailable
            )
            // Only raw offsets are compared, so daylight saving changes alone do not refresh the
            // calendar.
            if (cameraInfo.actualTimeZone.rawOffset != formatter_yyyyMMdd.timeZone.rawOffset) {
                refreshCalendar()
            }

            when {
                // Auto-live starts only when the camera changes from unavailable to available,
                // today is selected and nothing has played yet. A camera that was already
                // available, or a user who already chose a clip, keeps the current playback.
                isCameraNowAvailable -> {
                    if (!wasCameraAvailable && isTheSameDate &&
                        !hasPlaybackTriggeredOnce
                    ) {
                        onLiveStreamSelected()
                    }
                }
                // When the camera becomes unavailable during live streaming, the stream stops and
                // fullscreen is left. An unavailable camera that is not streaming live changes
                // nothing here.
                isLiveStreaming -> {
                    stop()
                    if (_isFullScreen.value) {
                        onFullscreenRequest(false, null)
                    }
                }
            }
            return
        }

        // For other devices, the calendar is refreshed only when the CVR status changed and the
        // app reports a time zone change.
        if (isCvrEnabledChanged() && appSingleton.isTimezoneChanged) {
            refreshCalendar()
            onDateSelected(Date())
        }
    }

    // Marks that playback was chosen and leaves live mode. The device stream stops unless
    // always-listening keeps audio running. The live session is cleared from the state before a
    // playlist session is attached.
    override fun onPlaylistSelected(playlistUrl: String?, offset: Int) {
        hasPlaybackTriggeredOnce = true
        if (isLiveStreaming) {
            if (!streamUtils.isAlwaysListening(deviceId)) {
                streamUtils.stop(deviceId)
            }
            _videoState.value = _videoState.value.copy(playerSession = null)
            _timelineState.value = _timelineState.value.copy(isDisplayLiveMarkerAndUpdateLiveTimer = false)
        }
        // Must be false before setSession below, so that the new playlist session gets the
        // completion listener.
        isLiveStreaming = false
        _timelineState.value = _timelineState.value.copy(isLiveStreaming = false)
        val currentDataSource = playerSession?.dataSource
        // The same URL resumes a paused session and seeks, even to offset 0, instead of rebuilding
        // the player. For example, offset 30 seeks to 30000 ms.
        if (!isLiveStreaming && currentDataSource != null && currentDataSource == playlistUrl) {
            (playerSession as? IjkPlayerSession)?.let {
                if (it.state == BasePlayerSession.State.PAUSED) {
                    it.start()
                }
                it.seekTo(TimeUnit.SECONDS.toMillis(offset.toLong()))
                _videoState.value = _videoState.value.copy(hasNextClip = true)
            }
        } else {
            // The new session is attached through setSession, which detaches and stops the old
            // one. It gets a fresh transaction id.
            setSession(
                IjkPlayerSession(playlistUrl, ArloContext.withNewTransId()).apply {
                    // The session starts before setSession attaches listeners. setSession then
                    // reports its current state directly, so no state is missed. A new session
                    // seeks only for offsets above 0.
                    start()
                    if (offset > 0) seekTo(TimeUnit.SECONDS.toMillis(offset.toLong()))
                }
            )
            _videoState.value = _videoState.value.copy(
                playbackMode = VideoViewLayout.PLAYBACK_MODE.cvr,
                hasNextClip = true
            )
        }
    }

    // Starts playback only if neither a clip nor live has been chosen yet.
    fun onAutoPlay() {
        if (!hasPlaybackTriggeredOnce) mediaPlayerControlListener.start()
    }

    // In CVR mode with CVR enabled and a past day selected, it switches the timeline to today and
    // returns. processNewTimeLineDate then calls back here only if it decides on live, and by then
    // the days match, so the calls do not loop. This path leaves hasPlaybackTriggeredOnce
    // unchanged.
    override fun onLiveStreamSelected() {
        if (_modeState.value == DeviceDetailsMode.CVR &&
            isCvrEnabled &&
            current_yyyyMMdd != currentSelected_yyyyMMdd
        ) {
            return processNewTimeLineDate(formatter_yyyyMMdd.parse(current_yyyyMMdd))
        }

        hasPlaybackTriggeredOnce = true
        isLiveStreaming = true
        _videoState.value = _videoState.value.copy(hasNextClip = false)
        // A stream session that is already attached is kept. Only the flags are updated, and the
        // playback mode is left unchanged.
        if (playerSession is IjkStreamSession || playerSession is SipStreamSession) {
            return
        }

        // A playlist session is stopped and detached before the device stream is started.
        playerSession?.let {
            it.stop()
            setSession(null)
        }
        _videoState.value = _videoState.value.copy(playbackMode = VideoViewLayout.PLAYBACK_MODE.live)
        _timelineState.value = _timelineState.value.copy(isLiveStreaming = true)
        // isLiveStreaming is already true here, so setSession attaches no completion listener to
        // the stream session.
        setSession(streamUtils.start(deviceId))
    }

    // Detaches playback. When today is selected, it returns to live with no next clip. For a past
    // day, only the playback mode label changes to live, next-clip availability comes from the
    // router and isLiveStreaming keeps its value.
    override fun onStopRequest() {
        stop()
        setSession(null)

        // check if we are at the current day
        if (current_yyyyMMdd.equals(currentSelected_yyyyMMdd, true)) {
            _videoState.value = _videoState.value.copy(playbackMode = VideoViewLayout.PLAYBACK_MODE.live, hasNextClip = false)
            isLiveStreaming = true
        } else {
            _videoState.value = _videoState.value.copy(playbackMode = VideoViewLayout.PLAYBACK_MODE.live, hasNextClip = router?.hasNextClip == true)
        }
        _toggleCvrPlaybackTimer.tryEmit(false)
    }

    // Chooses the branch from the timeline state's live flag, not from the isLiveStreaming field.
    // For live it leaves the stream running while always-listening is on, so audio continues.
    // Otherwise it stops the session itself.
    private fun stop() {
        when {
            _timelineState.value.isLiveStreaming -> {
                if (!streamUtils.isAlwaysListening(deviceId)) {
                    streamUtils.stop(deviceId)
                }
            }
            else -> {
                playerSession?.stop()
            }
        }

        // The session's listeners are removed and the session is cleared from the state.
        playerSession?.removeListener(this)
        (playerSession as? IjkPlayerSession)?.removeCompletedListener(this)
        _videoState.value = _videoState.value.copy(playerSession = null)
    }

    // The same instance is a no-op, so starting an attached stream again does not register the
    // listeners twice. The old session is detached and stopped, a stream session through
    // streamUtils unless always-listening is on. The new session's state is reported before it is
    // stored, so during that callback playerSession still returns the previous session.
    private fun setSession(session: BasePlayerSession?) {
        if (_videoState.value.playerSession == session) {
            return
        }
        playerSession?.removeListener(this)
        (playerSession as? IjkPlayerSession)?.removeCompletedListener(this)
        when (_videoState.value.playerSession) {
            is IjkStreamSession -> if (!streamUtils.isAlwaysListening(deviceId)) streamUtils.stop(deviceId)
            else -> playerSession?.stop()
        }
        session?.addListener(this)
        if (!isLiveStreaming) {
            (session as? IjkPlayerSession)?.addCompletedListener(this)
        }
        session?.let { onPlayerSessionStateChanged(it, it.state) }
        _videoState.value = _videoState.value.copy(playerSession = session)
    }

    private fun processNewFeedsDate(date: Date) {
        _feedsSelectedDate.value = date
    }

    // The selected date is stored first. The key comes from formatter_yyyyMMdd, which uses the
    // camera's zone after refreshCalendar. Re-selecting the same day only hides the overlay.
    private fun processNewTimeLineDate(date: Date) {
        _timelineState.value = _timelineState.value.copy(selectedDate = date)
        val selectedDate = formatter_yyyyMMdd.format(date)
        when {
            currentSelected_yyyyMMdd == null || selectedDate != currentSelected_yyyyMMdd -> {
                _timelineState.value = _timelineState.value.copy(isPlaylistLoading = true)
                _resetTimeline.tryEmit(Unit)
                this.currentSelected_yyyyMMdd = selectedDate

                // Live is chosen for today when streaming is available, or for any day when the
                // screen auto-plays and nothing has played yet. For example, with autoPlay, a past
                // day selected and CVR enabled, onLiveStreamSelected runs and moves the timeline
                // back to today.
                val isLiveSelected = (current_yyyyMMdd == this.currentSelected_yyyyMMdd &&
                    _timelineState.value.isLiveStreamingAvailable) || (autoPlay && !hasPlaybackTriggeredOnce)

                val shouldPlayLive = isLiveSelected && _modeState.value == DeviceDetailsMode.CVR
                _timelineState.value = _timelineState.value.copy(
                    isCurrentDay = current_yyyyMMdd == this.currentSelected_yyyyMMdd,
                    isAutoLive = shouldPlayLive,
                    selectedDate = date,
                    actualTimeZone = cameraInfo.actualTimeZone,
                )
                if (shouldPlayLive) onLiveStreamSelected()

                // Leaving today cancels any playlist fetch still running.
                if (current_yyyyMMdd != this.currentSelected_yyyyMMdd) updater?.cancel()
                // A cached playlist for the day is shown at once, marked as not updating.
                cameraInfo.mapTimelinePlaylists[selectedDate]?.let {
                    _timelineState.value = _timelineState.value.copy(isLayoutOverlappingVisible = false, dayPlaylistToIsUpdating = it to false)
                } ?: run {
                    currentSelected_yyyyMMdd?.let {
                        val selectedYYYYMMDD = formatter_yyyy_MM_dd.format(requireNotNull(formatter_yyyyMMdd.parse(it)))
                        // Days missing from calendarEvents start no fetch and leave the overlay
                        // unchanged.
                        if (!calendarEvents.contains(selectedYYYYMMDD)) return
                    }

                    _timelineState.value = _timelineState.value.copy(isLayoutOverlappingVisible = true)
                    updater = getDvrPlaylist()
                }
            }
            else -> _timelineState.value = _timelineState.value.copy(isLayoutOverlappingVisible = false)
        }
    }

    // loads the DVR playlists of the selected day
    private fun getDvrPlaylist(isUpdate: Boolean = false): Job {
        // Reads the selected day when the coroutine runs, not when it is launched, and does
        // nothing if none is set. The only call here uses the default isUpdate of false, which
        // goes into the state pair. Cancellation is not reported as an error, and the overlay is
        // hidden after success or failure.
        return viewModelScope.launch {
            val selectedDay = currentSelected_yyyyMMdd ?: return@launch
            runCatching { GetDvrPlaylistInteractor(selectedDay, cameraInfo).invoke() }
                .onSuccess {
                    _timelineState.value = _timelineState.value.copy(isLayoutOverlappingVisible = false, dayPlaylistToIsUpdating = it to isUpdate)
                }
                .onFailure {
                    if (it !is CancellationException) {
                        _errorMessage.tryEmit(it.message)
                    }
                    _timelineState.value = _timelineState.value.copy(isLayoutOverlappingVisible = false)
                }
        }
    }

    // Feed mode stores a separate feeds date. Every other mode, including the null mode before
    // init, goes through the timeline logic.
    fun onDateSelected(date: Date) {
        if (_modeState.value == DeviceDetailsMode.FEED) {
            processNewFeedsDate(date)
        } else {
            processNewTimeLineDate(date)
        }
    }

    // Only playlist sessions carry this listener. When the router has a next clip, it advances.
    // Otherwise, if the camera can stream and today is selected, playback moves to live; failing
    // both, it stops.
    override fun onPlayerSessionCompleted(session: IjkPlayerSession?) {
        val hasNext = router?.hasNextClip == true
        _videoState.value = _videoState.value.copy(hasNextClip = hasNext)
        when {
            hasNext -> router?.goToNextClip()
            CameraCvrUtils.isCameraAvailableForStreaming(cameraInfo) && current_yyyyMMdd == currentSelected_yyyyMMdd -> onLiveStreamSelected()
            else -> onStopRequest()
        }
    }

    fun onEducationalDoneClick() {
        _timelineState.value = _timelineState.value.copy(isEducationalLayoutVisible = false)
    }

    fun onMarketingClick() {
        when {
            // The && binds tighter than ||, so the dealer interactor runs only when locations are
            // enabled, and the service plan's dealer flag applies either way. Dealers get the
            // contact alert; everyone else gets subscription settings.
            isLocationsEnabled && IsDealerInteractor(servicePlanRepository).invoke() || currentServicePlan?.isDealer == true -> {
                router?.showContactDealerAlert()
            }
            else -> {
                router?.openSubscriptionSettings()
            }
        }
    }

    fun onTimelineInfoClick() {
        _timelineState.value = _timelineState.value.copy(isEducationalLayoutVisible = true)
    }

    fun onCvrExtraInfoClick() {
        // Waits until device support is initialized, looks up the knowledge base article for the
        // key shown and navigates only when a URL exists.
        deviceSupport.runAfterInitialized(object : DeviceSupport.AfterInitializedRunnable() {
            override fun run() {
                val sparrow = deviceSupport.getDeviceDescription(ProductType.sparrow)
                val url = sparrow.getKbArticleUrl("privacyShield")

                url?.also { router?.onShowKbArticle(it) }
            }
        })
    }

    fun onErrorMessageClick() {
        router?.openNotificationsCenter()
    }

    fun onOpenProductTour() {
        // Clears the tour preference and runs the setup that the constructor skipped.
        preferencesManager.shouldShowProductTour = false
        init()
    }

    fun onSettingsClick() {
        router?.openSettingsScreen()
    }

    override fun onVideoViewActionButtonClicked(
        videoViewLayout: VideoViewLayout?,
        action: ModalNotificationControllerUX4.Action?,
    ) {
        // Only the device notifications action is handled; other actions are ignored.
        if (action == ModalNotificationControllerUX4.Action.TO_DEVICE_NOTIFICATIONS) {
            router?.openNotificationsCenter()
        }
    }

    // In feed mode, events are loaded asynchronously. Otherwise the calendar opens with the
    // recorded days and the selected timeline date.
    fun onCalendarClick() {
        if (_modeState.value == DeviceDetailsMode.FEED) {
            processOpenCalendatForFeeds()
        } else {
            router?.openCalendar(calendarEvents, _timelineState.value.selectedDate)
        }
    }

    private fun processOpenCalendatForFeeds() {
        viewModelScope.launch {
            // A failed or null load opens nothing. The router is checked after the load, so a view
            // released in the meantime gets no dialog.
            val feeds = runCatching { getCalendarEventsForDeviceInteractor(deviceId) }.getOrNull()
                ?: return@launch
            val activeRouter = router ?: return@launch

            // Uses the first value of the result, or an empty list when it has none, and falls
            // back to the current time as the date.
            val events = feeds.firstOrNull() ?: emptyList()
            activeRouter.openCalendar(events, _feedsSelectedDate.value ?: Date())
        }
    }

    // Selecting the mode that is already set is ignored. Switching to CVR goes live, which can
    // move the timeline to today.
    fun onModeChange(newMode: DeviceDetailsMode) {
        if (_modeState.value != newMode) {
            _modeState.value = newMode
            if (newMode == DeviceDetailsMode.CVR) {
                onLiveStreamSelected()
            }
        }
    }

    // Play and pause for whatever is attached. Live mode works through streamUtils' video flag and
    // session, and recorded mode works through the stored IjkPlayerSession.
    inner class MediaPlayerControlListener : MediaPlayerControl {
        override fun start() {
            when {
                isLiveStreaming -> {
                    // Enables video, clears the stopped flag persisted on the camera, so a later
                    // autoPlay screen starts live again, and attaches the session streamUtils
                    // holds.
                    streamUtils.setVideoEnabled(deviceId, true)
                    cameraInfo.setWasStreamStopped(false)
                    setSession(streamUtils.getSession(deviceId))
                }
                else -> playerSession?.run(BasePlayerSession::start) ?: run { onLiveStreamSelected() }
            }
        }

        override fun pause() {
            when {
                isLiveStreaming -> {
                    // Marks the stream as stopped so a later autoPlay screen does not start live.
                    // The stream is torn down only when always-listening is off.
                    cameraInfo.setWasStreamStopped(true)
                    streamUtils.setVideoEnabled(deviceId, false)
                    if (!streamUtils.isAlwaysListening(deviceId)) {
                        streamUtils.stop(deviceId)
                    }
                    setSession(null)
                }

                // Recorded playback pauses only when it is playing and is an IjkPlayerSession.
                playerSession?.state == BasePlayerSession.State.PLAYING -> {
                    (playerSession as? IjkPlayerSession)?.pause()
                }
            }
        }

        /**
         * Returns -1 when no recorded session is attached. Position and buffer report 0 in that
         * case.
         */
        override fun getDuration(): Int {
            return (playerSession as? IjkPlayerSession)?.duration ?: -1
        }

        override fun getCurrentPosition(): Int {
            return (playerSession as? IjkPlayerSession)?.currentPosition ?: 0
        }

        override fun seekTo(pos: Long) {
            (playerSession as? IjkPlayerSession)?.seekTo(pos)
        }

        override fun isPlaying(): Boolean {
            return playerSession?.state == BasePlayerSession.State.PLAYING
        }

        override fun getBufferPercentage(): Int {
            return (playerSession as? IjkPlayerSession)?.bufferingPercent ?: 0
        }

        /**
         * All three seek and pause capabilities are false while live streaming.
         */
        override fun canPause(): Boolean {
            return !isLiveStreaming
        }

        override fun canSeekBackward(): Boolean {
            return !isLiveStreaming
        }

        override fun canSeekForward(): Boolean {
            return !isLiveStreaming
        }
    }

    // ON_START reloads the camera by id for the title and changer flag and sets streamUtils'
    // timeline id. ON_STOP clears that id, stops and detaches playback, hides the live marker,
    // cancels the playlist fetch and releases the shutter sound. Other events are only logged.
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> onViewCreated()
            Lifecycle.Event.ON_START -> {
                val camera = deviceUtils.getCamera(deviceId)
                camera.deviceName?.let {
                    viewModelScope.launch { _updateTitle.emit(it) }
                }
                _isCvrDisabledDueToWrongChanger.value = CameraCvrUtils.isCvrDisabledDueToWrongChanger(camera)
                streamUtils.timelineId = camera.deviceId
            }
            // Closes the screen when the camera has been removed while it was away.
            Lifecycle.Event.ON_RESUME -> if (cameraInfo.state == DEVICE_STATE.removed) router?.finish()
            Lifecycle.Event.ON_STOP -> {
                stop()
                setSession(null)

                _timelineState.value = _timelineState.value.copy(isDisplayLiveMarkerAndUpdateLiveTimer = false)

                updater?.cancel()
                soundPlayer.release()
                streamUtils.timelineId = null
            }
            else -> ArloLog.d(getTAG(), "unsupported event: $event")
        }
    }

    // OK runs the preference callback and then the same reset as skip. Cancel and skip only unlock
    // orientation and allow the next tutorial, so the preference stays set and the tutorial can
    // appear again.
    inner class BabyCamTutorialActionListener(private val onActionOk: () -> Unit) :
        OnEducationalDialogActionListener {
        override fun onActionOk(shouldShowAgain: Boolean) {
            onActionOk.invoke()
            onActionSkip()
        }

        override fun onActionCancel() {
            onActionSkip()
        }

        override fun onActionSkip() {
            isBabyCamTutorialDisplayed = false
            _isScreenOrientationBlocked.value = false
        }
    }

    // OK stores the user's show-again choice. Cancel and skip leave the preference as it is.
    inner class TimelineTutorialActionListener :
        OnEducationalDialogActionListener {
        override fun onActionOk(shouldShowAgain: Boolean) {
            preferencesManager.showTimelineEducational = shouldShowAgain
        }

        override fun onActionCancel() {
        }

        override fun onActionSkip() {
        }
    }
}

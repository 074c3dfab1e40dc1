/*
 * Shows one camera's details screen: a video player, a recordings timeline, a tab switch between a
 * feed and the recordings view, and a banner for critical device messages. The view model holds
 * the state and exposes flows. onViewCreated observes each flow and turns it into view changes.
 * User input from toolbar buttons, tabs, overlays and player callbacks goes back to the view
 * model. The player and timeline views are built lazily on their first state emission, kept in
 * fields, shared with the router, and released in onDestroyView.
 */
package com.lansalor.app.main.details.camera

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.text.method.MovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.app.R
import com.lansalor.app.arlosmart.ArloSmartModel
import com.lansalor.app.databinding.CameraDetailsFragmentBinding
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.main.details.DeviceDetailsModesState
import com.lansalor.app.main.details.factory.CvrExtraInfoSpannableFactory
import com.lansalor.app.service.ServicePlanModel
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.devicenotifications.utils.provideNotificationScenarioListsFactory
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.ScenarioToMessageMapper
import com.lansalor.app.settings.device.view.noncriticalmessage.model.Priority
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.stream.StreamPlayerController
import com.lansalor.app.stream.StreamUtils
import com.lansalor.app.stream.measurement.StreamMeasurementRepoFactory
import com.lansalor.app.timeline.TimelineView
import com.lansalor.app.utils.Alert
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity
import com.lansalor.app.utils.activity.OrientationUtils
import com.lansalor.app.widget.player.record.StreamMode
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4
import com.lansalor.app.widget.player.size.WidgetSize
import com.lansalor.app.widget.player.stream.IjkPlayerController
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor
import com.lansalor.devices.setup.DeviceSupport
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.feed.data.repository.FeedRepository
import com.lansalor.feed.ui.calendar.CalendarFragment
import com.lansalor.feed.ui.calendar.CalendarFragmentArgs
import com.lansalor.feed.ui.main.details.DeviceDetailsFeedFragment
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import com.lansalor.ui.presentation.fragment.response.wrapper.EmergencyResponseFlowContainerFragment
import com.lansalor.ui.utils.observeFlow
import com.lansalor.ui.view.menu.supportActionBar
import com.lansalor.ui.view.gone
import com.lansalor.ui.view.visible
import com.google.android.material.tabs.TabLayout
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Formatter
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * With no no-argument constructor, the platform cannot re-create this fragment by itself, so
 * instances have to come from a FragmentFactory. It also implements the player control listener so
 * the stream controller built in createCameraView can report play and pause taps here.
 */
class CameraDetailsFragment(
    private val streamMeasurementRepoFactory: StreamMeasurementRepoFactory,
    internal val deviceUtils: DeviceUtils,
    internal val streamUtils: StreamUtils,
    internal val preferencesManager: AppPreferencesManager,
    internal val appSingleton: AppSingleton,
    private val keyStore: KeyStore,
    internal val deviceNotificationManager: DeviceNotificationManager,
    internal val arloSmartModel: ArloSmartModel?,
    internal val isLocationsEnabled: Boolean,
    internal val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    internal val currentServicePlan: ServicePlanModel?,
    internal val isTimelineEducationalPopupShown: () -> Boolean,
    internal val setTimelineEducationalPopupShown: (isShown: Boolean) -> Unit,
    private val getDefaultFormatLocale: () -> Locale,
    private val cvrExtraTextMovementMethod: MovementMethod,
    internal val deviceSupport: DeviceSupport,
    internal val settingsMessageScenarios: List<SettingsMessageScenario>,
    internal val feedRepo: FeedRepository
) : Fragment(), IjkPlayerController.OnVideoPlayerControlClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Every use goes through a safe call, so
     * an emission or callback arriving outside that window does nothing.
     */
    private var viewBinding: CameraDetailsFragmentBinding? = null
    /**
     * deviceId drives the camera lookup, the router and the feed container. autoPlay is read in
     * onStart.
     */
    internal val navArgs by navArgs<CameraDetailsFragmentArgs>()
    /**
     * The factory receives this fragment. The view model is scoped to the fragment, not its view,
     * so it outlives view recreation; that is why the router on it is reused rather than rebuilt.
     */
    private val viewModel: CameraDetailsViewModel by viewModels {
        CameraDetailsViewModelFactory(this@CameraDetailsFragment)
    }
    /**
     * Built on the first videoState emission and reused for later ones. It is released and set to
     * null in onDestroyView, so a new view hierarchy gets a fresh player.
     */
    private var videoViewLayout: VideoViewLayoutUX4? = null
    /**
     * Same lazy pattern as the player, driven by timelineState and torn down in onDestroyView.
     */
    private var timelineView: TimelineView? = null

    /**
     * Its time zone is kept in step with timelineState.actualTimeZone whenever that is non-null.
     */
    private var formatterMMMMd: SimpleDateFormat? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // -2 is the value of LayoutParams.WRAP_CONTENT. Resetting it drops any fixed width left
        // from the previous configuration; nothing changes if the params are not FrameLayout ones.
        videoViewLayout?.layoutParams?.let {
            (it as? FrameLayout.LayoutParams)?.width = -2 // wrap content
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than at field initialisation because getString needs the fragment to
        // be attached.
        formatterMMMMd =
            SimpleDateFormat(getString(R.string.date_format_month_day), getDefaultFormatLocale.invoke())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without a parent; the fragment framework attaches the returned root itself.
        viewBinding = CameraDetailsFragmentBinding.inflate(inflater)
        return viewBinding?.root
    }

    /**
     * Switches the area under the player. FEED shows the child fragment container. CVR hides both
     * containers and leaves their state to the observer below. EMERGENCY_RESPONSE shows the
     * container holding the emergency flow fragment.
     */
    private fun updateViewWithMode(mode: DeviceDetailsMode) {
        when (mode) {
            DeviceDetailsMode.FEED -> {
                viewBinding?.let {
                    videoViewLayout?.setEnabledVideViewLayoutResizing(true)
                    it.fragmentContainer.visible()
                    it.defaultStateContainer.gone()

                    // Runs on every FEED emission, placing the feed for navArgs.deviceId into
                    // R.id.fragment_container.
                    DeviceDetailsFeedFragment.showDetailsFeedInContainer(
                        childFragmentManager, R.id.fragment_container, navArgs.deviceId
                    )
                }
            }
            DeviceDetailsMode.CVR -> {
                viewBinding?.let { cameraDetailsFragmentBinding ->
                    cameraDetailsFragmentBinding.defaultStateContainer.visibility = View.GONE
                    // Removes child views only; no fragment transaction is made here.
                    cameraDetailsFragmentBinding.fragmentContainer.removeAllViewsInLayout()
                    cameraDetailsFragmentBinding.fragmentContainer.visibility = View.GONE
                    // In CVR mode, what is shown depends on whether CVR is disabled, as decided by
                    // the setter bound to this binding.
                    viewModel.isCvrDisabledDueToWrongChanger.observeFlow(
                        viewLifecycleOwner,
                        observer = CrvDisabledVisibilitySetter(cameraDetailsFragmentBinding)
                    )
                }
            }
            DeviceDetailsMode.EMERGENCY_RESPONSE -> {
                viewBinding?.fragmentContainer?.visibility = View.VISIBLE
                viewBinding?.defaultStateContainer?.visibility = View.GONE

                val emergencyResponseFlowFragment =
                    EmergencyResponseFlowContainerFragment()
                // Replaces whatever fragment is in the container and tags the new one. commit() is
                // asynchronous, so the child appears after the current frame's work.
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.fragment_container,
                        emergencyResponseFlowFragment,
                        "EmergencyResponseFlowContainerFragment"
                    ).commit()
            }
        }
    }

    /**
     * Tab 0 means FEED and tab 1 means CVR, the same mapping used by onTabSelected. For example,
     * isModeCanBeChanged true with defaultMode CVR selects tab 1; the listener then reports CVR
     * back to the view model. If tab 1 was already selected, only the empty onTabReselected runs.
     */
    private fun updateViewWithDefaultModeState(defaultModeState: DeviceDetailsModesState) {
        if (defaultModeState.isModeCanBeChanged) {
            viewBinding?.let {
                it.modeChange.visibility = View.VISIBLE
                when (val mode = defaultModeState.defaultMode) {
                    DeviceDetailsMode.FEED -> {
                        it.modeChange.getTabAt(0)?.select()
                    }
                    DeviceDetailsMode.CVR -> {
                        it.modeChange.getTabAt(1)?.select()
                    }
                    else -> {
                        // EMERGENCY_RESPONSE has no tab, so it is only logged and the tab
                        // selection stays as it was.
                        ArloLog.d(it.TAG, "unsupported mode: $mode")
                    }
                }
            }
        } else {
            viewBinding?.let {
                // When the mode is fixed, the switch is hidden and no tab is selected.
                it.modeChange.visibility = View.GONE
            }
        }
    }

    private fun setupToolbar() {
        viewBinding?.let { viewBinding ->
            viewBinding.appBar.visibility = View.VISIBLE
            viewBinding.toolbar.setBackClickListener {
                // navigateUp returns false when the navigation graph has nothing to go back to,
                // for example when this screen is the start destination; the activity's own back
                // handling then takes over.
                if (this.findNavController().navigateUp().not()) {
                    requireActivity().onBackPressed()
                }
            }
            // Both action buttons only notify the view model; the fragment does no navigation
            // here.
            viewBinding.toolbar.showActionButton(com.lansalor.feed.R.drawable.ic_calendar_example) {
                viewModel.onCalendarClick()
            }
            viewBinding.toolbar.showActionSecondaryButton(com.lansalor.commonresources.R.drawable.ic_settings_migrated) {
                viewModel.onSettingsClick()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with removeObserver in onDestroyView, so the view model follows the view's
        // lifecycle rather than the fragment's.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        viewModel.prepareSoundPlayer(requireContext())
        // Built only when the view model has no router yet, so it survives view recreation.
        // requireNotNull throws IllegalArgumentException if the camera has no uniqueId.
        viewModel.router = viewModel.router ?: CameraDetailsRouter(
            fragmentManager = requireActivity().supportFragmentManager,
            deviceId = navArgs.deviceId,
            uniqueId = requireNotNull(deviceUtils.getCamera(navArgs.deviceId).uniqueId),
            activity = requireActivity(),
            keyStore = keyStore,
            navController = findNavController()
        )

        viewBinding?.run {
            setupToolbar()

            // Returning true consumes every touch, so while this overlay is visible taps do not
            // reach the timeline underneath.
            timelineInclude.timelineOverlappingLayout.setOnTouchListener { _, _ -> true }
            // Consumes touches for the same reason while the educational layout is shown; only its
            // Done button reacts.
            timelineInclude.timelineEducationalLayout.setOnTouchListener { _, _ -> true }
            timelineInclude.timelineEducationalDoneButton.setOnClickListener {
                viewModel.onEducationalDoneClick()
            }
            timelineInclude.timelineMarketingButton.setOnClickListener {
                viewModel.onMarketingClick()
            }
            timelineInclude.timelineInfoImageview.setOnClickListener {
                viewModel.onTimelineInfoClick()
            }

            timelineInclude.cvrExtraInformationTextview.apply {
                // The spannable's tap target calls back into the view model. BufferType.SPANNABLE
                // keeps the spans active.
                setText(
                    CvrExtraInfoSpannableFactory(requireContext())
                        .create { viewModel.onCvrExtraInfoClick() },
                    TextView.BufferType.SPANNABLE
                )
                // The injected movement method handles taps on the text's spans. The transparent
                // highlight keeps a tapped span from being tinted.
                movementMethod = cvrExtraTextMovementMethod
                setHighlightColor(Color.TRANSPARENT)
            }

            errorMessage.root.setOnClickListener {
                viewModel.onErrorMessageClick()
            }

            // goProductTour is nullable in the binding, meaning that view is missing from some
            // layout variants; the call is skipped there.
            goProductTour?.root?.setOnClickListener {
                viewModel.onOpenProductTour()
            }

            modeChange.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.apply {
                        // Any position other than 0 maps to CVR, matching the two tabs selected in
                        // updateViewWithDefaultModeState.
                        if (position == 0) {
                            viewModel.onModeChange(DeviceDetailsMode.FEED)
                        } else {
                            viewModel.onModeChange(DeviceDetailsMode.CVR)
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
        }

        // Passes the selected date to the feed child through the child fragment manager; the feed
        // must listen with this exact request key.
        viewModel.feedsSelectedDate.observeFlow(viewLifecycleOwner) { date ->
            childFragmentManager.setFragmentResult(
                "DeviceDetailsFeedFragment_request_key",
                DeviceDetailsFeedFragment.createArgumentBundle(date)
            )
        }

        viewModel.modeState.observeFlow(viewLifecycleOwner) {
            // Null emissions are ignored, leaving the current mode on screen.
            it?.let { updateViewWithMode(mode = it) }
        }

        viewModel.productTour.observeFlow(viewLifecycleOwner) {
            viewBinding?.goProductTour?.root?.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.modeSwitchEnabled.observeFlow(viewLifecycleOwner) { deviceDetailsDefaultModesState ->
            updateViewWithDefaultModeState(deviceDetailsDefaultModesState)
        }

        // This observer alone passes Lifecycle.State.CREATED explicitly. The first emission builds
        // the player; later ones only apply the new playback mode, CVR availability and session.
        viewModel.videoState.observeFlow(viewLifecycleOwner, Lifecycle.State.CREATED) {
            viewBinding?.toolbar?.title = it.cameraInfo.deviceName

            // create camera view if needed
            val videoViewLayout = this.videoViewLayout
                ?: createCameraView(it.cameraInfo, it.isCvrEnabled).apply {
                    // The player's bottom bar, floodlight bar and floodlight timer are moved into
                    // this layout's own containers so they sit outside the video frame.
                    viewBinding?.let { viewBinding ->
                        viewBinding.videoViewLayoutContainer.addView(this)
                        (layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
                        viewBinding.bottomBarContainer.addView(playerBottomBar)
                        floodlightBar?.let { viewBinding.floodLightContainer.addView(it) }
                        (headerBar.floodlightTimeRemaning.parent as? ViewGroup)?.removeView(
                            headerBar.floodlightTimeRemaning
                        )
                        // The timer view is detached from its header first because a view can have
                        // only one parent; addView would otherwise throw IllegalStateException.
                        viewBinding.timeRemainingContainer.addView(headerBar.floodlightTimeRemaning)
                    }

                    setEmergencyActionClickListener {
                        viewModel.onEmergencyClicked()
                    }
                }
            // Stored before state is applied so later observers such as resolution and fullscreen
            // find the same instance.
            this.videoViewLayout = videoViewLayout
            videoViewLayout.apply {
                setPlaybackMode(it.playbackMode)
                setCVRAvailable(it.isCvrAvailable)
                // The controller is attached in createCameraView; each emission only swaps its
                // session.
                controller?.setSession(it.playerSession)
            }
            // The router gets the current views. timelineView is still null if timelineState has
            // not emitted yet.
            viewModel.router?.videoViewLayout = videoViewLayout
            viewModel.router?.timelineView = timelineView
        }
        viewModel.videoResolution.observeFlow(viewLifecycleOwner) { (width, height) ->
            videoViewLayout?.onVideoSizeChanged(width, height)
        }
        viewModel.isFullScreen.observeFlow(viewLifecycleOwner) {
            this.videoViewLayout?.also { videoViewLayout ->
                videoViewLayout.toggleFullscreen(it)
                // The requested orientation depends on the player, the fullscreen flag and whether
                // the device is a tablet.
                activity?.requestedOrientation = OrientationUtils.getRequiredMobileDeviceOrientation(
                    videoViewLayout, it, appSingleton.isTablet
                )
                // On leaving fullscreen, the bottom bar is detached from its current parent and
                // put back into bottomBarContainer, avoiding the single-parent exception.
                if (!it) {
                    (videoViewLayout.playerBottomBar.parent as? ViewGroup)
                        ?.removeView(videoViewLayout.playerBottomBar)
                    viewBinding?.bottomBarContainer?.addView(videoViewLayout.playerBottomBar)
                }
            }
        }
        viewModel.isAudioStreamLoading.observeFlow(viewLifecycleOwner) {
            videoViewLayout?.isAudioStreamLoading = it
        }
        viewModel.updateCameraControls.observeFlow(viewLifecycleOwner) {
            videoViewLayout?.updateControls()
        }
        viewModel.isNightLightOnOffClickable.observeFlow(viewLifecycleOwner) { enabled ->
            videoViewLayout?.babycamControls?.setNightLightOnOffClickable(enabled)
        }
        viewModel.playCamera.observeFlow(viewLifecycleOwner) {
            videoViewLayout?.controller?.onPlayClicked()
        }
        viewModel.isSoundPlayerVisible.observeFlow(viewLifecycleOwner) { isVisible ->
            videoViewLayout?.soundPlayerWidget?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        viewModel.isScreenOrientationBlocked.observeFlow(viewLifecycleOwner) { isBlocked ->
            val requestPermissionsActivity = requireActivity() as RequestPermissionsCompatActivity
            val videoViewLayout = this.videoViewLayout
            if (isBlocked) {
                requestPermissionsActivity.setOrientationLock(true)
            } else {
                // Unlocks only when a player exists and is not fullscreen. With no player, null ==
                // false is false, so the lock stays; in fullscreen the orientation set at 328
                // stays in charge.
                if (videoViewLayout?.isFullscreen == false) {
                    requestPermissionsActivity.setOrientationLock(false)
                }
            }
        }

        // timeline initialization
        viewModel.timelineState.observeFlow(viewLifecycleOwner) { timelineState ->
            timelineView = timelineView
                ?: TimelineView(requireContext(), timelineState.actualTimeZone)
                    .apply {
                        // Full width and wrap-content height inside the vertical controls
                        // container.
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // The cast requires the view model to implement
                        // TimelineView.OnTimelineActionListener; otherwise it throws
                        // ClassCastException.
                        setOnPlaylistSelectedListener(viewModel as TimelineView.OnTimelineActionListener)
                        setCalendarListener { viewModel.onCalendarClick() }
                        setShouldDisplayTimeMarker(false)
                        // Added once, when the timeline is first created; later emissions only
                        // update it.
                        viewBinding?.timelineInclude?.timelineLayoutControls?.addView(this)
                    }
            timelineView?.apply {
                setLiveStreamingAvailable(timelineState.isLiveStreamingAvailable)
                setLiveStreaming(timelineState.isLiveStreaming)
                setWaitingForLiveStream(timelineState.isWaitingForLiveStream)
                // Requests a fresh layout after the live flags change, before the rest of the
                // state is applied.
                requestLayout()
                isEnabled = timelineState.isEnabled
                setCurrentDay(timelineState.isCurrentDay)
                setTimeZone(timelineState.actualTimeZone)
                setDisplayLiveMarkerAndUpdateLiveTimer(timelineState.isDisplayLiveMarkerAndUpdateLiveTimer)
                // The pair carries the day's playlists and whether they are still being updated.
                setTimelineDayPlaylists(
                    timelineState.dayPlaylistToIsUpdating.first,
                    timelineState.dayPlaylistToIsUpdating.second
                )
                setMediaPlayerControl(viewModel.mediaPlayerControlListener)
            }
            viewBinding?.timelineInclude?.apply {
                // With CVR enabled, the controls, progress bar and content are shown and the
                // marketing widget is hidden; with CVR disabled it is the reverse. The marketing
                // button also needs the owner role.
                timelineLayoutControls.visibility = if (timelineState.isCvrEnabled) View.VISIBLE else View.GONE
                timelineOverlappingProgressbar.visibility =
                    if (timelineState.isCvrEnabled) View.VISIBLE else View.GONE
                timelineMarketingWidgetLayout.visibility =
                    if (!timelineState.isCvrEnabled) View.VISIBLE else View.GONE
                timelineMarketingButton.visibility = if (timelineState.isOwnerRole) View.VISIBLE else View.GONE
                timelineMarketingTextview.setText(timelineState.marketingTextRes)
                timelineEducationalLayout.visibility =
                    if (timelineState.isEducationalLayoutVisible) View.VISIBLE else View.GONE
                timelineContentRelativelayout.visibility = if (timelineState.isCvrEnabled) View.VISIBLE else View.GONE
                timelineOverlappingLayout.visibility =
                    if (timelineState.isLayoutOverlappingVisible) View.VISIBLE else View.GONE
                videoViewLayout?.setIsTimelineCurrentDay(timelineState.isCurrentDay)
                // A null zone leaves the formatter's previous zone in place.
                timelineState.actualTimeZone?.let {
                    formatterMMMMd?.timeZone = it
                }
            }
        }

        // Starts or stops the timeline's playback timer to match whether CVR playback is running.
        viewModel.toggleCvrPlaybackTimer.observeFlow(viewLifecycleOwner) { isPlaying ->
            if (isPlaying) {
                timelineView?.startPlaybackTimer()
            } else {
                timelineView?.stopPlaybackTimer()
            }
        }

        // Each emitted message opens its own failure alert under a generic request-failed title.
        viewModel.errorMessage.observeFlow(viewLifecycleOwner) { message ->
            Alert(requireContext(), Alert.ALERT_TYPE.FAILURE)
                .show(getString(R.string.request_failed), message)
        }

        viewModel.resetTimeline.observeFlow(viewLifecycleOwner) {
            timelineView?.resetData()
        }

        // Only CRITICAL messages count, and the banner shows the first one's title. For example,
        // one warning plus one critical scenario shows the critical title; scenarios with no
        // critical message hide the banner.
        viewModel.deviceMessages.observeFlow(viewLifecycleOwner) { scenarios ->
            if (scenarios.isNotEmpty()) {
                val messages = ScenarioToMessageMapper(
                    context = requireContext(),
                    servicePlanRepository = servicePlanRepository,
                    userLocationsRepository = userLocationsRepository
                ).map(scenarios).filter {
                    it.priority == Priority.CRITICAL
                }
                viewBinding?.errorMessage?.let {
                    it.root.visibility = if (messages.isNotEmpty()) View.VISIBLE else View.GONE
                    it.text.text = messages.firstOrNull()?.title
                }
            } else {
                viewBinding?.errorMessage?.root?.visibility = View.GONE
            }
        }

        // Registered on the parent fragment manager with this fragment as lifecycle owner. A later
        // registration for the same key replaces this one.
        setFragmentResultListener(CalendarFragment.REQUEST_KEY) { _, bundle ->
            bundle.let {
                // A result without a jump date returns early, so onDateSelected is not called.
                CalendarFragmentArgs.fromBundle(bundle).jumpDate ?: return@setFragmentResultListener
            }.also {
                viewModel.onDateSelected(it)
            }
        }

        // Passing the same start and end time gives a single date without the year. Formatting
        // uses the camera's time zone id, not the phone's zone.
        viewModel.selectedCalendarDate.observeFlow(viewLifecycleOwner) { (date, timeZoneId) ->
            viewBinding?.timelineInclude?.date?.text =
                DateUtils.formatDateRange(
                    requireContext(),
                    Formatter(StringBuilder(50), Locale.getDefault()),
                    date.time, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR, timeZoneId
                )
                    .toString()
        }

        viewModel.updateTitle.observeFlow(viewLifecycleOwner) { cameraName ->
            viewBinding?.toolbar?.title = cameraName
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the started state, including coming back from the
        // background, so autoplay can fire more than once.
        if (navArgs.autoPlay)
            viewModel.onAutoPlay()
    }

    override fun onStop() {
        // Restores the activity's action bar before stopping; onResume hides it again for this
        // screen.
        supportActionBar?.apply {
            show()
            setShowHideAnimationEnabled(true)
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        supportActionBar?.apply {
            // Animation is turned off first so the bar disappears without a visible transition.
            setShowHideAnimationEnabled(false)
            hide()
        }
        // Refreshes the player each time the screen resumes.
        videoViewLayout?.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model drops its view references first. The player then saves its last image
        // before release, because release comes after.
        viewModel.releaseView()
        videoViewLayout?.apply {
            createLastImageForRecordingIfNeeded()
            release()
        }
        videoViewLayout = null
        // Listeners and the parent scroll view are cleared so the view model holds nothing from
        // the destroyed hierarchy.
        timelineView?.apply {
            resetData()
            setMediaPlayerControl(null)
            setParentScrollView(null)
        }
        timelineView = null
        viewLifecycleOwner.lifecycle.removeObserver(viewModel)
        // Cleared last; from here on every binding access is a no-op.
        viewBinding = null
    }

    private fun createCameraView(
        cameraInfo: CameraInfo,
        enableStreamMeasurement: Boolean
    ): VideoViewLayoutUX4 {
        // The cast to ArloSmartDevice throws ClassCastException for a CameraInfo that does not
        // implement it.
        // Positional: the view's constructor is Java (bShowTimeline, canBeActivated, isUseCardView).
        val videoViewLayoutUX4 = VideoViewLayoutUX4(
            requireContext(),
            cameraInfo,
            StreamMode.INTERACTIVE_LIVE_STREAM,
            true,
            true,
            false,
            viewModel,
            VideoViewLayoutUX4.InflationType.DETAILS,
            WidgetSize.LARGE,
            provideNotificationScenarioListsFactory(
                device = cameraInfo as ArloSmartDevice
            ),
            IsDeviceOpenPrivacyShieldAvailableInteractor()
        ).apply {
            // Applies the orientation current at creation time; later changes reach the player
            // through the fullscreen observer.
            onOrientationChanged(this.resources.configuration.orientation)
            setBabycamControlsListener(viewModel)
            setOnBtnNumRecordingsClickListener(viewModel)
            setShowKbArticleListener(viewModel)
            setOnShutterButtonClickListener(viewModel)
            setTimelineActionListener(viewModel)
            setOnVideoViewActionButtonClickListener(viewModel)
            setDisplayedErrorLevel(1)
            setWidgetSize(WidgetSize.LARGE)
            // The view id is taken from the camera's deviceId.
            setId(cameraInfo.deviceId)
        }

        // The controller draws onto the new view and reports invalidation and snapshot requests to
        // the view model, and play and pause taps to this fragment.
        StreamPlayerController(
            streamMeasurementRepoFactory = streamMeasurementRepoFactory,
            surface = videoViewLayoutUX4,
            enableStreamMeasurement = enableStreamMeasurement,
            context = requireContext()
        ).apply {
            setCameraInfo(cameraInfo)
            onInvalidateVideoViewListener = viewModel
            onSnapshotRequestedListener = viewModel
            onVideoPlayerControlClickListener = this@CameraDetailsFragment
        }.also { videoViewLayoutUX4.controller = it }
        return videoViewLayoutUX4
    }

    override fun onVideoPlayerPlayClicked(controller: IjkPlayerController?) {
        viewModel.onVideoPlayerPlayClicked()
    }

    override fun onVideoPlayerPauseClicked(controller: IjkPlayerController?) {
        viewModel.onVideoPlayerPauseClicked()
        // update the controls once more after a short delay
        lifecycleScope.launch {
            delay(1000L)
            videoViewLayout?.updateControls()
        }
    }

    fun setFullscreen(isFullscreen: Boolean) {
        // The second argument is passed as null.
        viewModel.onFullscreenRequest(isFullscreen, null)
    }

}

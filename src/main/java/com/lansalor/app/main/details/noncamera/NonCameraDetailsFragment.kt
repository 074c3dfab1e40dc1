/*
 * Shows the detail screen for one non-camera device. The device is looked up by the unique id in
 * the navigation arguments, and its runtime type picks both the presenter and, in
 * bindDetailViewForDevice, a matching details view with its view controller. User actions from
 * those views go back to the presenter through actionListener as action objects. The presenter
 * pushes updates in through refreshDetails, refreshSirenDetails, setNotificationType and
 * setErrorBannerVisibility, which reach the views through the shared controller field. Navigation
 * to settings, the calendar and the notification center goes through a Router, and a picked
 * calendar date is sent both to the presenter and to the embedded feed fragment.
 */
package com.lansalor.app.main.details.noncamera

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.app.databinding.NonCameraDetailsFragmentBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.details.noncamera.actions.OnLightBrightnessChangedAction
import com.lansalor.app.main.details.noncamera.actions.OnLightLampStateChangedAction
import com.lansalor.app.main.details.noncamera.actions.OnSirenActivationStatusChangedAction
import com.lansalor.app.main.details.noncamera.doorbell.AudioDoorbellDetailsPresenter
import com.lansalor.app.main.details.noncamera.doorbell.AudioDoorbellDetailsView
import com.lansalor.app.main.details.noncamera.doorbell.AudioDoorbellDetailsViewController
import com.lansalor.app.main.details.noncamera.keypad.SecurityKeypadDetailsViewController
import com.lansalor.app.main.details.noncamera.keypad.SecurityKeypadDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.light.LightActionListener
import com.lansalor.app.main.details.noncamera.light.LightDetailsView
import com.lansalor.app.main.details.noncamera.light.LightDetailsViewController
import com.lansalor.app.main.details.noncamera.light.LightInfoDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.securityhub.SecurityHubDetailsView
import com.lansalor.app.main.details.noncamera.securityhub.SecurityHubDetailsViewController
import com.lansalor.app.main.details.noncamera.securityhub.SecurityHubPresenter
import com.lansalor.app.main.details.noncamera.sensor.SensorDetailsView
import com.lansalor.app.main.details.noncamera.sensor.SensorDetailsViewController
import com.lansalor.app.main.details.noncamera.sensor.SensorPresenter
import com.lansalor.app.main.details.noncamera.siren.SecuritySirenDetailsView
import com.lansalor.app.main.details.noncamera.siren.SecuritySirenDetailsViewContract
import com.lansalor.app.main.details.noncamera.siren.SecuritySirenDetailsViewController
import com.lansalor.app.main.details.noncamera.siren.SecuritySirenDeviceDetailsPresenter
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatus
import com.lansalor.app.main.details.noncamera.siren.SirenActivationStatusMapper
import com.lansalor.app.main.notifications.model.NotificationInputProperties
import com.lansalor.app.settings.SettingsFragmentsActivity
import com.lansalor.app.settings.device.devicenotifications.filtering.ConflictingScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.filtering.DefaultConflictingScenariosProvider
import com.lansalor.app.settings.device.devicenotifications.filtering.NotSuitableScenariosFilter
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper
import com.lansalor.app.settings.device.devicenotifications.ranking.DefaultRankProvider
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker
import com.lansalor.app.settings.device.devicenotifications.utils.provideNotificationScenarioListsFactory
import com.lansalor.app.settings.fastforward.FastForward
import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.GetSirenSwitchingToStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.lights.LightInfo
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.feed.data.interactor.GetCalendarEventsForDeviceInteractor
import com.lansalor.feed.di.component.FeedApiComponentHolder
import com.lansalor.feed.ui.calendar.CalendarFragment
import com.lansalor.feed.ui.calendar.CalendarFragmentArgs
import com.lansalor.feed.ui.main.details.DeviceDetailsFeedFragment
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.view.menu.getSupportActionBar
import java.util.Date

/**
 * Acts as the fragment and also as the View side of the contract. The presenter it creates calls
 * back into the View methods below, and the class is open so subclasses can extend it.
 */
open class NonCameraDetailsFragment : BaseNavigationViewFragment<NonCameraDetailsContract.View, NonCameraDetailsContract.Presenter>(),
        NonCameraDetailsContract.View {

    /**
     * Non-null only between onCreateView and onDestroyView. Every use goes through binding?.run,
     * so a call that arrives outside that window does nothing.
     */
    private var binding: NonCameraDetailsFragmentBinding? = null
    /**
     * Stays null until setActionListener is called, so any action fired before then is dropped by
     * the safe calls.
     */
    private var actionListener: NonCameraDetailsContract.ActionListener? = null
    /**
     * Holds the device-specific view controller that bindDetailViewForDevice built last. Refresh
     * and notification-type updates are routed to it, and onDetach clears it.
     */
    private var controller: NonCameraDetailsController? = null
    /**
     * Assigned only in the SecurityHub and KeypadInfo branches of bindDetailViewForDevice. Reading
     * it for any other device type throws UninitializedPropertyAccessException.
     */
    protected lateinit var securityDetailsView: SecurityHubDetailsView

    /**
     * Every controller gets this same callback. The trailing Unit makes the lambda return a plain
     * Unit rather than the nullable result of the safe call.
     */
    private val notificationIndicatorListener = {
        actionListener?.onNotificationIndication()
        Unit
    }

    override fun setActionListener(actionListener: NonCameraDetailsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Builds a new anonymous Router on each call. Its methods use this fragment's activity and nav
     * controller as they are when each method runs.
     */
    override fun getRouter(): NonCameraDetailsContract.Router {
        return object : NonCameraDetailsContract.Router {
            override fun openSettings(deviceUniqueId: String, deviceKey: String) {
                // Settings opens as a separate activity with FastForward.TO_DEVICE_SETTINGS under
                // the fast-forward extra. The device id is stored under the key the caller passes
                // in, not under a fixed key.
                val intent = Intent(activity, SettingsFragmentsActivity::class.java)
                intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS)
                intent.putExtra(deviceKey, deviceUniqueId)
                startActivity(intent)
            }

            override fun openCalendar(jumpDate: Date?, list: List<String>) {
                // The generated direction takes an array, so the list is converted first. A null
                // jumpDate is passed on unchanged.
                val action = NonCameraDetailsFragmentDirections.toCalendar(jumpDate, list.toTypedArray())
                action.navigateWith(findNavController())
            }

            override fun openNotificationCenter(notificationInputProperties: NotificationInputProperties) {
                val action = NonCameraDetailsFragmentDirections.toNotificationCenter(notificationInputProperties)
                action.navigateWith(findNavController())
            }
        }
    }

    override fun createPresenter(): NonCameraDetailsContract.Presenter? {
        val feedRepository = FeedApiComponentHolder.get().provideFeedRepository()
        // The navArgs delegate is read straight away in the when below, so the fragment arguments
        // must already be set when createPresenter runs.
        val args by navArgs<NonCameraDetailsFragmentArgs>()
        // Each branch makes its own calendar-events interactor from the shared feed repository. A
        // null device fails every is-check and falls into the else branch, just like an
        // unsupported type.
        return when (val device = DeviceUtils.getInstance().getDeviceByUniqueId(args.deviceUniqueId)) {
            is SensorInfo -> {
                SensorPresenter(
                        device,
                        DeviceNotificationManager,
                        GetCalendarEventsForDeviceInteractor(feedRepository),
                        NonCameraNotificationInputPropertiesFactory(),
                        createGetListOfScenariosInteractor(device)
                )
            }
            is SecurityHub -> {
                // The hub presenter gets a function that maps a location id to an active-mode
                // repository, not a fixed repository, so the presenter chooses the location when
                // it calls it.
                SecurityHubPresenter(
                        device,
                        DeviceNotificationManager,
                        GetCalendarEventsForDeviceInteractor(feedRepository),
                        NonCameraNotificationInputPropertiesFactory(),
                        createGetListOfScenariosInteractor(device),
                        { locationId -> RoutinesModule.getActiveModeRepository(locationId) },
                        provideUserLocationsRepository()
                )
            }
            is KeypadInfo -> {
                // For keypads the active-mode repository is bound now, to the location currently
                // selected in the cache. When no location is cached, orEmpty supplies the id
                // instead of null.
                val activeModeRepository = RoutinesModule.getActiveModeRepository(
                        GetCurrentSelectedUserLocationFromCacheInteractor(
                                provideCurrentSelectedLocationIdRepository(),
                                provideUserLocationsRepository()
                        ).invoke()?.locationId.orEmpty()
                )
                SecurityKeypadDeviceDetailsPresenter(
                        device,
                        DeviceNotificationManager,
                        GetCalendarEventsForDeviceInteractor(feedRepository),
                        NonCameraNotificationInputPropertiesFactory(),
                        createGetListOfScenariosInteractor(device),
                        GetActiveModeInteractor(activeModeRepository)
                )
            }
            is SecuritySirenInfo -> {
                // Only the siren presenter also gets the interactors that set and read the siren
                // switching state, plus a status mapper. Its constructor takes the shared
                // dependencies in a different order from the other presenters.
                SecuritySirenDeviceDetailsPresenter(
                        device,
                        SetSirenStateInteractor(
                                SirenManualActivationEventInteractor(AppSingleton.getLogger()),
                                UpdateSirenSwitchingToStateInteractor()
                        ),
                        SirenActivationStatusMapper(),
                        GetSirenSwitchingToStateInteractor(),
                        DeviceNotificationManager,
                        GetCalendarEventsForDeviceInteractor(feedRepository),
                        createGetListOfScenariosInteractor(device),
                        NonCameraNotificationInputPropertiesFactory()
                )
            }
            is LightInfo -> {
                LightInfoDeviceDetailsPresenter(
                        device,
                        DeviceNotificationManager,
                        GetCalendarEventsForDeviceInteractor(feedRepository),
                        NonCameraNotificationInputPropertiesFactory(),
                        createGetListOfScenariosInteractor(device)
                )
            }
            is DoorbellInfo -> {
                AudioDoorbellDetailsPresenter(
                        device,
                        DeviceNotificationManager,
                        GetCalendarEventsForDeviceInteractor(feedRepository),
                        NonCameraNotificationInputPropertiesFactory(),
                        createGetListOfScenariosInteractor(device)
                )
            }
            else -> {
                // Logs the unsupported device and returns null, so no presenter is created.
                // bindDetailViewForDevice has a matching else branch that finishes the screen.
                ArloLog.e(TAG, "Not supported non-camera device: $device")
                null
            }
        }
    }

    /**
     * Builds the scenario interactor from a device-specific list factory, a not-suitable filter, a
     * conflicting-scenarios filter and a ranker. A new set of these objects is made on every call,
     * so presenters share none of them.
     */
    private fun createGetListOfScenariosInteractor(device: ArloSmartDevice): GetListOfScenariosInteractor {
        return GetListOfScenariosInteractor(
                provideNotificationScenarioListsFactory(device),
                NotSuitableScenariosFilter(),
                ConflictingScenariosFilter(DefaultConflictingScenariosProvider()),
                ScenariosRanker(ResultToRankedResultNotificationScenarioMapper(DefaultRankProvider()))
        )
    }

    override fun onStop() {
        // Shows the support action bar again and turns its animation back on before the base class
        // stops, so the screen that follows finds the bar visible.
        getSupportActionBar()?.run {
            show()
            setShowHideAnimationEnabled(true)
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        getSupportActionBar()?.run {
            // Turns animation off before hiding, so the support action bar disappears at once
            // while the fragment's own toolbar is in use.
            setShowHideAnimationEnabled(false)
            hide()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent view, and its root becomes the fragment's view.
        binding = NonCameraDetailsFragmentBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the binding does not outlive the destroyed view hierarchy. After
        // this, every binding?.run call is a no-op.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // The primary toolbar button asks the presenter to open the calendar. The secondary
            // button forwards to actionListener.onSettings and does nothing if no listener is set.
            toolbar.showActionButton(com.lansalor.feed.R.drawable.ic_calendar_example) {
                presenter?.openCalendar()
            }
            toolbar.showActionSecondaryButton(com.lansalor.commonresources.R.drawable.ic_settings_migrated) {
                actionListener?.onSettings()
            }
        }
        // Forwards the date picked in the calendar to the presenter and the embedded feed
        setFragmentResultListener(CalendarFragment.REQUEST_KEY) { _, bundle ->
            CalendarFragmentArgs
                .fromBundle(bundle)
                .jumpDate
                ?.let {
                    // Results without a jumpDate are ignored. A picked date updates the presenter
                    // first and then goes to the child feed.
                    presenter?.updateJumpDate(it)
                    // The child fragment manager delivers this result only to a listener
                    // registered under the same request key string. If the feed fragment uses a
                    // different key, it will not jump to the date.
                    childFragmentManager.setFragmentResult("DeviceDetailsFeedFragment_request_key", DeviceDetailsFeedFragment.createArgumentBundle(it))
                }
        }
    }

    /**
     * Each branch adds a device-specific view to binding.container, wraps it in a controller
     * stored in controller, and shows the mini feed when the device has a deviceId. If binding is
     * null, nothing is added and controller keeps its old value. Each call appends another view to
     * the container.
     */
    override fun bindDetailViewForDevice(device: ArloSmartDevice) {
        when (device) {
            is SensorInfo -> {
                binding?.run {
                    val sensorDetailsView = SensorDetailsView(requireContext()).also {
                        container.addView(it)
                    }
                    controller = SensorDetailsViewController(
                            device,
                            sensorDetailsView,
                            SensorStatusProvider(),
                            lifecycleScope,
                            notificationIndicatorListener
                    )
                    // A device with a null deviceId gets no feed fragment. The function reference
                    // passes the id as the argument of addMiniFeedsFragments.
                    device.deviceId?.run(::addMiniFeedsFragments)
                }
            }
            is SecurityHub -> {
                binding?.run {
                    // Kept in the protected field, where subclasses can read it. Keypad devices
                    // below reuse this same hub view class.
                    securityDetailsView = SecurityHubDetailsView(requireContext())
                    container.addView(securityDetailsView)

                    controller = SecurityHubDetailsViewController(
                            device,
                            securityDetailsView,
                            SensorStatusProvider(),
                            lifecycleScope,
                            notificationIndicatorListener
                    )
                    device.deviceId?.run(::addMiniFeedsFragments)
                }
            }
            is KeypadInfo -> {
                binding?.run {
                    securityDetailsView = SecurityHubDetailsView(requireContext())
                    container.addView(securityDetailsView)

                    // Unlike the hub controller, the keypad controller gets no
                    // SensorStatusProvider.
                    controller = SecurityKeypadDetailsViewController(
                            device,
                            securityDetailsView,
                            lifecycleScope,
                            notificationIndicatorListener
                    )
                    device.deviceId?.run(::addMiniFeedsFragments)
                }
            }
            is SecuritySirenInfo -> {
                binding?.run {
                    val detailsView = SecuritySirenDetailsView(requireContext()).also {
                        container.addView(it)
                    }
                    // The siren controller gets no coroutine scope and no SensorStatusProvider.
                    // Its activation callback becomes an OnSirenActivationStatusChangedAction for
                    // the presenter.
                    controller = SecuritySirenDetailsViewController(
                            device,
                            detailsView,
                            object : SecuritySirenDetailsViewContract.ActionListener {
                                override fun onSirenActivated() {
                                    actionListener?.onAction(OnSirenActivationStatusChangedAction())
                                }
                            },
                            notificationIndicatorListener
                    )
                    device.deviceId?.run(::addMiniFeedsFragments)
                }
            }
            is LightInfo -> {
                binding?.run {
                    val detailsView = LightDetailsView(requireContext()).also {
                        container.addView(it)
                    }
                    // Null when the capabilities, the light setting or the brightness entry is
                    // missing. The controller receives the value as it is, null included.
                    val maxBrightness = device.getDeviceCapabilities()?.lightSetting?.brightness?.max
                    controller = LightDetailsViewController(
                            device,
                            detailsView,
                            lifecycleScope,
                            SensorStatusProvider(),
                            object : LightActionListener {
                                override fun onLightSwitched(activated: Boolean) {
                                    // Turning the lamp on or off is sent as an action carrying the
                                    // new state.
                                    actionListener?.onAction(OnLightLampStateChangedAction(activated))
                                }

                                override fun onBrightnessChanged(brightness: Int) {
                                    // Each brightness change becomes its own action holding the
                                    // new value.
                                    actionListener?.onAction(OnLightBrightnessChangedAction(brightness = brightness))
                                }
                            },
                            maxBrightness,
                            notificationIndicatorListener
                    )
                    device.deviceId?.run(::addMiniFeedsFragments)
                }
            }
            is DoorbellInfo -> {
                binding?.run {
                    val detailsView = AudioDoorbellDetailsView(requireContext()).also {
                        container.addView(it)
                    }
                    controller = AudioDoorbellDetailsViewController(
                            device,
                            detailsView,
                            SensorStatusProvider(),
                            lifecycleScope,
                            notificationIndicatorListener
                    )
                    device.deviceId?.run(::addMiniFeedsFragments)
                }
            }
            else -> {
                ArloLog.e(TAG, "Not supported non-camera device: $device")
                // An unsupported or null device closes the screen after the error is logged.
                finish()
            }
        }
    }

    private fun addMiniFeedsFragments(deviceId: String) {
        // Puts the feed into the feed_container view through the child fragment manager, which
        // ties the feed fragment to this fragment's lifecycle.
        DeviceDetailsFeedFragment.showDetailsFeedInContainer(childFragmentManager, com.lansalor.app.R.id.feed_container, deviceId)
    }

    override fun setErrorBannerVisibility(visible: Boolean) {
        binding?.run {
            // errorBanner is nullable in the binding, so a layout without the banner skips both
            // the text and the visibility change.
            errorBanner?.run {
                if (visible) {
                    // The text is set only when the banner is shown. Hiding the banner leaves the
                    // previous text in place.
                    bannerText.text = getString(com.lansalor.commonresources.R.string.a781387cffa42c3d8a029dc1cd8cfb464)
                }
                // GONE rather than INVISIBLE, so a hidden banner takes up no layout space.
                root.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    override fun refreshDetails() {
        // Does nothing before a controller is bound or after onDetach has cleared it.
        controller?.refresh()
    }

    /**
     * Only a siren controller accepts an activation status. For any other controller the safe cast
     * gives null and the call does nothing.
     */
    override fun refreshSirenDetails(sirenActivationStatus: SirenActivationStatus) {
        (controller as? SecuritySirenDetailsViewContract.Controller)?.refreshDetails(sirenActivationStatus)
    }

    override fun setNotificationType(notificationType: NotificationIndicatorType?) {
        controller?.setNotificationType(notificationType)
    }

    /**
     * This screen shows no loading state, so both loading callbacks do nothing.
     */
    override fun startLoading() {}

    override fun stopLoading() {}

    override fun setDeviceName(name: String) {
        binding?.run {
            // The title and the back handler are both set here, so the back button is wired up
            // only once a device name has arrived.
            toolbar.setTitle(name)
            toolbar.setBackClickListener {
                // When the nav controller has no destination to go up to, back handling passes to
                // the activity instead.
                if (!findNavController().navigateUp()) {
                    requireActivity().onBackPressed()
                }
            }
        }
    }

    override fun openCalendar(jumpDate: Date?, list: List<String>) {
        // Hands the calendar request to a new Router instance, which navigates with this
        // fragment's nav controller.
        getRouter()?.openCalendar(jumpDate, list)
    }

    override fun onDetach() {
        // onDetach runs after onDestroyView, so between the two calls the controller can still
        // receive updates while binding is already null.
        super.onDetach()
        // Only controller is released here. binding is already cleared in onDestroyView.
        controller = null
    }
}

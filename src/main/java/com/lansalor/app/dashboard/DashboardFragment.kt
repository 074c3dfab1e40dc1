/*
 * Shows the dashboard for the currently selected location as a grid of widget items, with a modes
 * switch bar above it, and acts as the View for DashboardPresenter. The presenter hands over a
 * LiveData of WidgetItem lists through updateDashboardListener. The observer pushes each list into
 * DashboardAdapter and switches between the recycler and the empty state. Clicks from widgets
 * reach this class through a WidgetViewController object and are forwarded to the presenter or
 * turned into navigation. The toolbar config button switches edit mode, which attaches the drag
 * helper and renumbers item indices before the order is saved.
 */
package com.lansalor.app.dashboard

import android.content.res.Configuration
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ItemTouchHelper
import com.lansalor.app.R
import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.BaseMuteNotificationsBottomSheetDialog
import com.lansalor.app.arlosmart.mute.format.MuteFinishTimeFormat
import com.lansalor.app.arlosmart.mute.format.SettingsMuteFinishTimeFormat
import com.lansalor.app.camera.ArloFragmentInterface
import com.lansalor.app.dashboard.edit.DashboardItemTouchHelper
import com.lansalor.app.dashboard.items.DashboardItemFactory
import com.lansalor.app.dashboard.notification.DashboardNotificationBanner
import com.lansalor.app.databinding.DashboardFragmentBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.MainScreenActivity
import com.lansalor.app.main.details.DeviceDetailsMode
import com.lansalor.app.main.details.domain.GetDeviceDetailsModeInteractor
import com.lansalor.app.main.notifications.DeviceNotificationsActivity
import com.lansalor.app.main.notifications.model.NotificationInputPropertiesMapper
import com.lansalor.app.main.siren.ui.SirenActivationDialog
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.settings.siren.domain.SirenManualActivationEventInteractor
import com.lansalor.app.setup.bridge.BluetoothPermissionChecker
import com.lansalor.app.setup.discovery.BleDeviceScanner
import com.lansalor.app.setup.essential2.di.component.BLEUiComponentHolder
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.SoundPlayer
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.extension.view.expand
import com.lansalor.app.widget.card.small.SmallDeviceCardDashboardWidget
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.domain.interactor.IsDeviceOpenPrivacyShieldAvailableInteractor
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.utils.alert.AlertCreator
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.devices.widget.BaseDeviceWidget
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.migration.ui.education.dialog.EducationBottomDialog
import com.lansalor.migration.ui.education.view.EducationModel
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.modes.ModesContract
import com.lansalor.routines.ui.modes.widget.ModeSwitchView
import com.lansalor.ui.mvp.BaseViewFragment
import com.lansalor.ui.toolbar.ArloToolbarHostListener
import com.lansalor.ui.toolbar.requireArloToolbarHostListener
import com.lansalor.ui.toolbar.setToolbarContentVisible
import com.lansalor.ui.view.menu.ConfigButton
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.getSupportActionBar
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import com.lansalor.commonresources.R.string as RString

@Suppress("TooManyFunctions")
class DashboardFragment
    : BaseViewFragment<DashboardMainContract.View, DashboardMainContract.Presenter>(),
    ArloFragmentInterface,
    DashboardFragmentHost.OnDashboardActionListener, DashboardMainContract.View {

    // Holds the intent-extra key for the dashboard flow and the length of the scroll-consumed
    // array used by jumpToFirstEvent.
    companion object {
        /**
         * Key of the parcelable DashboardFlow extra; getDashboardFlow removes it after reading it,
         * so the flow is applied once.
         */
        const val DASHBOARD_FLOW = "DASHBOARD_FLOW_ACTION_ARG"
        /**
         * The array length is 2 because onNestedPreScroll reports the consumed scroll as an x slot
         * and a y slot.
         */
        private const val APPBAR_SCROLL_BEHAVIOR_CONSUMED = 2
    }

    // Shared by the adapter and the grid layout manager, so the landscape flag set by
    // updateOrientation is seen by both.
    private val factory = DashboardItemFactory(false)
    // Assigned in onCreateView, so onStop, onConfigurationChanged, the observer and the edit
    // methods assume the view has already been created.
    lateinit var adapter: DashboardAdapter
    // Cleared in onDestroy; most reads go through safe calls and become no-ops while it is null,
    // but banner throws instead.
    var binding: DashboardFragmentBinding? = null
    // Created in onStart and released and nulled in onStop, so it is non-null only between those
    // two calls.
    override var snapshotSoundPlayer: SoundPlayer? = null
    // Built in onCreateView but attached to the recycler only by enableEdit and detached again by
    // disableEdit.
    private var itemTouchHelper: ItemTouchHelper? = null
    // Set by BLEUiComponentHolder in onViewCreated; createPresenter reads it to build the
    // BleDeviceScanner, so the injection must happen first.
    @Inject
    lateinit var bleDeviceManager: BLEDeviceManager
    private var muteTimeFormat: MuteFinishTimeFormat? = null
    // Created once per fragment instance and passed both to getLocationId and to the presenter, so
    // both read the same repository.
    val userLocationsRepository: UserLocationsRepository = provideUserLocationsRepository()

    // Kept as a lambda so that each mode click asks the presenter for its current listener at
    // click time, not at view creation.
    internal lateinit var modeActionListener: () -> ModesContract.ActionListener

    // Recomputes the factory's landscape flag from the current resources; it is called on
    // configuration changes and before every non-empty list update.
    private fun updateOrientation() {
        factory.isLandscapeScreen = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DashboardFragmentBinding.inflate(inflater).also { this.binding = it }
        // The video callback registers each controller it fetches with DeviceNotificationManager.
        // The emergency-response callback opens details in the EMERGENCY_RESPONSE mode, not the
        // mode looked up from the location.
        adapter = DashboardAdapter(
            mutableListOf(),
            factory,
            { video ->
                presenter.fetchVideoViewController(video)
                    .also { DeviceNotificationManager.addNotificationListener(it) }
            },
            {
                // Asks the presenter only while the fragment is attached; otherwise the adapter
                // receives null and must cope without a sensor controller.
                if (isAdded) {
                    presenter.fetchSensorViewController()
                } else null
            },
            { widgetViewController() },
            { deviceInfo -> openDeviceDetails(deviceInfo, DeviceDetailsMode.EMERGENCY_RESPONSE) },
            DeviceUtils.getInstance(),
            viewLifecycleOwner.lifecycleScope,
            IsDeviceOpenPrivacyShieldAvailableInteractor()
        )
        modeActionListener = { presenter.fetchModeActionListener() }
        // Both mode callbacks call modeActionListener again, so a presenter recreated later is
        // still reached.
        binding.modes.setActionListener(object : ModeSwitchView.DashboardModeActionListener {
            override fun onSelectMode(modeType: ModeType) {
                modeActionListener().onModeSelectAction(modeType)
            }

            override fun onConfigMode(modeType: ModeType) {
                modeActionListener().onModeConfigAction(modeType)
            }
        })
        // The layout manager receives the same adapter and factory that render the items, so it
        // can see the landscape flag and the item list.
        binding.dashboardRecycler.layoutManager = DashboardGridLayoutManager(requireContext(), adapter, factory)
        binding.dashboardRecycler.adapter = adapter
        // Fixed size tells RecyclerView that content changes do not change its own bounds, which
        // skips a relayout on item updates.
        binding.dashboardRecycler.setHasFixedSize(true)
        // Built now but left detached, so items cannot be dragged until enableEdit attaches it.
        itemTouchHelper = ItemTouchHelper(DashboardItemTouchHelper(adapter))
        // Returns true only for ACTION_DRAG_ENDED and false for every other drag event.
        binding.dashboardRecycler.setOnDragListener { _, event -> event.action == DragEvent.ACTION_DRAG_ENDED }
        // The empty-state button passes 0, matching the item count when the list is empty; the
        // toolbar Add item passes the current count.
        binding.emptyAdd.setOnClickListener { presenter.onUserClickedAddWidgetSelected(0) }

        muteTimeFormat = SettingsMuteFinishTimeFormat(requireContext())

        // Must follow the adapter assignment, because the menu callbacks read adapter.isEditing.
        setupToolbar()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super so that bleDeviceManager is set before anything reads it, such as
        // createPresenter.
        BLEUiComponentHolder.internal.inject(this)
        super.onViewCreated(view, savedInstanceState)

        (activity as? DashboardFragmentHost)?.setDashboardActionListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Forces onPrepareMenu to run again, so the config button shows the current edit state
        // after returning to the screen.
        invalidateToolbar()
    }

    override fun showMuteNotifications(location: String) {
        BaseMuteNotificationsBottomSheetDialog.start(activity, Account.current().locationsMuteConfiguration, location)
    }

    override fun showSirenActivationOverlay(sirenUniqueId: String) {
        SirenActivationDialog.getInstance(sirenUniqueId).show(parentFragmentManager, "SirenActivationDialog")
    }

    override val banner: DashboardNotificationBanner
        get() {
            // Throws when the binding is absent, that is, before onCreateView or after onDestroy.
            return binding?.notificationsBanner ?: throw IllegalArgumentException("Required value was null.")
        }

    override fun onOpenDashBoardEducationDialog() {
        requireDashboardActivityHost().showDashboardEducation()
    }

    private fun invalidateToolbar() {
        getSupportActionBar()?.invalidateOptionsMenu()
    }

    // The menu provider is bound to viewLifecycleOwner at RESUMED, so the menu exists only while
    // the view is resumed. onPrepareMenu rebinds the config button and hides the toolbar content
    // while editing.
    private fun setupToolbar() {
        addMenuProvider(
            onPrepareMenu = {
                setToolbarContentVisible(!adapter.isEditing)
                it.findItem(R.id.config).actionView.let {
                    // The action view of R.id.config must be a ConfigButton; any other view type
                    // makes this cast throw.
                    with(it as ConfigButton) {
                        setChecked(adapter.isEditing)
                        setButtonsListener(object : ConfigButton.OnConfigButtonListener {
                            // Entering edit mode hides the toolbar content and the app bar so the
                            // grid gets the full height; onDoneClick reverses the same three
                            // steps.
                            override fun onConfigClick() {
                                setToolbarContentVisible(false)
                                enableEdit()
                                setAppBarLayoutVisibility(false)
                            }

                            override fun onDoneClick() {
                                setToolbarContentVisible(true)
                                disableEdit()
                                setAppBarLayoutVisibility(true)
                            }
                        })
                    }
                }
            },
            onCreateMenu = { menu, menuInflater ->
                menuInflater.inflate(R.menu.dashboard_toolbar_menu, menu)
            },
            onMenuItemSelected = {
                when (it.itemId) {
                    // Passes the current item count; for example, with five widgets shown the
                    // presenter receives 5.
                    R.id.add -> {
                        presenter.onAddSelected(adapter.itemCount)
                        true
                    }
                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only portrait triggers a full rebind. Rotating to landscape just sets the factory flag
        // to true and leaves the bound items as they are until the next data update.
        updateOrientation()
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            adapter.notifyDataSetChanged()
        }
    }

    // Reads the smart-action extra with -1 as its default. Only the one value checked below reads
    // the parcelable flow, and it falls back to OpenDashboard when that extra is missing. Any
    // other value, including an absent extra, also gives OpenDashboard.
    private fun getDashboardFlow(): DashboardFlow {
        val intent = requireActivity().intent
        val action = intent?.getIntExtra("com.lansalor.app.ARLO_SMART_ACTION", -1)
        // the smart action that carries a dashboard flow argument
        return if (action != null && action == 8) {
            val flow = intent.getParcelableExtra<DashboardFlow>(DASHBOARD_FLOW) ?: DashboardFlow.OpenDashboard
            // Removing both extras makes a later call, for example for a recreated presenter,
            // return OpenDashboard instead of replaying the flow.
            resetSmartAction()
            flow
        } else DashboardFlow.OpenDashboard
    }

    private fun resetSmartAction() {
        requireActivity().intent.removeExtra("com.lansalor.app.ARLO_SMART_ACTION")
        requireActivity().intent.removeExtra(DASHBOARD_FLOW)
    }

    override fun onStart() {
        super.onStart()
        // start prepare sound player
        snapshotSoundPlayer = SoundPlayer().apply {
            prepare(requireActivity(), R.raw.camera_shutter)
        }

        // Registered here and set back to null in onStop, so location changes reach the presenter
        // only while the fragment is started.
        requireArloToolbarHostListener().setCurrentLocationChangeListener(getLocationChangeListener())
    }

    override fun onStop() {
        super.onStop()
        // Cameras are stopped before the sound player and listener are cleared, so no camera
        // activity keeps running once the fragment is stopped.
        adapter.stopCameraActivities()

        snapshotSoundPlayer?.release()
        snapshotSoundPlayer = null

        requireArloToolbarHostListener().setCurrentLocationChangeListener(null)
    }

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun updateDashboardListener(dashboard: LiveData<List<WidgetItem>>) {
        // Uses the fragment itself as the lifecycle owner, so LiveData delivers lists only while
        // the fragment is at least started. Each call adds another observer.
        dashboard.observe(this, dashboardObserver())
    }

    // Each emission hides the progress bar. A non-empty list replaces the adapter items, stops
    // camera activity and rebinds every row. An empty list stops cameras and shows the empty
    // container, but leaves the previous items in the adapter.
    private fun dashboardObserver(): Observer<List<WidgetItem>> {
        return Observer { widgets ->
            stopLoading()
            if (widgets.isNotEmpty()) {
                updateOrientation()
                binding?.emptyContainer?.visibility = View.GONE
                binding?.dashboardRecycler?.visibility = View.VISIBLE
                adapter.items = widgets.toMutableList()
                adapter.stopCameraActivities()
                adapter.notifyDataSetChanged()
            } else {
                adapter.stopCameraActivities()
                binding?.emptyContainer?.visibility = View.VISIBLE
                binding?.dashboardRecycler?.visibility = View.GONE
            }
        }
    }

    override fun enableScroll(enable: Boolean) {
        binding?.dashboardRecycler?.suppressLayout(enable)
    }

    override fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean {
        // Returns false without scheduling the runnable when the binding has already been cleared.
        return binding?.root?.postDelayed(runnable, delayMillis) ?: false
    }

    override fun finish() {
        requireActivity().onBackPressed()
    }

    // Looks up the selected location in the caches; when no location is selected the presenter
    // gets an empty id.
    private fun getLocationId(): String {
        return GetCurrentSelectedUserLocationFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository(),
            userLocationsRepository
        )
            .invoke()
            ?.locationId ?: ""
    }

    override fun createPresenter(): DashboardMainContract.Presenter {
        // The dashboard repository comes from the app-wide module provider. The routines
        // repositories are passed as factories keyed by location id, so the presenter can get them
        // for each location it shows.
        val dashboardRepository = AppSingleton.getInstance().moduleProvider.dashboardModule.repository
        // Building the presenter calls getDashboardFlow, which consumes the intent extras. It also
        // casts the activity to IPermissionChecker, so the host activity must implement that
        // interface.
        return DashboardPresenter(
            getLocationId(),
            { id -> RoutinesModule.getModesRepository(id) },
            { id -> RoutinesModule.getActiveModeRepository(id) },
            { id -> RoutinesModule.getOfflineSecurityHubProvider(id) },
            dashboardRepository,
            userLocationsRepository,
            DashboardRouter(requireActivity(), NavHostFragment.findNavController(this)),
            DeviceUtils.getInstance(),
            DeviceNotificationManager,
            getDashboardFlow(),
            { id -> RoutinesModule.getRulesRepository(id) },
            EmergencyApiModule.dependencies.getAlarmsForLocationInteractor,
            EmergencyApiModule.dependencies::getPanicStateInteractor,
            RoutinesModule.getGetProfessionalMonitoringTriggers(),
            setSirenStateInteractor = SetSirenStateInteractor(
                SirenManualActivationEventInteractor(AppSingleton.getLogger()),
                UpdateSirenSwitchingToStateInteractor()
            ),
            UpdateSirenSwitchingToStateInteractor(),
            bleDeviceScanner = BleDeviceScanner(bleDeviceManager),
            bluetoothPermissionChecker = BluetoothPermissionChecker(
                requireActivity(),
                (requireActivity() as IPermissionChecker)
            )
        )
    }

    // Hiding the app bar also removes the ScrollingViewBehavior, so the recycler is no longer
    // placed below the hidden bar; requestLayout applies the new behavior.
    private fun setAppBarLayoutVisibility(isVisible: Boolean) {
        binding?.appBarLayout?.visibility = if (isVisible) View.VISIBLE else View.GONE
        (binding?.dashboardRecycler?.layoutParams as? CoordinatorLayout.LayoutParams)?.run {
            behavior = if (isVisible) {
                AppBarLayout.ScrollingViewBehavior()
            } else {
                null
            }
        }
        binding?.dashboardRecycler?.requestLayout()
    }

    // On a location switch the presenter reloads first, then the app bar is expanded, the list
    // returns to the top, and the menu is rebuilt for the new location.
    private fun getLocationChangeListener(): ArloToolbarHostListener.OnCurrentLocationChangeListener {
        return object : ArloToolbarHostListener.OnCurrentLocationChangeListener {
            override fun onLocationChanged(locationId: String) {
                presenter.onCurrentLocationChanged(locationId)
                binding?.appBarLayout?.expand()
                binding?.dashboardRecycler?.scrollToPosition(0)
                invalidateToolbar()
            }
        }
    }

    @Suppress("UNUSED")
    fun onAddWidgetDialogButtonClicked() {
        presenter.onAddSelected(adapter.itemCount)
    }

    // The full rebind lets every item redraw in its editing state; attaching the helper enables
    // dragging.
    fun enableEdit() {
        adapter.isEditing = true
        adapter.notifyDataSetChanged()
        binding?.dashboardRecycler?.let { itemTouchHelper?.attachToRecyclerView(it) }
    }

    // Shows the spinner and renumbers items in their on-screen order, so a list dragged into C, A,
    // B gets indices 0, 1, 2 before saving. An empty list stops the spinner at once. Otherwise the
    // spinner stays until something else calls stopLoading, such as the dashboard observer.
    fun disableEdit() {
        startLoading()
        adapter.items.forEachIndexed { index, widgetItem -> widgetItem.index = index }
        presenter.saveNewWidgetOrder(adapter.items)
        if (adapter.items.isEmpty()) {
            stopLoading()
        }
        adapter.isEditing = false
        adapter.notifyDataSetChanged()
        itemTouchHelper?.attachToRecyclerView(null)
    }

    // A new controller object is created each time the adapter asks for one; it keeps no state of
    // its own.
    private fun widgetViewController(): WidgetViewController =
        object : WidgetViewController {
            // Nothing changes until the alert is confirmed. Then the widget is removed, the rest
            // are renumbered from 0, and the remaining list goes to the presenter.
            override fun onDeleteWidget(widget: WidgetItem) {
                DeleteWidgetConfirmationAlertCreator(requireActivity().resources) {
                    adapter.removeWidget(widget)
                    adapter.items.forEachIndexed { index, widgetItem -> widgetItem.index = index }
                    presenter.onDeleteWidget(adapter.items)
                }
                    .createAndShowAlert(this@DashboardFragment)
            }

            override fun onWidgetClickListener(arloSmartDevice: ArloSmartDevice) {
                openDeviceDetails(arloSmartDevice)
            }

            override fun onVideoWidgetClickListener(camera: CameraInfo): View.OnClickListener {
                return View.OnClickListener {
                    openDeviceDetails(camera)
                }
            }

            override fun onErrorIconClickListener(camera: CameraInfo): View.OnClickListener {
                return View.OnClickListener {
                    // The error icon always opens the notifications page with an offline scenario,
                    // whatever the camera's state.
                    val scenarioData = createOfflineModalNotificationScenarioData(camera)
                    openNotificationPage(scenarioData)
                }
            }

            override fun onAlertNotificationAction(
                action: DeviceCardNotificationAction,
                widget: BaseDeviceWidget,
                device: ArloSmartDevice
            ) {
                presenter.onNotificationAction(action, device)
            }

            override fun onSmallDeviceCardWidgetIconClicked(
                securitySirenInfo: SecuritySirenInfo,
                refreshWidgetCallback: () -> Unit
            ) {
                presenter.onSirenWidgetActivationClicked(securitySirenInfo, refreshWidgetCallback)
            }

            override fun setLightEnable(
                camera: CameraInfo,
                callback: (() -> Unit)?,
                errorCallback: ((String?) -> Unit)?
            ) {
                presenter.onSetLightEnable(camera, callback, errorCallback)
            }

            override fun onDeviceWidgetSettingsButtonClicked(widget: BaseDeviceWidget?) {
                // Only SmallDeviceCardDashboardWidget opens details, and only when it holds a
                // device; other widget types are just logged.
                when (widget) {
                    is SmallDeviceCardDashboardWidget<*> -> {
                        widget.smallDeviceCardWidgetDevice?.let { device ->
                            openDeviceDetails(device)
                        }
                    }
                    else -> {
                        ArloLog.w(TAG, "Not handled other widget type except SmallDeviceCardDashboardWidget")
                    }
                }
            }

            override fun onVideoViewActionButtonClicked(
                videoViewLayout: VideoViewLayout?,
                action: ModalNotificationControllerUX4.Action?
            ) {
                // Only TO_DEVICE_NOTIFICATIONS opens a page, using the layout's scenario data;
                // other actions and null are logged.
                when (action) {
                    ModalNotificationControllerUX4.Action.TO_DEVICE_NOTIFICATIONS -> {
                        videoViewLayout?.let { openNotificationPage(it.modalNotificationScenarioData) }
                    }
                    else -> ArloLog.w(TAG, "action $action has not handled yet")
                }
            }
        }

    // Picks a navigation route by device type. Cameras need both a cached selected location id and
    // a deviceId. Sensors, sirens, hubs and keypads need a uniqueId. When a required id is null
    // nothing happens, and unknown types are logged.
    private fun openDeviceDetails(arloSmartDevice: ArloSmartDevice, deviceDetailsMode: DeviceDetailsMode? = null) {
        val navController = NavHostFragment.findNavController(this)
        when (arloSmartDevice) {
            is CameraInfo -> {
                // Without a cached location id the camera is not opened at all, even when a
                // details mode was passed in. When no mode is passed, the mode is looked up for
                // that location.
                GetCurrentSelectedLocationIdFromCacheInteractor(
                    provideCurrentSelectedLocationIdRepository()
                )()?.let {
                    arloSmartDevice.deviceId?.let { deviceId ->
                        DashboardFragmentDirections.actionCameraViewFragmentToCameraDetailsNavGraph(
                            deviceId,
                            deviceDetailsMode ?: GetDeviceDetailsModeInteractor(it)()
                        )
                            .let { navigationDirection ->
                                navController.navigate(navigationDirection)
                            }
                    }
                }
            }
            is SensorInfo, is SecuritySirenInfo -> {
                arloSmartDevice.uniqueId?.let {
                    DashboardFragmentDirections.actionDashboardFragmentToNonCameraDetailsFragment(it).let { direction ->
                        navController.navigate(direction)
                    }
                }
            }
            is SecurityHub, is KeypadInfo -> {
                arloSmartDevice.uniqueId?.let {
                    DashboardFragmentDirections.actionDashboardFragmentToSecurityHubDetailsFragment(it).let { direction ->
                        navController.navigate(direction)
                    }
                }
            }
            else -> ArloLog.w(TAG, "Not handled to open the device details for device type ${arloSmartDevice.deviceType}")
        }
    }

    // Every flag is false, so the scenario cannot be activated and shows no timeline.
    private fun createOfflineModalNotificationScenarioData(camera: CameraInfo): ModalNotificationScenarioData {
        return ModalNotificationScenarioData(
            camera = camera,
            canBeActivated = false,
            isShowTimeline = false,
            isPrivacyShutterTestMode = false,
            isPositionMode = false
        )
    }

    override fun saveWidgetOrderSuccess(widgets: List<WidgetItem>) {
        // Replaces the adapter list sorted by saved index; for example, indices 2, 0, 1 come back
        // in the order 0, 1, 2. No notify call is made here.
        adapter.items = widgets.sortedBy { it.index }.toMutableList()
    }

    override fun clearModesBackStack() {
        (activity as? MainScreenActivity)?.clearModesBackStack()
    }

    override fun createAndShowAlert(alertModel: AlertModel) {
        // Skips the alert when the fragment is detached, because AlertCreator needs this fragment
        // to show it.
        if (!isAdded) return
        AlertCreator(alertModel).createAndShowAlert(this)
    }

    override fun focusOnViewInRecycler(videoViewLayout: VideoViewLayout) {
        // Finds the recycler child that contains the video layout and scrolls to that child's
        // index; it uses 0 when the binding or layout manager is missing.
        val focusedIndex = binding?.dashboardRecycler?.indexOfChild(
            binding?.dashboardRecycler?.layoutManager?.findContainingItemView(videoViewLayout)
        )
            ?: 0
        binding?.dashboardRecycler?.scrollToPosition(focusedIndex)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        requireActivity().requestedOrientation = requestedOrientation
    }

    override fun setModes(modes: List<Mode>) {
        binding?.modes?.setModes(modes)
    }

    override fun setActiveModeStatus(modeType: ModeType, status: ModeSwitchView.ModeActivationStatus) {
        binding?.modes?.setActiveModeStatus(modeType, status)
    }

    override fun startLoading() {
        binding?.dashboardProgressBarContainer?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.dashboardProgressBarContainer?.visibility = View.GONE
    }

    override fun fetchChildFragmentManager(): FragmentManager {
        return childFragmentManager
    }

    private fun openNotificationPage(modalNotificationScenarioData: ModalNotificationScenarioData) {
        startActivity(
            DeviceNotificationsActivity.getIntent(
                requireContext(),
                NotificationInputPropertiesMapper(DeviceUtils.getInstance()).map(modalNotificationScenarioData)
            )
        )
    }

    override fun onError() {
        VuezoneModel.reportUIError(null, getString(R.string.error_get_devices_list))
    }

    override fun onUpdateWidgetState(deviceId: String, notificationType: IBSNotification.NotificationType) {
        // Refreshes only rows whose device id matches and whose characteristic equals the widget
        // type mapped from the notification. For example, two widgets for one device but with
        // different characteristics, only one is refreshed.
        adapter.items.forEachIndexed { index, widgetItem ->
            if (widgetItem.deviceUniqueId == deviceId &&
                widgetItem.characteristic == NotificationTypeToWidgetTypeAdapter().map(notificationType)
            ) {
                adapter.notifyItemChanged(index)
            }
        }
    }

    override fun updateDashboardItems() {
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super so the adapter can release its views once the fragment's view is being
        // torn down.
        adapter.destroyViews()
    }

    // Sends the app bar behavior a fake nested pre-scroll of minus its height at touch type 0,
    // which expands the bar fully. It then scrolls the list to its first position.
    override fun jumpToFirstEvent() {
        val params = binding?.appBarLayout?.layoutParams as? CoordinatorLayout.LayoutParams
        val appBarLayoutBehavior = params?.behavior as? AppBarLayout.Behavior
        val consumed = IntArray(APPBAR_SCROLL_BEHAVIOR_CONSUMED)
        binding?.let {
            appBarLayoutBehavior?.onNestedPreScroll(
                it.container, it.appBarLayout, it.appBarLayout, 0, -it.appBarLayout.height, consumed, 0
            )
        }
        binding?.dashboardRecycler?.scrollToPosition(0)
    }

    // Shows the education sheet and listens for a fragment result under the same tag, dismissing
    // the sheet when that result arrives. The listener uses the activity as lifecycle owner, so it
    // outlives this fragment's view.
    override fun showRulesForArmedHomeDialog() {
        val educationModel = EducationModel(
            resources.getString(RString.armedIsOnEducation),
            RString.armedIsOnEducationTitle,
            EducationModel.BannerResource.Image(R.drawable.ic_sd_card_action),
            R.string.activity_continue,
        )
        val fragmentTag = "RulesForArmedHome"
        EducationBottomDialog
            .getInstance(educationModel, fragmentTag)
            .apply {
                show(parentFragmentManager, EducationBottomDialog.TAG)
            }
            .also {
                parentFragmentManager.setFragmentResultListener(
                    fragmentTag,
                    requireActivity()
                ) { requestKey, _ ->
                    when (requestKey) {
                        fragmentTag -> it.dismiss()
                    }
                }
            }
    }

    override fun onTabSelected() {
        // no-op
    }

    override fun onTabUnselected() {
        // no-op
    }
}

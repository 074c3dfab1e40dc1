/*
 * Presents the dashboard of one location. It feeds the view its widget list, the modes and the
 * active mode, the entry/exit delay, each device's emergency response state, device notifications,
 * and the banners for exemptions and muted notifications. bind launches the one-off handling of
 * the incoming DashboardFlow and builds the notification controller. onViewVisible then starts the
 * listeners, flows and BLE scan, and onViewInvisible cancels the coroutines in presenterScope and
 * stops the mute watcher and the scan. Collected state is kept in fields (filtered widgets, panic
 * data, the exemption manager) that view callbacks such as getEmergencyResponseState read later,
 * and a location change swaps locationId and restarts the location-bound flows and the mute
 * watcher.
 */
package com.lansalor.app.dashboard

import androidx.lifecycle.MutableLiveData
import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.LocationMuteNotificationTimeWatcher
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener
import com.lansalor.app.dashboard.interactor.GetDashboardInteractor
import com.lansalor.app.dashboard.interactor.UpdateWidgetsInteractor
import com.lansalor.app.dashboard.notification.DashboardNotificationController
import com.lansalor.app.dashboard.notification.DashboardNotificationUIController
import com.lansalor.app.data.setup.devices.SetFloodlightEnableInteractor
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.app.dashboard.notification.DashboardNotifications
import com.lansalor.app.locations.domain.IsDeviceUniqueIdInLocationInteractor
import com.lansalor.app.main.FullScreenWidgetDialog
import com.lansalor.app.main.details.domain.GetDeviceDetailsModeInteractor
import com.lansalor.app.main.notifications.model.NotificationInputProperties
import com.lansalor.app.security.authentication.AuthenticationHelper
import com.lansalor.app.settings.base.view.AuthenticationCallerView
import com.lansalor.app.settings.sensor.bypass.sensor.GetActiveBypassSensorsInteractor
import com.lansalor.app.setup.bridge.BluetoothPermissionChecker
import com.lansalor.app.setup.discovery.BleDeviceScanner
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.SetSirenStateInteractor
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.UpdateSirenSwitchingToStateInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.widget.ChimeWidget
import com.lansalor.app.widget.DoorbellWidget
import com.lansalor.app.widget.card.small.SmallDeviceCardDashboardWidget
import com.lansalor.app.widget.light.LightWidget
import com.lansalor.app.widget.player.record.VideoViewLayout
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.DashboardItem
import com.lansalor.dashboard.data.WidgetItem
import com.lansalor.dashboard.data.WidgetSize
import com.lansalor.dashboard.repository.DashboardRepository
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.device.getNotifications
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.DisplayProfileType
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.siren.SirenState
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.alert.AlertModel
import com.lansalor.devices.widget.BaseDeviceWidget
import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.model.EmergencyAlarm
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.ActiveModeState
import com.lansalor.routines.domain.modes.active.EntryExitDelayState
import com.lansalor.routines.domain.modes.active.ExceptionDevice
import com.lansalor.routines.domain.modes.active.interactor.CancelEntryExitDelayInteractor
import com.lansalor.routines.domain.modes.active.interactor.GetActiveModeInteractor
import com.lansalor.routines.domain.modes.active.interactor.GetEntryExitDelayStateInteractor
import com.lansalor.routines.domain.modes.active.interactor.GetExceptionDevicesForModeInteractor
import com.lansalor.routines.domain.modes.active.interactor.OfflineSecurityHubsProvider
import com.lansalor.routines.domain.modes.active.interactor.RefreshActiveModeCacheInteractor
import com.lansalor.routines.domain.modes.active.interactor.SetActiveModeInteractor
import com.lansalor.routines.domain.modes.interactor.GetModeByTypeInteractor
import com.lansalor.routines.domain.modes.interactor.GetModesInteractor
import com.lansalor.routines.domain.panic.AudibleEmergency
import com.lansalor.routines.domain.panic.PanicTrigger
import com.lansalor.routines.domain.panic.SilentEmergency
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.routines.domain.rules.Rule
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.interactor.GetProfessionalMonitoringTriggers
import com.lansalor.routines.ui.modes.ModesContract
import com.lansalor.routines.ui.modes.widget.ModeSwitchView
import java.util.EventObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Several dependencies are factories keyed by location id. Each call after
 * onCurrentLocationChanged therefore builds repositories and interactors for the new locationId
 * rather than reusing ones made for the old location.
 */
class DashboardPresenter(
    private var locationId: String,
    private val modesRepositoryProvider: (String) -> ModesRepository,
    private val activeModeRepositoryProvider: (String) -> ActiveModeRepository,
    private val offlineSecurityHubsProvider: (String) -> OfflineSecurityHubsProvider,
    private val dashboardRepository: DashboardRepository,
    private val userLocationsRepository: UserLocationsRepository,
    override val router: DashboardMainContract.Router,
    val deviceUtils: DeviceUtils,
    private val deviceNotificationManager: DeviceNotificationManager,
    private val flow: DashboardFlow,
    private val rulesRepositoryProvider: (String) -> RulesRepository,
    private val getEmergencyAlarmStateInteractor: GetAlarmsForLocationInteractor,
    private val getPanicStateInteractorProvider: (String) -> GetPanicStateInteractor,
    private val getProfessionalMonitoringTriggers: GetProfessionalMonitoringTriggers,
    private val setSirenStateInteractor: SetSirenStateInteractor,
    private val updateSirenSwitchingToStateInteractor: UpdateSirenSwitchingToStateInteractor,
    private val bleDeviceScanner: BleDeviceScanner,
    private val bluetoothPermissionChecker: BluetoothPermissionChecker
) : DashboardMainContract.Presenter(), DataModelEventClassListener {

    /**
     * Set from each non-null dashboard emission. It stays null until the first one, and while it
     * is null saveNewWidgetOrder, onDeleteWidget and onAddSelected do nothing.
     */
    override var dashboardId: String? = null

    var fullScreenDialog: FullScreenWidgetDialog? = null

    /**
     * Holds the unfiltered widgets from the latest liveWidgets emission. updateWidgets filters
     * this copy again whenever devices are added, so widgets whose devices arrive late still
     * appear.
     */
    var temporaryWidgets = emptyList<WidgetItem>()

    /**
     * True between onViewVisible and onViewInvisible.
     */
    var viewVisible = false

    override var isFullscreen: Boolean = false

    /**
     * Maps a device id to the display profile types that have a professional-monitoring trigger in
     * the active mode's rules. It is rebuilt on each active mode emission, and
     * getEmergencyResponseState reads it to choose between Disarmed and Armed.
     */
    var devicesThatHavePanicInCurrentMode: Map<String, List<DisplayProfileType>> = emptyMap()
    /**
     * Holds the device id and display profile type of the device that raised an active audible or
     * silent panic, or null when no panic is active. Widgets are matched against it to show Panic.
     */
    var panicTriggerDeviceId: Pair<String, DisplayProfileType?>? = null

    /**
     * Created in bind. onArmNow, updateExemptions, endEntryExitDelay and the mute banner check all
     * use it, so bind must have run before any of them is called.
     */
    lateinit var dashboardNotificationsController: DashboardNotificationController
    /**
     * Replaced with a fresh instance by each setupDashboardListeners call and handed to the view.
     * The view therefore observes only the list from the current dashboard subscription.
     */
    private lateinit var widgetLiveData: MutableLiveData<List<WidgetItem>>

    /**
     * Rebuilt for the current location by onViewVisible and onCurrentLocationChanged. It must
     * exist before onCurrentLocationChanged or onViewInvisible calls stop on it.
     */
    private lateinit var muteTimeWatcher: LocationMuteNotificationTimeWatcher

    /**
     * Each of these jobs is cancelled before its replacement is launched. This keeps one collector
     * per flow when setupAutomationListeners runs again on becoming visible or on a location
     * change.
     */
    private var getEntryExitJob: Job? = null
    private var getActiveModeJob: Job? = null

    private var offlineDevicesInRuleJob: Job? = null

    private var alarmStateJob: Job? = null

    private var dashboardJob: Job? = null

    /** One updateWidgets at a time, so that a filtering of older widgets or devices cannot set its list last. */
    private val updateWidgetsMutex = Mutex()

    /**
     * Prevents a second BLE scan from starting when onViewVisible runs again before a stop.
     */
    private var isBleScanningStarted = false

    /**
     * The dashboard flow is handled in a coroutine launched once per bind, and onViewInvisible
     * cancels it like any other child if the view hides before it finishes. The controller is
     * wired to the arm-now, messages and muted-location banner clicks.
     */
    override fun bind(view: DashboardMainContract.View) {
        super.bind(view)
        presenterScope.launch {
            handleDashboardFlow(flow)
        }

        dashboardNotificationsController = DashboardNotificationController(
            ::onArmNow,
            ::onMessagesBannerClick,
            ::onLocationMutedBannerClick,
            presenterScope
        )

        // The UI controller is given the view's banner here and is set back to null in unbind.
        dashboardNotificationsController.uiController = DashboardNotificationUIController(view.banner)
    }

    /**
     * The data model listener is registered first so that DEVICES_ADDED events re-filter the
     * widgets. setupAutomationListeners creates widgetLiveData. The mute watcher must be built
     * before start is called, and the banner is checked once right away as well.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        VuezoneModel.getEventSource().addEventListener(this)
        viewVisible = true
        subscribeToDeviceNotifications()
        setupAutomationListeners()
        setupMuteTimeWatcher()
        muteTimeWatcher.start()
        checkShowHideNotificationsMuteBanner()
        startScanBleDevices()
    }

    /**
     * Removes only the data model listener and the banner UI. Coroutines are cancelled separately
     * in onViewInvisible.
     */
    override fun unbind() {
        super.unbind()
        VuezoneModel.getEventSource().removeEventListener(this)
        dashboardNotificationsController.uiController = null
    }

    /**
     * Collects until presenterScope's children are cancelled in onViewInvisible, and onViewVisible
     * starts a new collection each time.
     */
    private fun subscribeToDeviceNotifications() {
        presenterScope.launch {
            deviceNotificationManager.getNotifications().collect(::onIBSNotification)
        }
    }

    /**
     * Forwards the notification type to every small widget whose device unique id matches the
     * notifying device. A null notification or a null type reaches no widget.
     */
    private fun onIBSNotification(ibsNotification: IBSNotification?) {
        widgetLiveData.value.orEmpty().forEach { widget ->
            if (widget.size == WidgetSize.SMALL && widget.deviceUniqueId == ibsNotification?.smartDevice?.uniqueId) {
                ibsNotification?.type?.let { type ->
                    view?.onUpdateWidgetState(widget.deviceUniqueId, type)
                }
            }
        }
    }

    /**
     * Built from the current account's mute configuration and locationId. The listener ignores the
     * time-left values and simply re-evaluates the muted banner.
     */
    private fun setupMuteTimeWatcher() {
        muteTimeWatcher = LocationMuteNotificationTimeWatcher(
            configuration = Account.current().locationsMuteConfiguration,
            locationId = locationId,
            listener = OnLocationsMuteNotificationTimeLeftListener { _, _
                -> checkShowHideNotificationsMuteBanner() }
        )
    }

    /**
     * Creates a new exemption manager with updateExemptions as its callback. It then starts the
     * mode list fetch, sensor bypass tracking, and the active mode, entry/exit and alarm
     * collectors, and finally the dashboard widget listener, all for the current locationId.
     */
    private fun setupAutomationListeners() {
        exemptionDevicesManager = DashboardExemptionDevicesManager(::updateExemptions)
        presenterScope.launch {
            runCatching {
                // The mode list is loaded once per call. A failure only logs and leaves the view's
                // modes unchanged.
                GetModesInteractor(
                    repository = modesRepositoryProvider.invoke(locationId)
                ).invoke()
            }.onSuccess { modes ->
                view?.setModes(modes)
            }.onFailure { e ->
                ArloLog.e(TAG, "Error when getting modes", e)
            }
        }

        updateAndStartListeningForBypass()

        getActiveModeJob?.cancel()
        getActiveModeJob = presenterScope.launch {
            // A failing flow is logged and this collector stops. It restarts only when
            // setupAutomationListeners runs again.
            try {
                GetActiveModeInteractor(
                    repository = activeModeRepositoryProvider.invoke(locationId)
                ).invoke().collect(activeModeCollector())
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error when getting active mode", e)
            }
        }

        getEntryExitJob?.cancel()
        getEntryExitJob = presenterScope.launch {
            try {
                GetEntryExitDelayStateInteractor(
                    repository = activeModeRepositoryProvider.invoke(locationId)
                ).invoke().collect(entryExitCollector())
            } catch (e: Throwable) {
                ArloLog.e(TAG, "Error when getting Entry Exit State", e)
            }
        }

        alarmStateJob?.cancel()
        alarmStateJob = presenterScope.launch {
            // combine emits only after both the panic flow and the alarm flow have emitted once,
            // then again on each later emission of either. Only the panic state is kept, and the
            // alarm list is replaced with an empty one.
            combine(
                getPanicStateInteractorProvider(locationId).invoke(),
                getEmergencyAlarmStateInteractor.invoke(locationId)
            ) { panicState, _ ->
                EmergencyAlarm(
                    alarms = emptyList(),
                    panicState = panicState
                )
            }.catch {
                // On an error the collector receives a state with no panic, so
                // panicTriggerDeviceId becomes null and no widget shows Panic. The flow then
                // completes.
                emit(EmergencyAlarm(emptyList(), null))
            }.collect(alarmCollector())
        }

        // Runs last, and this is where widgetLiveData is created. onIBSNotification and
        // updateWidgets both read it.
        setupDashboardListeners()
    }

    /**
     * For each active mode it marks the mode active, passes on the exemption count, then rebuilds
     * the emergency map and restarts the offline-device counter. Both later steps suspend to fetch
     * the mode's rules, so a slow rule fetch delays handling of the next active mode emission.
     */
    private fun activeModeCollector() = FlowCollector<ActiveModeState> { activeModeState ->
        view?.setActiveModeStatus(
            activeModeState.activeMode,
            ModeSwitchView.ModeActivationStatus.Active
        )
        exemptionDevicesManager?.updatePermanentExemptionsCount(activeModeState.exemptionDevices.size)
        updateEmergencyResponseState(activeModeState.activeMode)
        updateAndStartListeningForOfflineDevicesInMode(activeModeState.activeMode)
    }

    /**
     * The EntryExitDelayCollector is given this presenter.
     */
    private fun entryExitCollector() = EntryExitDelayCollector(this)

    private fun alarmCollector() = FlowCollector<EmergencyAlarm> { emergencyAlarm ->
        updateAlarmState(emergencyAlarm)
    }

    /**
     * Example: professional-monitoring triggers AccessOpen, AccessClose and Motion under a key
     * whose value is "d1" give "d1" to [ACCESS_CONTACT, MOTION]. Triggers without a display
     * profile type are dropped, so a device with only such triggers maps to an empty list but is
     * still a key. The view is then asked to redraw its items.
     */
    private suspend fun updateEmergencyResponseState(modeType: ModeType) {
        devicesThatHavePanicInCurrentMode =
            fetchRulesForMode(modeType).let { rules ->
                getProfessionalMonitoringTriggers(rules)
            }.map { rule ->
                rule.key.value to rule.value.mapNotNull { trigger ->
                    getSensorDisplayProfileTypeByTriggerType(trigger)
                }.distinct()
            }.toMap()
        view?.updateDashboardItems()
    }

    private fun updateAlarmState(emergencyAlarm: EmergencyAlarm) {
        panicTriggerDeviceId = findPanicTriggerDeviceId(emergencyAlarm)
        view?.updateDashboardItems()
    }

    /**
     * Returns null unless the audible or silent emergency is active, and also when the panic has
     * no source. The display profile type comes only from a device trigger. Any other trigger
     * gives a null type, which matches only widgets that ask with a null type.
     */
    private fun findPanicTriggerDeviceId(emergencyAlarm: EmergencyAlarm): Pair<String, DisplayProfileType?>? {
        return emergencyAlarm.panicState?.takeIf { panic ->
            panic.audibleEmergency is AudibleEmergency.Active ||
                panic.silentEmergency is SilentEmergency.Active
        }?.let { panic ->
            val displayProfileType = (panic.trigger as? PanicTrigger.Device)?.triggerType?.let {
                getSensorDisplayProfileTypeByTriggerType(it)
            }
            panic.source?.let { deviceId -> deviceId.value to displayProfileType }
        }
    }

    /**
     * Rules are fetched once per active mode emission and captured, and the count is recomputed on
     * each device notification. Example: rules on d1, d1 and d2, with d1 offline and d2 online,
     * count 1. A device that deviceUtils cannot find does not count as offline.
     */
    private suspend fun updateAndStartListeningForOfflineDevicesInMode(modeType: ModeType) {
        val rules = fetchRulesForMode(modeType)
        offlineDevicesInRuleJob?.cancel()
        offlineDevicesInRuleJob = presenterScope.launch {
            // Recount the offline devices used by the mode's rules on every device notification
            deviceNotificationManager.getNotifications().collect {
                val offlineDevicesCount = rules.map { rule -> rule.deviceId.value }.distinct().count { deviceId ->
                    deviceUtils.getDeviceByUniqueId(deviceId, ArloSmartDevice::class.java)?.isOnline == false
                }
                exemptionDevicesManager?.updateOfflineExemptionsCount(offlineDevicesCount)
            }
        }
    }

    /**
     * Rules are fetched in parallel. Inside supervisorScope a failed fetch does not cancel the
     * others, and the scope returns only after all of them finish. awaitAll then rethrows the
     * failure, which is caught here, so one failed rule makes the result empty rather than
     * partial. A mode with no rules also gives an empty list.
     */
    private suspend fun fetchRulesForMode(modeType: ModeType): List<Rule> = try {
        val mode = GetModeByTypeInteractor(modesRepositoryProvider(locationId)).invoke(modeType)
        supervisorScope {
            mode.rules.map { ruleId ->
                async {
                    rulesRepositoryProvider(locationId).getRule(ruleId)
                }
            }
        }.awaitAll()
    } catch (e: Throwable) {
        ArloLog.e(TAG, "Error when getting rule", e)
        emptyList()
    }

    /**
     * cancelChildren cancels every coroutine launched in presenterScope. That includes a pending
     * handleDashboardFlow, which is launched only from bind and is not restarted by onViewVisible.
     * The scope itself stays usable, and cancelling the stored, already cancelled jobs again later
     * is a no-op.
     */
    override fun onViewInvisible() {
        super.onViewInvisible()
        viewVisible = false
        presenterScope.coroutineContext.cancelChildren()
        muteTimeWatcher.stop()
        stopScanBleDevices()
    }

    private fun setupDashboardListeners() {
        widgetLiveData = MutableLiveData()
        view?.updateDashboardListener(widgetLiveData)
        // The dashboard flow is built for the locationId at the time of the call.
        val dashboardFlow = GetDashboardInteractor(dashboardRepository, locationId).invoke()
        // The previous location's collector is cancelled: it would go on setting the shared
        // temporaryWidgets and widget list, which its emissions (after each widget change) empty.
        dashboardJob?.cancel()
        dashboardJob = presenterScope.launch {
            dashboardFlow.collect { dashboardItem ->
                dashboardItem ?: return@collect
                // The latest dashboard's id is kept here for save, delete and add.
                dashboardId = dashboardItem.dashboardId
                // This keeps the unfiltered widget list so that updateWidgets can filter it again
                // when devices are added. Suspends until liveWidgets completes.
                dashboardItem.liveWidgets.collect { widgets ->
                    temporaryWidgets = widgets
                    updateWidgets()
                }
            }
        }
    }

    /**
     * The filter runs off the main thread, and the LiveData is set on Main as LiveData.value
     * requires. Example: temporaryWidgets [A, B], where B's device is not yet known to
     * deviceUtils, gives [A]. Once a DEVICES_ADDED event brings that device in provisioned,
     * handleDataModelChange reruns this and gives [A, B].
     */
    private suspend fun updateWidgets() = updateWidgetsMutex.withLock {
        val newWidgetList = withContext(Dispatchers.Default) {
            temporaryWidgets.filter { isWidgetItemReady(it) }
        }
        withContext(Dispatchers.Main) {
            widgetLiveData.value = newWidgetList
        }
    }

    /**
     * A widget is ready only if its device is found, is provisioned and belongs to the current
     * locationId. A missing device counts as not ready.
     */
    private fun isWidgetItemReady(widget: WidgetItem): Boolean {
        return deviceUtils.getDeviceByUniqueId(
            widget.deviceUniqueId,
            ArloSmartDevice::class.java
        )?.let { device ->
            device.state == DEVICE_STATE.provisioned &&
                IsDeviceUniqueIdInLocationInteractor(device.uniqueId, locationId, userLocationsRepository)()
        } ?: false
    }

    /**
     * Cancels the running entry/exit delay for the current location. The exit delay banner is
     * cleared only after the cancel succeeds, and a failure only logs.
     */
    fun onArmNow() {
        presenterScope.launch {
            runCatching {
                CancelEntryExitDelayInteractor(
                    repository = activeModeRepositoryProvider.invoke(locationId)
                ).invoke()
            }.onSuccess {
                dashboardNotificationsController.setExitDelayNotification(null)
            }.onFailure { e ->
                ArloLog.e(TAG, "Error while cancelling entry/exit delay", e)
            }
        }
    }

    fun onMessagesBannerClick() {
        onAlertMessages()
    }

    fun onLocationMutedBannerClick() {
        view?.showMuteNotifications(locationId)
    }

    /**
     * A new controller bound to this presenter is created on each call.
     */
    override fun fetchVideoViewController(videoViewLayout: VideoViewLayout): VideoViewController {
        return DashboardVideoViewController(videoViewLayout, this)
    }

    override fun fetchSensorViewController(): SensorViewController =
        object : SensorViewController {

            override fun onNotificationAlertModel(alertModel: AlertModel) {
                view?.createAndShowAlert(alertModel)
            }

            // Only TO_NOTIFICATION_CENTER is acted on. Other actions are ignored, and so is a
            // device without a unique id.
            override fun onAlertNotificationAction(
                action: DeviceCardNotificationAction,
                widget: BaseDeviceWidget,
                device: ArloSmartDevice
            ) {
                if (action == DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) {
                    device.uniqueId?.let { uniqueId ->
                        router.toNotificationCenter(
                            createOfflineNotificationInputProperties(uniqueId)
                        )
                    }
                }
            }

            // A light the user may view opens the device card after the modes back stack is
            // cleared. Otherwise the light's settings open and the back stack is kept. Doorbells
            // open the card, while chimes and small-card devices open settings with a tag chosen
            // from the device class. A null or unlisted widget only logs a warning.
            override fun onDeviceWidgetSettingsButtonClicked(widget: BaseDeviceWidget?) {
                when (widget) {
                    is LightWidget -> {
                        val lightInfo = widget.lightInfo
                        if (lightInfo.permissions.canViewLightCard()) {
                            lightInfo.uniqueId?.let { lightUniqueId ->
                                view?.clearModesBackStack()
                                router.toSettingsDeviceCard(lightUniqueId)
                            }
                        } else {
                            lightInfo.uniqueId?.let { lightUniqueId ->
                                router.toSettingsDeviceSettings(
                                    lightUniqueId,
                                    "com.lansalor.app.LIGHT"
                                )
                            }
                        }
                    }
                    is DoorbellWidget -> {
                        widget.doorbellInfo.uniqueId?.let { doorbellUniqueId ->
                            view?.clearModesBackStack()
                            router.toSettingsDeviceCard(
                                doorbellUniqueId
                            )
                        }
                    }
                    is ChimeWidget -> {
                        widget.chimeInfo.uniqueId?.let { chimeUniqueId ->
                            view?.clearModesBackStack()
                            router.toSettingsDeviceSettings(chimeUniqueId, "com.lansalor.app.CHIME")
                        }
                    }
                    is SmallDeviceCardDashboardWidget<*> -> {
                        // The back stack is cleared even when the device or its unique id is null
                        // and nothing opens.
                        val device = widget.smallDeviceCardWidgetDevice
                        view?.clearModesBackStack()
                        val tag = when (device) {
                            is SensorInfo -> "com.lansalor.app.SENSOR"
                            is SecurityHub -> "com.lansalor.app.SECURITY_HUB"
                            else -> "com.lansalor.app.UNIQUE_ID"
                        }

                        device?.uniqueId?.let { uniqueId ->
                            router.toSettingsDeviceSettings(uniqueId, tag)
                        }
                    }
                    else -> ArloLog.w(
                        TAG,
                        "${widget?.javaClass?.simpleName} widget type not supported"
                    )
                }
            }
            override fun onSecondaryDeviceWidgetSettingsButtonClicked(widget: BaseDeviceWidget) {
                // Nothing to do here
            }

            // Example with the map {"d1": [MOTION]}: ("d1", MOTION) is Armed, or Panic if
            // panicTriggerDeviceId is ("d1", MOTION). ("d1", null) passes the first check because
            // the key exists, and is Armed unless the panic pair is ("d1", null). ("d1",
            // WATER_LEAK) and ("d2", null) are Disarmed.
            override fun getEmergencyResponseState(
                deviceId: String,
                displayProfileType: DisplayProfileType?
            ): EmergencyResponseState = when {
                // The result is Disarmed unless the device is a key and no profile type was given,
                // or the device's list contains the given type.
                !(devicesThatHavePanicInCurrentMode.containsKey(deviceId) && displayProfileType == null) &&
                    devicesThatHavePanicInCurrentMode[deviceId]?.contains(displayProfileType) != true ->
                    EmergencyResponseState.Disarmed
                // Panic needs both the device id and the profile type to match the panic pair,
                // with null matching null.
                panicTriggerDeviceId?.first == deviceId &&
                    panicTriggerDeviceId?.second == displayProfileType ->
                    EmergencyResponseState.Panic
                else -> EmergencyResponseState.Armed
            }
        }

    override fun fetchModeActionListener(): ModesContract.ActionListener =
        object : ModesContract.ActionListener {
            // Selecting a mode may route to the exception override screen instead of switching;
            // setModeType decides which.
            override fun onModeSelectAction(modeType: ModeType) {
                presenterScope.launch {
                    setModeType(modeType)
                }
            }

            override fun onModeConfigAction(modeType: ModeType) {
                TODO("Not yet implemented")
            }

            override fun onDismiss() {
                // Nothing to do here
            }
        }

    /**
     * The given list is written as the dashboard's widget list for the current location. Nothing
     * happens before a dashboard id is known, and a failure only logs.
     */
    override fun saveNewWidgetOrder(widgets: List<WidgetItem>) {
        presenterScope.launch {
            val id = (dashboardId ?: return@launch)
            val dashboardItem = DashboardItem(
                dashboardId = id,
                widgets = widgets
            )
            try {
                UpdateWidgetsInteractor(
                    repository = dashboardRepository,
                    dashboardItem = dashboardItem,
                    locationId = locationId
                ).invoke()
            } catch (e: Throwable) {
                ArloLog.w(this@DashboardPresenter.TAG, "error saving new widgets order", e)
            }
        }
    }

    /**
     * Only the caller's list is written, so the deletion is carried solely by which widgets that
     * list leaves out. A missing dashboard id or a failure is handled as in saveNewWidgetOrder.
     */
    override fun onDeleteWidget(widgets: List<WidgetItem>) {
        presenterScope.launch {
            val id = (dashboardId ?: return@launch)
            val dashboardItem = DashboardItem(
                dashboardId = id,
                widgets = widgets
            )
            try {
                UpdateWidgetsInteractor(
                    repository = dashboardRepository,
                    dashboardItem = dashboardItem,
                    locationId = locationId
                ).invoke()
            } catch (e: Throwable) {
                ArloLog.w(this@DashboardPresenter.TAG, "error deleting widget", e)
            }
        }
    }

    /**
     * Requests the opposite of the current floodlight state. A camera with no floodlight data
     * counts as off, so the request turns the light on. Exceptions pass their message to
     * errorCallback, and each call gets a new transaction id.
     */
    override fun onSetLightEnable(
        camera: CameraInfo,
        callback: (() -> Unit)?,
        errorCallback: ((String?) -> Unit)?
    ) {
        val isLightOn = camera.floodlight?.isLightOn ?: false
        presenterScope.launch {
            try {
                SetFloodlightEnableInteractor(camera, !isLightOn, ArloContext.withNewTransId(), callback, errorCallback).invoke()
            } catch (e: Throwable) {
                errorCallback?.invoke(e.message)
            }
        }
    }

    /**
     * Handled the same way as the sensor controller's onAlertNotificationAction.
     */
    override fun onNotificationAction(action: DeviceCardNotificationAction, device: ArloSmartDevice) {
        if (action == DeviceCardNotificationAction.TO_NOTIFICATION_CENTER) {
            device.uniqueId?.let { uniqueId ->
                router.toNotificationCenter(
                    createOfflineNotificationInputProperties(uniqueId)
                )
            }
        }
    }

    /**
     * With every flag false, the notification center opens for the device without activation,
     * timeline, privacy shutter test or position mode.
     */
    private fun createOfflineNotificationInputProperties(uniqueId: String): NotificationInputProperties =
        NotificationInputProperties(
            uniqueId = uniqueId,
            canBeActivated = false,
            isShowTimeline = false,
            isPrivacyShutterTestMode = false,
            isPositionMode = false
        )

    /**
     * The new locationId must be stored before setupAutomationListeners rebuilds the
     * location-bound collectors. The old mute watcher must be stopped before setupMuteTimeWatcher
     * overwrites the field, because after that it can no longer be reached. onViewVisible must
     * already have run so that muteTimeWatcher exists.
     */
    override fun onCurrentLocationChanged(locationId: String) {
        this.locationId = locationId
        setupAutomationListeners()
        muteTimeWatcher.stop()
        setupMuteTimeWatcher()
        muteTimeWatcher.start()
        checkShowHideNotificationsMuteBanner()
    }

    /**
     * Acts only for an online siren that has a module. A siren that is on with no pending switch
     * is turned off optimistically: switchingToState is set to off and the widget refreshed at
     * once, then after the request the marker is cleared and the widget refreshed again. An off
     * siren, or one already switching, opens the activation overlay instead.
     */
    override fun onSirenWidgetActivationClicked(
        securitySirenInfo: SecuritySirenInfo,
        refreshWidgetCallback: () -> Unit
    ) {
        val securitySirenModule = securitySirenInfo.securitySirenModule
        if (securitySirenInfo.isOnline && securitySirenModule != null) {
            if (securitySirenModule.sirenState == SirenState.on && securitySirenModule.switchingToState == null) {
                updateSirenSwitchingToStateInteractor.invoke(securitySirenModule, SirenState.off)
                refreshWidgetCallback()
                presenterScope.launch {
                    setSirenStateInteractor(securitySirenModule, SirenState.off)
                    updateSirenSwitchingToStateInteractor.invoke(securitySirenModule, null)
                    refreshWidgetCallback()
                }
            } else {
                securitySirenInfo.uniqueId?.let { uniqueId ->
                    view?.showSirenActivationOverlay(uniqueId = uniqueId)
                }
            }
        }
    }

    /**
     * Nothing happens until a dashboard id is known.
     */
    override fun onAddSelected(newItemIndex: Int) {
        dashboardId?.let {
            router.launchAddActivity(it, newItemIndex, locationId)
        }
    }

    /**
     * The first click only shows the education dialog and clears the flag, so that click's index
     * is not used. Later clicks go straight to adding.
     */
    override fun onUserClickedAddWidgetSelected(newItemIndex: Int) {
        if (PreferencesManagerProvider.getPreferencesManager().isUserAddWidgetFirstTime) {
            PreferencesManagerProvider.getPreferencesManager().isUserAddWidgetFirstTime = false
            view?.onOpenDashBoardEducationDialog()
        } else {
            onAddSelected(newItemIndex)
        }
    }

    /**
     * Cameras open by device id, with a details mode for the current location. Sensors, keypads
     * and security hubs open by unique id, with keypads shown on the security hub details screen.
     * Other device types and null ids do nothing.
     */
    fun openDeviceDetails(device: ArloSmartDevice) {
        when (device) {
            is CameraInfo -> {
                device.deviceId?.let { cameraId ->
                    router.openCameraDetails(cameraId, GetDeviceDetailsModeInteractor(locationId)())
                }
            }
            is SensorInfo -> {
                device.uniqueId?.let { sensorId ->
                    router.openSensorDetails(sensorId)
                }
            }
            is KeypadInfo, is SecurityHub -> {
                device.uniqueId?.let { securityHubId ->
                    router.openSecurityHubDetails(securityHubId)
                }
            }
        }
    }

    /**
     * The messages banner click also lands here.
     */
    override fun onAlertMessages() {
        router.toExemptionDevicesNotificationScreen(locationId)
    }

    /**
     * Clears both the exit delay banner and the emergency response delay banner.
     */
    fun endEntryExitDelay() {
        dashboardNotificationsController.clearExitAndEmergencyResponseDelayNotifications()
    }

    /**
     * Shows the muted banner with the finish date when the current location's mute configuration
     * has one. Otherwise the banner is cleared.
     */
    private fun checkShowHideNotificationsMuteBanner() {
        val finishDate = Account.current()
            .getLocationMuteConfiguration(locationId)?.getFinishDate()
        if (finishDate != null) {
            dashboardNotificationsController.setLocationNotificationsMutedNotification(
                DashboardNotifications.LocationNotificationsMutedNotification(finishDate)
            )
        } else {
            dashboardNotificationsController.setLocationNotificationsMutedNotification(null)
        }
    }
    /**
     * If the target mode has any exception devices, the user is sent to the override screen and
     * the mode stays unchanged. Only the first emission of the exceptions flow is used.
     */
    suspend fun setModeType(modeType: ModeType) {
        val exceptions = getExceptionDevicesForMode(modeType)
        if (exceptions.isNotEmpty()) {
            router.toExceptionSensorOverride(modeType, locationId)
        } else {
            setModeStatus(modeType)
        }
    }

    /**
     * The view moves through Activating to Active, or to ActivationFailed if a step throws.
     * Switching to ArmHome also loads that mode and shows a dialog when it has no rules.
     */
    private suspend fun setModeStatus(modeType: ModeType) {
        try {
            view?.setActiveModeStatus(modeType, ModeSwitchView.ModeActivationStatus.Activating)
            SetActiveModeInteractor(
                modeType = modeType,
                exemptionDevices = emptyList(),
                repository = activeModeRepositoryProvider.invoke(locationId)
            ).invoke()
            view?.setActiveModeStatus(modeType, ModeSwitchView.ModeActivationStatus.Active)

            if (modeType == ModeType.ArmHome) {
                val mode = GetModeByTypeInteractor(
                    modesRepository = modesRepositoryProvider.invoke(locationId)
                ).invoke(ModeType.ArmHome)
                if (mode.rules.isEmpty()) {
                    view?.showRulesForArmedHomeDialog()
                }
            }
        } catch (e: Exception) {
            view?.setActiveModeStatus(modeType, ModeSwitchView.ModeActivationStatus.ActivationFailed)
        }
    }

    private suspend fun getExceptionDevicesForMode(
        modeType: ModeType
    ): List<ExceptionDevice> = GetExceptionDevicesForModeInteractor(
        modeType = modeType,
        repository = activeModeRepositoryProvider.invoke(locationId),
        offlineSecurityHubsProvider = offlineSecurityHubsProvider.invoke(locationId)
    ).invoke().first()

    /**
     * A positive count shows the messages banner with that count. Zero or less clears it.
     */
    fun updateExemptions(exemptions: Int) {
        dashboardNotificationsController.setMessagesNotification(
            if (exemptions > 0) {
                DashboardNotifications.MessagesNotification(exemptions)
            } else {
                null
            }
        )
    }

    /**
     * Recreated by each setupAutomationListeners call with updateExemptions as its callback. The
     * permanent, offline-device and bypass counts are all reported to the current instance.
     */
    var exemptionDevicesManager: DashboardExemptionDevicesManager? = null

    /**
     * Registered once with DeviceNotificationManager and kept across location changes. Because
     * updateSensorBypassList reads locationId and exemptionDevicesManager on each call, it follows
     * the current location and manager.
     */
    private var sensorBypassListener: INotificationListener? = null

    /**
     * The bypass count is computed immediately, then kept current by sensor notifications.
     */
    private fun updateAndStartListeningForBypass() {
        updateSensorBypassList()
        if (sensorBypassListener == null) {
            sensorBypassListener = getSensorBypassListener().also {
                DeviceNotificationManager.addNotificationListener(it)
            }
        }
    }

    /**
     * Only device notifications from a sensor module trigger a recount; all others are ignored.
     */
    private fun getSensorBypassListener(): INotificationListener {
        return INotificationListener { notification ->
            if (notification is DeviceNotification && notification.deviceModule is SensorModule) {
                updateSensorBypassList()
            }
        }
    }

    /**
     * A location missing from the cache is logged and leaves the previous bypass count in place.
     */
    private fun updateSensorBypassList() {
        val location = GetUserLocationByIdFromCacheInteractor(userLocationsRepository)(locationId)
        if (location == null) {
            ArloLog.w(TAG, "Could not find location with id $locationId")
            return
        }
        val sensorsInBypass = GetActiveBypassSensorsInteractor(location, deviceUtils).invoke()
        exemptionDevicesManager?.updateBypassExemptionsCount(sensorsInBypass.size)
    }

    /**
     * OpenDashboard needs no action. For other flows the active mode cache is refreshed before the
     * current mode is read. OpenExceptions opens the override screen when the requested mode
     * differs from the active one and has exceptions, or the messages screen when the requested
     * mode is already active with exemptions. Any other flow opens messages whenever the current
     * mode has exemptions. Failures only log.
     */
    private suspend fun handleDashboardFlow(flow: DashboardFlow) {
        ArloLog.d(TAG, "handleDashboardFlow: $flow")
        when (flow) {
            DashboardFlow.OpenDashboard -> {
                return
            }
            else -> {
                // do nothing
            }
        }

        val modeRepository = activeModeRepositoryProvider.invoke(locationId)
        try {
            RefreshActiveModeCacheInteractor(
                repository = modeRepository
            ).invoke()

            val currentMode =
                GetActiveModeInteractor(repository = modeRepository)()
                    .first()
            ArloLog.d(TAG, "handleDashboardFlow: currentMode - $currentMode")
            if (flow is DashboardFlow.OpenExceptions) {
                val exceptions = GetExceptionDevicesForModeInteractor(
                    modeType = flow.requestedModeType,
                    repository = modeRepository,
                    offlineSecurityHubsProvider = offlineSecurityHubsProvider.invoke(locationId)
                ).invoke()
                    .first()
                ArloLog.d(TAG, "handleDashboardFlow: exceptions for requested mode - $exceptions")
                when {
                    currentMode.activeMode != flow.requestedModeType && exceptions.isNotEmpty() -> {
                        ArloLog.d(TAG, "handleDashboardFlow: opening exceptions")
                        router.toExceptionSensorOverride(
                            flow.requestedModeType,
                            locationId
                        )
                    }
                    currentMode.activeMode == flow.requestedModeType &&
                            currentMode.exemptionDevices.isNotEmpty() -> {
                        ArloLog.d(TAG, "handleDashboardFlow: opening messages")
                        router.toExemptionDevicesNotificationScreen(locationId)
                    }
                    else -> {
                        ArloLog.d(TAG, "handleDashboardFlow: keeping dashboard")
                    }
                }
            } else if (currentMode.exemptionDevices.isNotEmpty()) {
                ArloLog.d(TAG, "handleDashboardFlow: opening messages")
                router.toExemptionDevicesNotificationScreen(locationId)
            } else {
                ArloLog.d(TAG, "handleDashboardFlow: keeping dashboard")
            }
        } catch (e: Throwable) {
            ArloLog.w(TAG, "handleDashboardFlow: action handling failed", e)
        }
    }

    /**
     * Several triggers share a profile type: both access triggers give ACCESS_CONTACT, the three
     * temperature triggers give TEMPERATURE and both light triggers give BRIGHTNESS. Any other
     * trigger gives null, which the emergency map drops and which leaves a panic's type null.
     */
    private fun getSensorDisplayProfileTypeByTriggerType(triggerType: TriggerType): DisplayProfileType? {
        val displayProfileType = when (triggerType) {
            TriggerType.Motion -> DisplayProfileType.MOTION
            TriggerType.AccessClose -> DisplayProfileType.ACCESS_CONTACT
            TriggerType.AccessOpen -> DisplayProfileType.ACCESS_CONTACT
            TriggerType.SmokeAlarm -> DisplayProfileType.SMOKE_CO
            TriggerType.TemperatureLow -> DisplayProfileType.TEMPERATURE
            TriggerType.TemperatureHigh -> DisplayProfileType.TEMPERATURE
            TriggerType.TemperatureNormal -> DisplayProfileType.TEMPERATURE
            TriggerType.WaterPresence -> DisplayProfileType.WATER_LEAK
            TriggerType.LightDark -> DisplayProfileType.BRIGHTNESS
            TriggerType.LightBright -> DisplayProfileType.BRIGHTNESS
            else -> null
        }
        return displayProfileType
    }

    /**
     * Only DEVICES_ADDED reruns the widget filter over the cached temporaryWidgets. Other events,
     * and events that are not DataModelEventClass, are ignored.
     */
    override fun handleDataModelChange(e: EventObject?) {
        val dmec = e as? DataModelEventClass
        if (dmec != null && dmec.eventType == DataModelEventClass.ChangeType.DEVICES_ADDED) {
            presenterScope.launch {
                updateWidgets()
            }
        }
    }

    /**
     * Scans only when the feature is on, permission is granted and no scan has been started yet.
     * The scanner's callback result is passed to the onboarding flow.
     */
    private fun startScanBleDevices() {
        if (FeatureAvailability.isEssential2Enabled() &&
            !isBleScanningStarted &&
            bluetoothPermissionChecker.isPermissionGranted()
        ) {
            bleDeviceScanner.startScan {
                router.openE2OnboardingFlow(it)
            }
            isBleScanningStarted = true
        }
    }

    /**
     * The flag is reset only when the feature is on; with it off, startScanBleDevices never starts
     * a scan.
     */
    private fun stopScanBleDevices() {
        if (FeatureAvailability.isEssential2Enabled()) {
            bleDeviceScanner.stopScan()
            isBleScanningStarted = false
        }
    }

    /**
     * Each authentication request fetches the Android key store from the app's module provider and
     * passes it, with the listener, to the router.
     */
    val authenticationCallerView: AuthenticationCallerView = object : AuthenticationCallerView {
        override fun onAuthenticationRequested(listener: AuthenticationHelper.OnUserAuthenticationListener) {
            val keyStore = AppSingleton.getInstance().moduleProvider.securityModule.androidKeyStore
            router.authenticateUser(keyStore, listener)
        }
    }

    companion object {
        const val DASHBOARD_MAX_WIDTH = 6
    }
}

/*
 * Presents the settings screen of one sensor, turning its state and capabilities into a list of
 * entry items and routing clicks to sub-screens. bind creates the router and calls
 * refreshViewConfigurations, which reloads the sensor config from its hub, fetches each feature
 * setting in the background and posts a list refresh. unbind drops the router and the countdown.
 * The bypass switch either opens a bottom sheet of durations or clears the bypass. While bypassed,
 * a countdown job rewrites the switch text every tick, and its expiry triggers a full reload.
 * Device notifications for the sensor or its parent hub re-enter these same refresh paths on the
 * main dispatcher.
 */
package com.lansalor.app.settings.device.presenter

import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.device.router.SettingsSensorRouter
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.SensorScenarioToModelMapper
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.settings.sensor.access.domain.GetContactSettingInteractorFactory
import com.lansalor.app.settings.sensor.bypass.sensor.BypassOptionItem
import com.lansalor.app.settings.sensor.bypass.sensor.SetSensorBypassTimeoutInteractor
import com.lansalor.app.settings.sensor.bypass.sensor.SettingsSensorBypassBottomSheetDialogFragment
import com.lansalor.app.settings.sensor.light.domain.interactor.GetLightSensorSettingsInteractorFactory
import com.lansalor.app.settings.sensor.motion.domain.interactor.GetSensorMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.sensor.GetSensorAlarmInteractorFactory
import com.lansalor.app.settings.sensor.temperature.domain.interactor.GetSensorTemperatureInteractorFactory
import com.lansalor.app.settings.sensor.water.domain.GetSensorWaterInteractorFactory
import com.lansalor.app.setup.security.fwtest.flow.domain.interactor.RefreshSensorConfigInteractor
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.commonresources.R
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.capabilities.sensor.SensorProfileOption
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends the capabilities presenter for SensorInfo and also receives switch clicks itself; bind
 * registers it with the view as the switch listener.
 */
class SettingsSensorPresenter(
    device: SensorInfo,
    servicePlanRepository: ServicePlanRepository,
    private val getSensorProfileTypeInteractorFactory: GetSensorProfileTypeInteractorFactory,
    private val getSensorMotionSettingInteractorFactory: GetSensorMotionSettingInteractorFactory,
    private val getSensorAlarmInteractorFactory: GetSensorAlarmInteractorFactory,
    private val getSensorWaterInteractorFactory: GetSensorWaterInteractorFactory,
    private val getContactSettingInteractorFactory: GetContactSettingInteractorFactory,
    private val getLightSensorSettingsInteractorFactory: GetLightSensorSettingsInteractorFactory,
    private val getSensorTemperatureInteractorFactory: GetSensorTemperatureInteractorFactory,
    deviceCapabilitiesProvider: DeviceCapabilitiesProvider
) : SettingsDeviceCapabilitiesPresenter<SensorInfo>(device, servicePlanRepository, deviceCapabilitiesProvider),
    ISwitchClicked {

    companion object {
        const val EMPTY_STRING = ""
    }

    /**
     * Set in bind and cleared in unbind, so every navigation call goes through ?. and does nothing
     * while the presenter is unbound.
     */
    private var router: SettingsSensorRouter? = null
    /**
     * Items are kept in fields so onItemClick can match a clicked item by equality. The bypass
     * switch and the feature items are built once and reused. The connected-to, audio and help
     * items are rebuilt on every createItems.
     */
    private var itemConnectedTo: EntryItem? = null
    private var itemAudioSettings: EntryItem? = null
    private var itemSecurityBypass: EntryItemSwitch? = null
    private var itemAccess: EntryItem? = null
    private var itemMotion: EntryItem? = null
    private var itemAmbientTemp: EntryItem? = null
    private var itemAmbientLight: EntryItem? = null
    private var itemSmokeCo: EntryItem? = null
    private var itemWaterLeak: EntryItem? = null
    private var itemHelp: EntryItem? = null

    /**
     * Holds the current bypass countdown, or null; resetTimerJob cancels the previous job before
     * storing a new one.
     */
    private var timerJob: Job? = null

    // Created lazily so they are only built when required.
    private val processor: SettingsMessageProcessor by lazy { SettingsMessageProcessorFactory.create(device as ArloSmartDevice) }
    /**
     * With the processor and mapper, this list feeds refresh, which asks the processor for the
     * message scenario models that apply to this sensor. The processor casts device on first use,
     * so a sensor that is not that device type throws ClassCastException there.
     */
    private val settingsMessageScenariosList: List<SettingsMessageScenario> by lazy { SensorScenarioListProvider() }
    private val sensorScenarioToModelMapper: SensorScenarioToModelMapper by lazy {
        SensorScenarioToModelMapper(
            device
        )
    }

    /**
     * The router needs view.navigator, so requireNotNull throws IllegalArgumentException if the
     * view has none. refreshViewConfigurations runs last, after the listener and router exist, so
     * results that arrive later can update items and navigate.
     */
    override fun bind(view: SettingsDeviceCapabilitiesView) {
        super.bind(view)

        view.setOnSwitchClickListener(this)

        router =
            SettingsSensorRouter(requireNotNull(view.navigator), device)

        refreshViewConfigurations()
    }

    /**
     * Stopping the timer here keeps its ticks from rewriting items and calling refresh once the
     * view is gone; getRouter returns null until the next bind.
     */
    override fun unbind() {
        super.unbind()
        router = null
        stopTimerJob()
    }

    override fun getRouter(): SettingsDeviceRouter<SensorInfo>? {
        return router
    }

    /**
     * The list always starts with the device card and ends with Help. Everything between them,
     * from the bypass switch to the feature items, is added only while the sensor is provisioned
     * and its module is online, so an offline sensor shows just the card and Help.
     */
    override fun createItems(): List<Item> {

        val retItems = ArrayList<Item>()

        addDeviceCardItem(retItems, getString(com.lansalor.app.R.string.product_multi_sensor))

        if (device.state == DEVICE_STATE.provisioned && device.sensorModule.isOnline) {

            // Add separator item
            retItems.add(createSeparatorItem(4))

            // The switch is created once and kept, so rebuilding the list does not reset it. It
            // starts on when the module is not in active mode, which is the same rule
            // refreshBypassItem uses for a bypassed sensor.
            if (itemSecurityBypass == null) {

                itemSecurityBypass =
                    EntryItemSwitch(getString(R.string.a0237bf1336dc7e70d59a02c38eaa9f24), null)

                itemSecurityBypass?.let {
                    it.isEnabled = true
                    it.setSwitchOn(!device.sensorModule.active.mode)
                }
            }

            retItems.add(
                requireNotNull(itemSecurityBypass)
            )

            // Add power state item
            capabilities?.let {
                // The battery line needs all four: a battery capability, permission to see
                // battery, isPowerSourceVisible true and a non-null powerState; if any one is
                // missing, the line is omitted.
                if (it.hasBattery()) {
                    if (permissions.canSeeBattery()) {
                        // Power state line (battery)
                        if (capabilities?.isPowerSourceVisible == true && device.powerState != null) {
                            val item =
                                EntryItem(getString(R.string.system_settings_camera_label_battery), null)
                            item.setView(view?.createViewForBatteryItem(device.powerState))
                            retItems.add(item)
                        }
                    }
                }
            }

            if (device.sensorModule.isOnline) {
                // Parent device
                itemConnectedTo =
                    EntryItem(getString(R.string.chime_device_settings_connected_to))
                // Only when a parent exists does the item show the parent's name and an arrow;
                // otherwise it carries its label alone.
                itemConnectedTo?.let {
                    it.isEnabled = true
                    device.parent?.let { parent ->
                        it.setText(parent.deviceName)
                        it.isArrowVisible = true
                    }
                }
                retItems.add(
                    requireNotNull(itemConnectedTo)
                )
            }

            retItems.add(createSeparatorItem(20))

            addRoutinesItemIfRequired(retItems)

            itemAudioSettings =
                EntryItem(getString(R.string.system_settings_label_audio_settings))

            itemAudioSettings?.let {
                it.isArrowVisible = true
            }

            retItems.add(
                itemAudioSettings ?: throw IllegalArgumentException()
            )

            retItems.add(createSeparatorItem(20))

            // Feature entries come after the audio entry; which ones appear is decided in
            // createSensorSettingItems.
            retItems.addAll(createSensorSettingItems())
        }

        // Create item : Help
        itemHelp =
            EntryItem(getString(R.string.help_label_support), null)

        itemHelp?.let {
            it.isArrowVisible = true
        }

        retItems.add(
            itemHelp ?: throw IllegalArgumentException()
        )

        return retItems
    }

    /**
     * Works out which feature entries to show. An explicit profileOptions set wins. Without it,
     * the motion, water-leak and access-contact option sets are united and tamper and
     * accelerometer are dropped. For example, motion {motion, tamper}, water {water} and contact
     * {contact} give {motion, water, contact}. A null motionProfileOptions turns the whole union
     * into an empty list, so no feature entries appear.
     */
    private fun createSensorSettingItems(): List<Item> {
        // Without capabilities, an empty DeviceCapabilities is used after an error log, so the
        // lookups below still run.
        val sensorCapabilities = (capabilities ?: DeviceCapabilities().apply {
            ArloLog.e(TAG, "Sensor device capabilities are not available", null, true)
        })

        val sensorProfileOptions =
            if (sensorCapabilities.profileOptions != null) {
                sensorCapabilities.profileOptions!!.values
            } else {
                sensorCapabilities.motionProfileOptions?.values?.union(
                    sensorCapabilities.waterLeakProfileOptions.values
                )?.union(
                    sensorCapabilities.accessContactOptions.values
                )?.filterNot {
                    it == SensorProfileOption.tamper || it == SensorProfileOption.accelerometer
                } ?: listOf()
            }
        val items = mutableListOf<Item>()

        // Entries are added in a fixed order: contact, motion, temperature, light, water, then
        // smoke/CO. Each is built once and reused across rebuilds, so text set by
        // updateSensorSettingStatus stays on the item.
        if (sensorProfileOptions.contains(SensorProfileOption.contact)) {
            if (itemAccess == null) {
                itemAccess = EntryItem(getString(R.string.closing_detection_title))
                itemAccess?.isArrowVisible = true
            }
            items.add(requireNotNull(itemAccess))
        }

        if (sensorProfileOptions.contains(SensorProfileOption.motion)) {
            if (itemMotion == null) {
                itemMotion = EntryItem(getString(R.string.motion_label_motion_detection))
                itemMotion?.isArrowVisible = true
            }
            items.add(requireNotNull(itemMotion))
        }

        if (sensorProfileOptions.contains(SensorProfileOption.temperature)) {
            if (itemAmbientTemp == null) {
                itemAmbientTemp =
                    EntryItem(getString(R.string.acc4e9aa9530ffc0644a950028cb34f9c))
                itemAmbientTemp?.isArrowVisible = true
            }
            items.add(requireNotNull(itemAmbientTemp))
        }

        if (sensorProfileOptions.contains(SensorProfileOption.light)) {
            if (itemAmbientLight == null) {
                itemAmbientLight =
                    EntryItem(getString(R.string.ad8e117cc518a6fb471808dcf5fb8e3d4))
                itemAmbientLight?.isArrowVisible = true
            }
            items.add(requireNotNull(itemAmbientLight))
        }

        if (sensorProfileOptions.contains(SensorProfileOption.water)) {
            if (itemWaterLeak == null) {
                itemWaterLeak =
                    EntryItem(getString(R.string.ambient_sensor_title_water_alert))
                itemWaterLeak?.isArrowVisible = true
            }
            items.add(requireNotNull(itemWaterLeak))
        }

        // One smoke/CO entry covers both the alarm and the audio options, so a sensor with both
        // still gets a single item.
        if (sensorProfileOptions.contains(SensorProfileOption.alarm) ||
            sensorProfileOptions.contains(SensorProfileOption.audio)
        ) {
            if (itemSmokeCo == null) {
                itemSmokeCo = EntryItem(getString(R.string.ambient_sensor_title_smoke))
                itemSmokeCo?.isArrowVisible = true
            }
            items.add(requireNotNull(itemSmokeCo))
        }

        // The description line is appended only when at least one feature entry exists; with none,
        // the section stays empty.
        if (items.size > 0) {
            items.add(
                DescriptionItem(
                    getString(R.string.af9aa9ca07cd3943098018afded0d11a4),
                    view?.getColorFromAttr(com.lansalor.routines.R.attr.routinesMainBackground)
                )
            )
        }
        return items
    }

    /**
     * This screen has no buttons or informational items, so both builders return fresh empty
     * lists.
     */
    override fun createButtons(): List<SettingsDeviceCapabilitiesView.ButtonModel> {

        val retButtons = ArrayList<SettingsDeviceCapabilitiesView.ButtonModel>()
        return retButtons
    }

    override fun createInformationalItems(): List<Item> {

        val retItems = ArrayList<Item>()
        return retItems
    }


    /**
     * Items are matched by equality against the current field values, and a field that is still
     * null never matches. Feature entries first ask for confirmation through
     * showSensorChangeSetupConfirmation and navigate only from its callback. Connected-to, audio
     * and help navigate directly. Unmatched items go to the base class and a debug log.
     */
    override fun onItemClick(item: Item) {

        when (item) {
            itemConnectedTo -> {
                router?.toConnectedToSettings()
            }
            itemAudioSettings -> {
                router?.toAudioSettings()
            }
            itemAccess -> {
                view?.showSensorChangeSetupConfirmation({ _, _ ->
                    router?.toAccessSettings()
                })
            }
            itemMotion -> {
                view?.showSensorChangeSetupConfirmation({ _, _ ->
                    router?.toMotionSettings()
                })
            }
            itemAmbientTemp -> {
                view?.showSensorChangeSetupConfirmation({ _, _ ->
                    router?.toAmbientTempSettings()
                })
            }
            itemAmbientLight -> {
                view?.showSensorChangeSetupConfirmation({ _, _ ->
                    router?.toAmbientLightSettings()
                })
            }
            itemSmokeCo -> {
                view?.showSensorChangeSetupConfirmation({ _, _ ->
                    router?.toSmokeCoSettings()
                })
            }
            itemWaterLeak -> {
                view?.showSensorChangeSetupConfirmation({ _, _ ->
                    router?.toWaterLeakSettings()
                })
            }
            itemHelp -> {
                router?.toHelpCenter()
            }

            else -> {
                super.onItemClick(item)

                ArloLog.d(TAG, "Item clicked which needs router support")
            }
        }
    }

    /**
     * The switch is read as already toggled. On means bypass durations are offered, and cancel
     * flips the switch back before refreshing. Off ends the bypass by sending active mode with no
     * timeout.
     */
    override fun onSwitchClick(itemSwitch: EntryItemSwitch?) {

        when (itemSwitch) {
            itemSecurityBypass -> {
                val onSwitch = itemSwitch?.isSwitchOn() == true
                var sensorBypassBottomSheetDialogFragment: SettingsSensorBypassBottomSheetDialogFragment? =
                    null
                if (onSwitch) {
                    // Each option is a length in seconds labelled by getBypassOptionLongText.
                    // Picking one sends it with active mode false and closes the sheet. If
                    // capabilities or their bypass options are null, no sheet is built and
                    // displayDialog receives null.
                    capabilities?.sensorBypass?.options?.let { options ->
                        sensorBypassBottomSheetDialogFragment = SettingsSensorBypassBottomSheetDialogFragment(
                            options = options.asSequence().map {
                                BypassOptionItem(
                                    itemTitle = getBypassOptionLongText(it),
                                    length = it
                                )
                            }.toList(),
                            onCancelClickListener = {
                                view?.stopLoading()
                                itemSwitch?.isSwitchOn =
                                    !itemSwitch!!.isSwitchOn
                                refresh()
                            },
                            onBypassItemClickListener = { selectedOption ->
                                executeSensorBypassInteractorWithProgress(selectedOption, isActive = false)
                                sensorBypassBottomSheetDialogFragment?.dismiss()
                            }
                        )
                    }
                    view?.displayDialog(sensorBypassBottomSheetDialogFragment)
                } else {
                    // With a null timeout, a successful request stops the countdown and clears the
                    // switch in executeSensorBypassInteractorWithProgress.
                    executeSensorBypassInteractorWithProgress(isActive = true)
                    sensorBypassBottomSheetDialogFragment?.dismiss()
                }
            }
            else -> {
                ArloLog.d(TAG, "Switch item clicked which needs support")
            }
        }

    }

    /**
     * No status text is shown for this device.
     */
    override fun getStatus(): String {
        return ""
    }

    /**
     * After the base refresh, the non-critical message area is recomputed from the processor, so
     * each countdown tick and each settings change also re-evaluates those messages.
     */
    override fun refresh() {
        super.refresh()
        view?.let {
            it.setNonCriticalMessageScenarioModels(
                processor.provideSuitableScenariosModels(
                    settingsMessageScenariosList,
                    sensorScenarioToModelMapper
                )
            )
        }
    }

    /**
     * Runs on the main dispatcher in its own new scope, not presenterScope. A notification is
     * handled only when it names this sensor or comes through its parent hub. An active-type
     * notification updates only the bypass item from the cached module; any other type triggers a
     * full reload.
     */
    override fun onNotification(notification: DeviceNotification?) {
        CoroutineScope(Dispatchers.Main).launch {
            if (notification?.getUniqueId() != getDevice().uniqueId && notification?.gatewayDevice?.uniqueId != getDevice().parent?.uniqueId) {
                return@launch
            }
            if (notification?.getType() == IBSNotification.NotificationType.active) {
                val mode = getDevice().sensorModule.active.mode
                // For example, mode false with timeout 300 shows the 5-minute short text and
                // restarts a 300000 ms countdown. Mode true passes 0, which blanks the text and
                // stops the countdown.
                refreshBypassItem(if (mode) 0 else getDevice().sensorModule.active.timeout, mode)
            } else {
                refreshViewConfigurations()
            }
        }
    }

    /**
     * Queries the feature interactors and the profile type one after another in a single
     * coroutine, each wrapped in runCatching. On failure, motion and contact fall back to the
     * cached sensorModule values with a warning, and alarm falls back silently. Water, light and
     * temperature become null, so their items keep the text they had. Items only receive new text
     * here; no refresh is called.
     */
    private fun updateSensorSettingStatus() {
        presenterScope.launch {
            val motionSetting = runCatching {
                getSensorMotionSettingInteractorFactory.create(device)()
            }.onFailure {
                ArloLog.w(TAG, "Failing get motion setting with error $it")
            }.getOrDefault(
                device.sensorModule.motion
            )

            val alarmSetting = runCatching {
                getSensorAlarmInteractorFactory.create(device)()
            }.getOrDefault(
                device.sensorModule.alarm
            )
            val waterSetting = runCatching {
                getSensorWaterInteractorFactory.create(device)()
            }.getOrNull()
            val contactSetting = runCatching {
                getContactSettingInteractorFactory.create(device)()
            }.onFailure {
                ArloLog.w(TAG, "Failing get sensor contact settings with error $it")
            }.getOrDefault(
                device.sensorModule.contact
            )
            val lightSensorSettings = runCatching {
                getLightSensorSettingsInteractorFactory.create(device)()
            }.getOrNull()
            val ambientSettings = runCatching {
                getSensorTemperatureInteractorFactory.create(device)()
            }.getOrNull()

            // An UNKNOWN profile type, which is also the value after a failure, makes an enabled
            // contact item show the generic enabled text.
            val profileType = runCatching {
                getSensorProfileTypeInteractorFactory.create(device)()
            }.onFailure {
                ArloLog.w(TAG, "Failing get profileType with error $it")
            }.getOrDefault(
                SensorModule.ProfileType.UNKNOWN
            )
            contactSetting?.let {
                itemAccess?.setText(getItemAccessText(profileType, it.mode))
            }

            ambientSettings?.let {
                itemAmbientTemp?.setEnabledText(it.isSensorEnabled)
            }
            motionSetting?.run {
                itemMotion?.setEnabledText(this.mode)
            }
            waterSetting?.let {
                itemWaterLeak?.setEnabledText(it.mode)
            }
            lightSensorSettings?.let {
                itemAmbientLight?.setEnabledText(it.isSensorEnabled)
            }
            alarmSetting?.let {
                itemSmokeCo?.setEnabledText(it.mode)
            }
        }
    }

    /**
     * Disabled takes precedence: a disabled sensor gets the disabled text whatever its type.
     * Enabled contact and tilt types get their own labels, and any other type gets the generic
     * enabled text.
     */
    private fun getItemAccessText(
        profileType: SensorModule.ProfileType,
        isEnabled: Boolean
    ): String {
        return when {
            !isEnabled -> getString(R.string.system_settings_device_settings_sd_status_disabled)
            profileType == SensorModule.ProfileType.ACCESS_CONTACT -> getString(R.string.a9a01a375332875f526e968061d8725b2)
            profileType == SensorModule.ProfileType.ACCESS_TILT -> getString(R.string.a6693c2c130cf1ad80ece17cb5041b99e)
            else -> getString(R.string.system_settings_device_settings_sd_status_enabled)
        }
    }

    /**
     * Lets each on/off feature item show the enabled or disabled text from a single flag.
     */
    private fun EntryItem.setEnabledText(isEnabled: Boolean) {
        this.setText(
            if (isEnabled) getString(R.string.system_settings_device_settings_sd_status_enabled) else getString(
                R.string.system_settings_device_settings_sd_status_disabled
            )
        )
    }

    /**
     * Asks the parent hub to reload this sensor's configuration, then rebuilds the bypass item
     * from the updated module. The hub cast sits inside runCatching, so a parent that is missing
     * or not a SecurityHub ends as a warning log, like any failed request.
     */
    private fun refreshSensorConfigs() {
        presenterScope.launch {
            runCatching {
                RefreshSensorConfigInteractor(
                    device.parent as SecurityHub,
                    device
                ).invoke()
            }.onSuccess {
                val timeout = device.sensorModule.active.timeout
                val isActive = device.sensorModule.active.mode
                // takeUnless yields null while active and the elvis turns that into 0; for
                // example, active false with timeout 120 passes 120.
                refreshBypassItem(timeout = timeout.takeUnless { isActive }?: 0, activeMode = isActive)
            }.onFailure {
                ArloLog.w(TAG, it.message)
            }
        }
    }

    /**
     * Keeps the bypass switch in step with a timeout and a mode. The text comes from
     * getBypassOptionShortText and the switch is on when not active. A countdown of timeout
     * seconds converted to milliseconds is started, or none when active. For example, timeout 90
     * and not active give the 1-minute text by integer division and a 90000 ms timer; refresh then
     * redraws the list.
     */
    internal fun refreshBypassItem(timeout: Int, activeMode: Boolean) {
        itemSecurityBypass?.setText(getBypassOptionShortText(timeout))
        itemSecurityBypass?.setSwitchOn(!activeMode)
        if (!activeMode) {
            resetTimerJob(timeout * 1000L)
        } else stopTimerJob()

        refresh()
    }

    /**
     * A null timeout with isActive true ends a bypass; a timeout with isActive false starts one.
     * Loading is shown around the request. Success and failure are both caught by runCatching, so
     * stopLoading runs after either one.
     */
    private fun executeSensorBypassInteractorWithProgress(
        timeout: Int? = null,
        isActive: Boolean
    ) {
        // Updates the bypass item right away, before the remote call completes.
        if (isActive && timeout != null && timeout == 0) {
            refreshBypassItem(timeout, isActive)
        }
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                SetSensorBypassTimeoutInteractor(
                    isSensorActiveInMode = isActive,
                    timeout = timeout,
                    securityHub = device.parent as SecurityHub,
                    sensor = device
                ).invoke()
            }.onSuccess {
                // After a bypass starts, the countdown uses device.sensorModule.active.timeout
                // rather than the timeout argument, so it follows what the request left in the
                // module.
                if (timeout != null) {
                    val timeoutMillis =
                        device.sensorModule.active.timeout * 1000L
                    resetTimerJob(timeoutMillis)
                } else {
                    // Ending a bypass stops the countdown, blanks the text (the short text of 0 is
                    // empty) and turns the switch off before redrawing.
                    stopTimerJob()
                    itemSecurityBypass?.let {
                        it.setText(getBypassOptionShortText(0))
                        it.setSwitchOn(false)
                        this@SettingsSensorPresenter.refresh()
                    }
                }
            }.onFailure {
                // The failure message goes to the view, and the bypass item is left as it was.
                view?.displayError(it.message)
            }
            view?.stopLoading()
        }
    }

    /**
     * Each tick rewrites the bypass text from the seconds left and redraws. At expiry, a full
     * reload fetches the sensor's new state from the hub.
     */
    private fun startTimerJob(timeoutMillis: Long = 0) {
        ArloLog.d(TAG, "Starting sensor bypass timer job")
        timerJob = executeWithTickActionSensorBypassTimer(
            timeoutMillis = timeoutMillis,
            tickAction = { secondsLeft ->
                itemSecurityBypass?.setText(getBypassOptionShortText(secondsLeft))
                refresh()
            },
            expiryAction = {
                refreshViewConfigurations()
            }
        )
    }

    /**
     * Logs only when a live job is being cancelled. With no job it just sets timerJob to null, so
     * callers can invoke it at any time.
     */
    private fun stopTimerJob() {
        if (timerJob?.isActive == true) ArloLog.d(TAG, "Stopping sensor bypass timer job")
        timerJob?.cancel()
        timerJob = null
    }

    /**
     * Stopping first cancels any older countdown, so timerJob only ever refers to the newest one.
     */
    private fun resetTimerJob(timeoutMillis: Long = 0) {
        stopTimerJob()
        startTimerJob(timeoutMillis)
    }

    /**
     * Labels the durations in the bypass sheet, treating length as seconds. 45 gives the seconds
     * string with 45, and exactly 60 gives 1 followed by a unit label. 61..3599 gives whole
     * minutes (90 -> 1, 3599 -> 59). 3600..86399 gives whole hours with the hour label lowercased,
     * so 7200 gives 2. Zero, negative values and a day or more give an empty string.
     */
    private fun getBypassOptionLongText(length: Int): String {
        return when {
            length in 1..59 -> {
                getString(R.string.cw_num_Seconds, length)
            }
            length == 60 -> {
                "1 ${getString(R.string.a62902641c38f3a4a8eb3212454360e24)}"
            }
            length in 61..3599 -> {
                getString(R.string.cw_num_Minutes, (length / 60))
            }
            length in 3600..86399 -> {
                "${length / 3600} ${getString(R.string.settings_mute_notifications_hour).lowercase()}"
            }
            else -> ""
        }
    }

    /**
     * The compact form used on the switch text and on each countdown tick. 1..59 gives the number
     * plus a unit string, 60..3599 gives whole minutes (150 -> 2) and 3600..86399 gives whole
     * hours (5400 -> 1). Any other value, including the 0 passed for active mode, yields an empty
     * string.
     */
    internal fun getBypassOptionShortText(length: Int): String {
        return when {
            length in 1..59 -> {
                "$length ${getString(R.string.a74459ca3cf85a81df90da95ff6e7a207)}"
            }
            length in 60..3599 -> {
                getString(R.string.develop_cwNumMinutes, length / 60)
            }
            length in 3600..86399 -> {
                getString(R.string.cw_num_hour, length / 3600)
            }
            else -> ""
        }
    }

    /**
     * Runs the countdown on Dispatchers.Default inside presenterScope and returns its Job for
     * stopTimerJob to cancel. startTimerJob passes no tickMillis, so the 1000 ms default applies.
     */
    private fun executeWithTickActionSensorBypassTimer(
        timeoutMillis: Long = 0,
        tickMillis: Long = 1000L,
        tickAction: (Int) -> Unit,
        expiryAction: () -> Unit
    ): Job = presenterScope.launch(Dispatchers.Default) {
        runSensorBypassTimer(
            timeoutMillis = timeoutMillis,
            tickMillis = tickMillis,
            expiryAction = expiryAction,
            tickAction = tickAction
        )
    }

    /**
     * Does nothing while the device is offline. Otherwise the hub config reload and the status
     * fetch start as separate coroutines, and a list refresh is posted to the view without waiting
     * for them; their results update items later.
     */
    internal fun refreshViewConfigurations() {
        if (device.isOnline) {
            refreshSensorConfigs()
            updateSensorSettingStatus()
            view?.post { refresh() }
        }
    }

}

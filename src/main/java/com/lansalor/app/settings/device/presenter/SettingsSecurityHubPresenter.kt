/*
 * Presenter for a security hub's settings screen: it builds the list of rows, sends taps and
 * switch toggles to navigation or device calls, and redraws on device events. bind gets the item
 * creator and router from the view and starts a coroutine that labels the Motion and Smoke/CO
 * rows. createItems rebuilds the list from device state, capabilities, permissions and the cached
 * Google pass, and stores the rows it creates in fields so click handlers can match them by
 * equality. onViewVisible reloads the Google pass and the hub's NFC pass before refreshing, and
 * refresh also pushes non-critical message models to the view.
 */
package com.lansalor.app.settings.device.presenter

import android.text.TextUtils
import com.lansalor.app.R
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.device.interactor.SetPinBasedArmingEnabledInteractor
import com.lansalor.app.settings.device.itemcreator.SettingsSecurityHubItemCreator
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.app.settings.device.router.SettingsSecurityHubRouter
import com.lansalor.app.settings.device.view.ActionProcessor
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesView
import com.lansalor.app.settings.device.view.noncriticalmessage.mapper.SecurityHubScenarioToModelMapper
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessor
import com.lansalor.app.settings.device.view.noncriticalmessage.processor.SettingsMessageProcessorFactory
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SettingsMessageScenarioLists
import com.lansalor.app.settings.motiontest.domain.interactor.hub.GetMotionSettingInteractorFactory
import com.lansalor.app.settings.sensor.smokeco.domain.hub.GetIsAlarmEnabledInteractorFactory
import com.lansalor.app.setup.nfc.hasUsers
import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.lansalor.app.setup.nfc.googlepass.domain.EnablePassToGoogleInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.GetGoogleObjectIdInteractor
import com.lansalor.app.setup.nfc.googlepass.domain.GetPassFromGoogleInteractor
import com.lansalor.app.setup.nfc.repository.NfcRepository
import com.lansalor.app.setup.nfc.repository.interactor.DeleteNfcPassInteractor
import com.lansalor.app.setup.nfc.repository.interactor.GetNfcPassInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.preferences.module.DeviceFlagStorageRepository
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState
import com.lansalor.devices.setup.nfc.repository.model.NfcPass
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.logger.ArloLog
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.capabilities.settings.DefaultSensorAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.MotionAutomationSettings
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem
import com.google.api.services.walletobjects.model.GenericObject
import kotlinx.coroutines.launch

/**
 * Implements ISwitchClicked because bind registers this presenter as the view's switch listener,
 * so every switch toggle reaches onSwitchClick.
 */
class SettingsSecurityHubPresenter(
    device: SecurityHub,
    private val deviceFlagStorageRepository: DeviceFlagStorageRepository,
    servicePlanRepository: ServicePlanRepository,
    private val googlePassRepository: GooglePassRepository,
    private val nfcRepository: NfcRepository,
    private val deviceCapabilitiesProvider: DeviceCapabilitiesProvider,
    private val getIsAlarmEnabledInteractorFactory: GetIsAlarmEnabledInteractorFactory,
    private val getMotionSettingInteractorFactory: GetMotionSettingInteractorFactory,
) : SettingsDeviceCapabilitiesPresenter<SecurityHub>(device, servicePlanRepository, deviceCapabilitiesProvider),
    ISwitchClicked {

    /**
     * Set only when the hub reports both LTE and WiFi connectivity and has an active network
     * connection state; onItemClick compares against it to open connection settings.
     */
    private var itemConnectedTo: Item? = null
    /**
     * Assigned in bind from the view's creator and cleared in unbind; when the creator is not a
     * SettingsSecurityHubItemCreator this is null and the rows built through it are skipped via
     * safe calls.
     */
    private var itemCreator: SettingsSecurityHubItemCreator? = null
    private var itemAudioSettings: EntryItem? = null
    private var itemSupport: EntryItem? = null
    /**
     * Created once and reused across rebuilds, so text written by updateSensorStatuses stays on
     * the same instance.
     */
    private var itemMotion: EntryItem? = null
    private var itemSmokeCo: EntryItem? = null
    /**
     * Rebuilt on each createItems call from device.isPinBasedArmingEnabled; onSwitchClick matches
     * against it.
     */
    private var itemUsePinForArming: EntryItemSwitch? = null
    private var itemPinSettings: EntryItem? = null
    private var itemNFCSettings: EntryItem? = null
    private var itemUseNfcAuthentication: EntryItemSwitch? = null
    private var itemGooglePass: EntryItem? = null
    private var router: SettingsSecurityHubRouter? = null
    /**
     * Google pass loaded in getPairedGooglePasses and cleared in onViewVisible; while it is null,
     * the NFC authentication switch and the Google pass row are left out of the list.
     */
    private var passObject: GenericObject? = null
    /**
     * First pass stored on the hub; its id is required to open the Google pass details screen.
     */
    private var nfcPass: NfcPass? = null

    /**
     * Created from the device on first use, which is the first refresh call.
     */
    private val processor: SettingsMessageProcessor by lazy {
        SettingsMessageProcessorFactory.create(device)
    }

    private val settingsMessageScenariosList: List<SettingsMessageScenario> by lazy {
        SettingsMessageScenarioLists.getListOfSecurityHubScenarios()
    }

    /**
     * Built on each use from the current view. It throws if the view is null at that moment, or
     * if the view does not implement ActionProcessor.
     */
    private val securityHubScenarioToModelMapper: SecurityHubScenarioToModelMapper get() = run {
        // The refresh lambda lets message actions rebuild this screen after they change state.
        SecurityHubScenarioToModelMapper(
            device = device,
            articleDisplayer = requireNotNull(view),
            actionsProcessor = requireNotNull(view) as ActionProcessor,
            refresh = {
                refresh()
            },
            localDeviceFlagStorageRepository = deviceFlagStorageRepository
        )
    }

    /**
     * Null before bind and after unbind, which turns every router?. navigation call into a no-op.
     */
    override fun getRouter(): SettingsDeviceRouter<SecurityHub>? {
        return router
    }

    /**
     * Only unknown and offline connectivity produce a status label; any other status returns null.
     */
    override fun getStatus(): String? {
        when (device.connectivityStatus) {
            GatewayArloSmartDevice.ConnectivityStatus.unknown -> return getString(com.lansalor.commonresources.R.string.status_label_getting_status)
            GatewayArloSmartDevice.ConnectivityStatus.offline -> return getString(R.string.base_station_status_label_disconnected)
            else -> {}
        }
        return null
    }

    /**
     * itemCreator is assigned before super.bind, so any list built during the base bind can
     * already use it.
     */
    override fun bind(view: SettingsDeviceCapabilitiesView) {
        itemCreator = view.createItemCreatorForDevice(device) as? SettingsSecurityHubItemCreator
        super.bind(view)
        router = SettingsSecurityHubRouter(view.getNavigator(), device)
        view.setOnSwitchClickListener(this)
        view.setOnConnectLteButtonClickListener {
            requireNotNull(router).toSecurityHubAPNSetupFlow()
        }
        // Runs after the router and listeners exist; the sensor labels arrive later and trigger
        // their own refresh.
        updateSensorStatuses()
    }

    /**
     * Rows are grouped into blocks with separators between them, and each block depends on
     * permissions, capabilities, online state or feature availability, so the resulting list
     * varies per device and user.
     */
    override fun createItems(): List<Item> {
        val items = ArrayList<Item>()

        addDeviceCardItem(items, getString(R.string.product_security_hub))
        items.add(createSeparatorItem(4))

        // The battery backup row needs the battery permission, a known power state and a positive
        // battery level; a level of 0 hides it.
        if (permissions.canSeeBattery() && device.powerState != null && device.batteryLevel > 0) {
            items.add(requireNotNull(itemCreator?.createBatteryBackup(device.powerState, device.backupBoxBatteryLifeSeconds, device.chargingState)))
        }

        if (permissions.canSeeWiFiNetwork()) {
            // Both LTE and WiFi must be present, and the row also needs a non-null active
            // connection state.
            if (capabilities?.connectivity?.hasLTE() == true) {
                if (capabilities?.connectivity?.hasWiFi() == true) {
                    itemConnectedTo = device.activeNetworkConnectionState?.let { itemCreator?.createConnectedToItem(it) }
                    itemConnectedTo?.let {
                        items.add(it)
                    }
                }
            }
        }

        // The switch is on only when the loaded pass state equals GooglePassState.ACTIVE.value;
        // any other state shows it as off.
        if (FeatureAvailability.isArloNfcPassEnabled())
            if (device.isOnline && passObject != null) {
                val isEnable = passObject?.getState() == GooglePassState.ACTIVE.value
                itemUseNfcAuthentication = itemCreator?.createUseNfcAuthenticationItem(isEnable)
                itemUseNfcAuthentication?.let {
                    items.add(it)
                }
            }

        // Avoids two separators in a row: if no optional rows followed the device card, the list
        // already ends with the size-4 separator and nothing is added.
        if (items.isNotEmpty() && items.last() !is SeparatorItem) {
            items.add(createSeparatorItem(20))
        }

        // requireNotNull throws when the device has no id; each sensor row appears only if the
        // capability map holds settings of the expected type for that sensor.
        if (device.isOnline && permissions.canModesEdit()) {
            deviceCapabilitiesProvider.getDeviceSensorSettings(DeviceId(requireNotNull(device.deviceId)))[SensorType.Motion]?.let { settings ->
                if (settings is MotionAutomationSettings) {
                    if (itemMotion == null) {
                        itemMotion = EntryItem(getString(R.string.settings_motion)).also {
                            it.isArrowVisible = true
                        }
                    }
                    items.add(requireNotNull(itemMotion))
                }
            }

            deviceCapabilitiesProvider.getDeviceSensorSettings(DeviceId(requireNotNull(device.deviceId)))[SensorType.SmokeCo]?.let { settings ->
                if (settings is DefaultSensorAutomationSettings) {
                    if (itemSmokeCo == null) {
                        itemSmokeCo = EntryItem(getString(R.string.settings_smoke_co_alarm)).also {
                            it.isArrowVisible = true
                        }
                    }
                    items.add(requireNotNull(itemSmokeCo))
                }
            }

            // Added whenever this block runs, even when neither the Motion nor the Smoke/CO row
            // was added.
            items.add(
                createSeparatorItem(20),
            )
        }

        // Unlike the motion and smoke rows, this row is a new instance on every rebuild, so
        // onItemClick always compares against the latest one.
        if (device.isOnline) {
            itemAudioSettings = EntryItem(getString(com.lansalor.commonresources.R.string.system_settings_label_audio_settings)).also {
                it.isArrowVisible = true
            }
            items.add(itemAudioSettings!!)
        }

        if (device.isOnline) {
            items.add(createSeparatorItem(20))

            // The switch mirrors the device flag at build time, so a refresh after a failed save
            // puts it back to the stored value.
            itemUsePinForArming = EntryItemSwitch(getString(com.lansalor.commonresources.R.string.ad182c48d56db093e2256d8e84b277f33)).also {
                it.isSwitchOn = device.isPinBasedArmingEnabled
            }
            items.add(itemUsePinForArming!!)

            items.add(DescriptionItem(getString(com.lansalor.commonresources.R.string.af6220e29e16d8dc7932f71f64deffa12)))
        }

        addRoutinesItemIfRequired(items)

        // isSetupActive == false excludes null as well as true; the row also needs locations to be
        // disabled and a role other than USER.
        if (!UserLocationsStateUtils.isLocationsEnabled() && device.userRole != USER_ROLE.USER && device.isSetupActive == false) {
            itemPinSettings = EntryItem(getString(com.lansalor.commonresources.R.string.af38c7696166d375934495136a3cc332a)).also {
                it.isArrowVisible = true
            }
            items.add(itemPinSettings!!)
        }

        if (items.isNotEmpty() && items.last() !is SeparatorItem) {
            items.add(createSeparatorItem(20))
        }

        // The only row added unconditionally apart from the device card.
        itemSupport = EntryItem(getString(com.lansalor.commonresources.R.string.help_label_support), null).also {
            it.isArrowVisible = true
        }
        items.add(itemSupport!!)

        // view is asserted non-null for the accent colour, so building this block without a bound
        // view throws.
        if (FeatureAvailability.isArloNfcPassEnabled()) {
            if (device.isOnline) {
                items.add(createSeparatorItem(20))
                items.add(SectionItem(getString(com.lansalor.commonresources.R.string.a078791ff25b01bd96c68db18ba15617f)))
                // The Google pass row appears only once getPairedGooglePasses has kept a usable
                // pass.
                passObject?.let {
                    itemGooglePass = itemCreator?.createGooglePassItem(it)
                    itemGooglePass?.let { item ->
                        items.add(item)
                    }
                }
                itemNFCSettings = itemCreator?.createAddNFCDeviceItem(
                    view?.getColorIdFromAttr(R.attr.colorAccent)!!,
                )

                itemNFCSettings?.let {
                    items.add(it)
                }
            }
        }

        return items
    }

    /**
     * Each request fails on its own and falls back to the cached device value, so one failure does
     * not stop the other label from updating.
     */
    private fun updateSensorStatuses() {
        presenterScope.launch {

            // Fall back to the cached device state when the hub request fails
            val isAlarmEnabled = runCatching {
                getIsAlarmEnabledInteractorFactory.create(device).invoke()
            }.onFailure {
                ArloLog.w(TAG, "Failed to get alarm settings. Error - $it")
            }.getOrDefault(device.getAlarm().mode)

            val motionSettings = runCatching {
                getMotionSettingInteractorFactory.create(device).invoke()
            }.onFailure {
                ArloLog.w(TAG, "Error during getting motion settings. Error $it")
            }.getOrDefault(device.motion)

            // setText only reaches rows that createItems has already created; a null row skips it.
            itemSmokeCo?.setText(getTextForEnabledState(isAlarmEnabled))

            // A null motion setting or mode leaves the Motion row's text unchanged.
            motionSettings?.mode?.let {
                itemMotion?.setText(getTextForEnabledState(it))
            }

            refresh()
        }
    }

    /**
     * This screen has no buttons and no informational items.
     */
    override fun createButtons(): List<SettingsDeviceCapabilitiesView.ButtonModel> {
        return ArrayList()
    }

    override fun createInformationalItems(): List<Item> {
        return ArrayList()
    }

    /**
     * Rows are matched by equality against the stored fields; unset fields are null and never
     * equal the non-null item, and unmatched items go to the base class.
     */
    override fun onItemClick(item: Item) {
        if (item == itemSupport) {
            router?.toSupport()
        } else if (item == itemAudioSettings) {
            router?.toAudioSettings()
        } else if (item == itemMotion) {
            router?.toMotionScreen()
        } else if (item == itemSmokeCo) {
            router?.toSmokeScreen()
        } else if (item == itemConnectedTo) {
            // Navigation needs the change-connection permission and either WiFi or LTE, and it
            // also sends a view analytics event.
            if (permissions.canChangeConnection()) {
                if (capabilities?.connectivity?.hasWiFi() == true || capabilities?.connectivity?.hasLTE() == true) {
                    AppSingleton.getInstance().sendViewGA("DeviceSettings_WiFi")
                    router?.toConnectedToSettings()
                }
            }
        } else if (item == itemPinSettings) {
            device.deviceId?.let {
                router?.toSecurityPinDetails(it)
            }
        } else if (item == itemNFCSettings) {
            device.deviceId?.let {
                router?.toSelectNFCDeviceType(it)
            }
        } else if (item == itemGooglePass) {
            // Both the device id and the hub pass id must exist; otherwise the tap does nothing.
            device.deviceId?.let { deviceId ->
                nfcPass?.id?.let { id ->
                    router?.toGooglePassDetails(deviceId, id)
                }
            }
        } else {
            super.onItemClick(item)
        }
    }

    /**
     * Passes the switch's current isSwitchOn value; a null switch counts as off.
     */
    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        if (mySwitch == itemUseNfcAuthentication) {
            onSetGooglePassEnable(mySwitch?.isSwitchOn == true)
        } else if (mySwitch == itemUsePinForArming) {
            setPinBasedArmingEnabled(mySwitch?.isSwitchOn == true)
        }
    }

    /**
     * A notification counts for this hub when its gateway id, smart device id or smart device
     * parent id matches the hub's id.
     */
    override fun onNotification(notification: DeviceNotification?) {
        if (notification?.gatewayDevice?.deviceId == device.deviceId || notification?.smartDevice?.deviceId == device.deviceId ||
            notification?.smartDevice?.parentId == device.deviceId
        ) {
            if (notification?.action === DeviceAction.Reboot) {
                // An empty error message on a reboot action means success: the hub is marked
                // offline and the user goes to the device list.
                if (TextUtils.isEmpty(notification.errorMessage)) {
                    device.isOnline = (false)
                    router?.toDevices()
                } else {
                    view?.displayError(notification.errorMessage)
                }
            } else {
                // Other actions refresh through view.post, which runs it on the view's thread;
                // nothing happens if the view is gone.
                view?.post {
                    refresh()
                }
            }
        }
    }

    override fun onDataModelChange(change: DataModelEventClass) {
        // Only base-station changes carrying this hub's id trigger a refresh.
        if (change.eventType == DataModelEventClass.ChangeType.BASESTATION_CHANGE && change.deviceID == device.deviceId) {
            view?.post { refresh() }
        }
    }

    override fun unbind() {
        // Clearing the router makes later navigation no-ops; clearing the creator stops item
        // creation until the next bind.
        super.unbind()
        router = null
        itemCreator = null
    }

    override fun refresh() {
        super.refresh()
        // The safe call skips the argument when the view is null, so the mapper, which requires a
        // view, is only built while one is bound.
        view?.setNonCriticalMessageScenarioModels(processor.provideSuitableScenariosModels(settingsMessageScenariosList, securityHubScenarioToModelMapper))
    }

    /**
     * Loads the Google pass first, then the hub's stored passes, keeps the two consistent, and
     * always stops loading and runs the callback, whether either step failed or not.
     */
    private fun getPairedGooglePasses(callback: () -> Unit) {
        view?.startLoading()
        presenterScope.launch {
            val googlePassResult = runCatching {
                GetPassFromGoogleInteractor(googlePassRepository, GetGoogleObjectIdInteractor()()).invoke()
            }.onSuccess {
                // Only keep a pass that still has users and is not expired
                passObject = if (it == null || !it.hasUsers() || it.getState() == GooglePassState.EXPIRED.value) null else it
            }.onFailure { error ->
                ArloLog.e(TAG, "GetPassFromGoogleInteractor failed: ${error.message}")
            }

            // The hub pass is deleted only when the Google lookup succeeded but gave no usable
            // pass, so a failed Google request never removes it; with no hub pass the Google pass
            // is dropped too.
            runCatching {
                nfcPass = GetNfcPassInteractor(device, nfcRepository).invoke().firstOrNull()
                if (nfcPass == null) {
                    passObject = null
                } else {
                    // The hub still stores a pass that no longer exists in Google Wallet
                    if (passObject == null && googlePassResult.isSuccess) {
                        nfcPass?.id?.let {
                            DeleteNfcPassInteractor(it, device, nfcRepository).invoke()
                        }
                    }
                }
            }.onSuccess {
                ArloLog.d(TAG, "Stored passes received : $nfcPass")
            }.onFailure {
                ArloLog.e(TAG, "Get NFC pass from HUB failed: ${it.message}")
            }

            // Reached after both runCatching blocks, so the spinner stops and the callback runs in
            // every case.
            view?.stopLoading()
            callback()
        }
    }

    /**
     * Does nothing except show and hide loading when no pass is cached; on success the returned
     * pass replaces the cache and refresh redraws the switch from its state.
     */
    private fun onSetGooglePassEnable(isEnable: Boolean) {
        view?.startLoading()
        presenterScope.launch {
            runCatching {
                passObject?.let {
                    passObject = EnablePassToGoogleInteractor(
                        isEnable,
                        googlePassRepository,
                        it,
                        GetGoogleObjectIdInteractor()(),
                    ).invoke()
                    refresh()
                }
            }.onFailure { error ->
                ArloLog.e(TAG, "onSetGooglePassEnable($isEnable) failed", error)
                view?.displayError(error.message)
                // Refreshing after a failure rebuilds the switch from the unchanged passObject,
                // which puts the toggle back to its previous position.
                refresh()
            }
            view?.stopLoading()
        }
    }

    /**
     * Both branches refresh, so the switch is rebuilt from device.isPinBasedArmingEnabled; after a
     * failure it returns to the saved value.
     */
    private fun setPinBasedArmingEnabled(isEnabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            runCatching {
                SetPinBasedArmingEnabledInteractor(device, isEnabled)()
            }.onSuccess {
                refresh()
            }.onFailure {
                view?.displayError(getString(R.string.system_settings_device_settings_failed_to_save_setting))
                refresh()
            }
            view?.stopLoading()
        }
    }

    /**
     * Maps true to the enabled label and false to the disabled label for the Motion and Smoke/CO
     * rows.
     */
    private fun getTextForEnabledState(isEnabled: Boolean) =
        if (isEnabled) {
            getString(com.lansalor.commonresources.R.string.system_settings_device_settings_sd_status_enabled)
        } else {
            getString(com.lansalor.commonresources.R.string.system_settings_device_settings_sd_status_disabled)
        }

    /**
     * Clearing the pass first hides the NFC authentication switch and Google pass row until
     * getPairedGooglePasses finishes and its callback refreshes the list.
     */
    override fun onViewVisible() {
        super.onViewVisible()
        passObject = null
        getPairedGooglePasses { refresh() }
    }
}

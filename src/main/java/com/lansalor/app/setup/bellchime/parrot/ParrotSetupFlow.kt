/*
 * Drives a step-by-step device setup wizard in which each page type maps to the page that follows
 * it, built by a page-model factory, while Bluetooth, Wi-Fi and claim work runs through a BLE
 * device manager and a main-thread coroutine scope. The flow starts either from a bundle of
 * already discovered devices or from enabling Bluetooth and removing the mounting plate. It then
 * moves through the sync button, Wi-Fi selection and credentials, Wi-Fi connection plus cloud
 * discovery, naming and claiming, a firmware check, and power-source and mounting pages. Page
 * callbacks store the user's choices in fields and call onNext, and getNextSetupPageModel reads
 * those fields to pick the next page. The BLE manager must be injected through setBleDeviceManage
 * before scan, connect or Wi-Fi calls; until then each of those calls does nothing, because every
 * use of the manager is null-safe.
 */
package com.lansalor.app.setup.bellchime.parrot

import android.content.res.Resources
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.SetupUtils
import com.lansalor.app.setup.bridge.ClaimBasestationInteractor
import com.lansalor.app.setup.discovery.DeviceClaimCallback
import com.lansalor.app.setup.discovery.DeviceDiscovererCallback
import com.lansalor.app.setup.discovery.DeviceDiscovererSingleton
import com.lansalor.app.setup.discovery.DiscoveryCallParameters
import com.lansalor.app.setup.enums.ConnectionErrorType
import com.lansalor.app.setup.enums.PowerSourceType
import com.lansalor.app.setup.essential2.BLEDiscoveryInfo
import com.lansalor.app.setup.essential2.installation.InstallationToolListener
import com.lansalor.app.setup.essential2.setupnetwork.ConnectionFailActionListener
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.ble.ParrotGattService
import com.lansalor.ble.connect.BLEConnectionCallback
import com.lansalor.ble.connect.ServiceDiscoveryCallback
import com.lansalor.ble.connect.WiFiConnectionCallback
import com.lansalor.ble.manager.BLEDeviceManager
import com.lansalor.ble.model.BLEDevice
import com.lansalor.ble.model.SSIDResult
import com.lansalor.ble.model.WifiCredentials
import com.lansalor.ble.scan.BLEDNewScanningCallback
import com.lansalor.ble.scan.WiFiScanCallback
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.devices.setup.DevicesWithSetupActiveProvider
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import kotlin.collections.emptySet
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Setup flow that implements the page listener interfaces so that pages can report selections and
 * actions straight back to it; setupMode picks the entry page.
 */
class ParrotSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    /**
     * If setup from dashboard: holds the list of discovered devices.
     *
     * If setup from add device: null.
     */
    private val setupBundle: Bundle?,
    private val setupMode: ParrotSetupMode = ParrotSetupMode.ADD_DEVICE_FLOW
) : DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler),
    ConnectionFailActionListener, InstallationToolListener,NetworkSetupFlowListener, BleDeviceSelectionListener {

    /**
     * Builds every page model; the page type passed in is the type of the new page, which
     * getNextSetupPageModel later switches on once that page is current.
     */
    private val factory = ParrotSetupPageModelFactory(resources)
    /**
     * Read by getNextSetupPageModelFirmwareCheck; with the value true, the firmware check always
     * leads to the up-to-date page.
     */
    private val isFirmwareUpdated = true
    /**
     * Main dispatcher, so the delayed and discovery coroutines call onNext on the main thread.
     */
    private val flowScope = CoroutineScope(Dispatchers.Main)
    private var bleDeviceToConnect: BLEDevice? = null
    private var selectedBleDevice: BLEDiscoveryInfo? = null
    /**
     * Set from the single dashboard discovery entry, from the device chosen on the
     * multiple-devices page, or from the first scanned device; startDeviceDiscovery matches cloud
     * results against it.
     */
    internal var serialNumber: String = ""
    private var selectedSsid: SSIDResult? = null
    /**
     * Written by startDiscovery after the Wi-Fi attempt; getWifiConnectionPageModel needs both
     * this and discoveredDevice before it offers the naming page.
     */
    internal var isConnectWifiSuccessful = false
    private var isUserHasSavedWifiNetwork = false
    private var isDeviceLocked = false
    private var poEAdaptorDetected = false
    private var isUsingAngledMountingPlate = false
    /**
     * Non-null only after Wi-Fi connected and discovery returned a BaseStation with a matching id;
     * claimDevice refuses to run without it.
     */
    internal var discoveredDevice: BaseStation? = null

    /**
     * Stays BATTERY until onPowerSourceTypeSelect records the user's choice; it is passed to every
     * mounting page model.
     */
    private var selectedPowerSourceType: PowerSourceType = PowerSourceType.BATTERY
    /**
     * Cleared at the start of discoverService and in disconnectBLE; set elsewhere through the
     * override.
     */
    override var isDiscoverServiceCompleted = false
    /**
     * Reset when a connection starts and on disconnect.
     */
    override var isBLEConnected = false
    /**
     * Null means the connection-failed page falls back to GENERAL; onBackToWifiListIfFailed clears
     * it so an old error does not carry into a later attempt.
     */
    internal var connectionErrorType : ConnectionErrorType? = null
    internal var bleDeviceManager: BLEDeviceManager? = null
    private var parrotGattService: ParrotGattService? = null

    /**
     * Dashboard mode starts from the devices already found; every other mode runs the full flow
     * from Bluetooth setup.
     */
    override fun getInitialSetupPageModel(): SetupPageModel = when(setupMode) {
        ParrotSetupMode.DASHBOARD_DISCOVERY_FLOW -> getInitialSetupPageModelDashboardDiscoveryFlow()
        else -> getInitialSetupPageModelFullFlow()
    }

    /**
     * With Bluetooth off the user first sees the enable page, whose next page is the same
     * remove-plate page shown here when Bluetooth is on.
     */
    private fun getInitialSetupPageModelFullFlow(): SetupPageModel =
        if (SetupUtils.isBLEOn()) {
            factory.createReleasePinSetupPageModel(SetupPageType.removeMountingPlate)
        } else {
            factory.createEnableBluetoothSetupPageModel(SetupPageType.ble_enable)
        }

    private fun getInitialSetupPageModelDashboardDiscoveryFlow(): SetupPageModel {
        // Precondition: in dashboard mode the bundle must be present and hold a
        // "discovery_devices" list; otherwise this throws.
        val bundle = setupBundle!!
        val discoveryInfos =
            requireNotNull(bundle.getParcelableArrayList<BLEDiscoveryInfo>("discovery_devices"))
        val discoveredDeviceCount = discoveryInfos.size
        // Exactly one device skips selection: its serial number is stored and it is passed as
        // BUNDLE_DISCOVERY_INFO. Zero or two and more devices lead to the selection page with the
        // whole bundle.
        return if (discoveredDeviceCount == 1) {
            discoveryInfos.first().apply {
                this@ParrotSetupFlow.serialNumber = this.serialNumber
            }.let {
                factory.createSetupDevicePageModel(SetupPageType.dashboardDiscovery, bundleOf(
                    "BUNDLE_DISCOVERY_INFO" to it
                ))
            }
        } else {
            factory.createSetupSelectDevicePageModel(
                SetupPageType.dashboardDiscoveryMultipleDevices, setupBundle
            )
        }
    }

    override fun getProductType() = ProductType.parrot

    /**
     * Shows loading while claiming and clears it before reporting; a failed claim reports the
     * localized claim-failure text.
     */
    override fun onDeviceNameSelected(deviceName: String?, callback: OperationCallback?) {
        callback?.onLoading(true)
        claimDevice(deviceName) {
            callback?.onLoading(false)
            if (it) {
                callback?.onComplete(true, null)
            } else {
                callback?.onComplete(false, resources.getString(R.string.setup_claim_fail))
            }
        }
    }

    override fun createDiscoveryCallParameters(): DiscoveryCallParameters {
        TODO("Not yet implemented")
    }

    /**
     * The next page depends only on the current page type plus flow state. A branch returning
     * null, or no current page, falls through to the base class. Any unlisted page type throws.
     */
    override fun getNextSetupPageModel(): SetupPageModel? {
        val setupPageModel = currentSetupPageModel
        val setupPageType = setupPageModel?.setupPageType

        setupPageType?.let {
            val nextPageModel = when (setupPageType) {
                SetupPageType.ble_enable -> getNextSetupPageModelBleEnable()
                SetupPageType.removeMountingPlate -> getNextSetupPageModelRemovePlate()
                SetupPageType.pressSync, SetupPageType.dashboardDiscovery-> getNextSetupPageModelPressSync()
                SetupPageType.discovery -> getWifiConnectionPageModel()
                SetupPageType.nameCamera -> getNextSetupPageModelNameCamera()
                SetupPageType.firmwareCheck -> getNextSetupPageModelFirmwareCheck()
                SetupPageType.firmwareUpgrading -> getNextSetupPageModelFirmwareUpgrading()
                // These pages return null, so the base class decides what follows.
                SetupPageType.firmwareUpToDate,
                SetupPageType.mountDoorbell,
                SetupPageType.attachMountingPlate -> null
                // After the claimed, locked or PoE notice, the flow continues to network selection
                // as though that notice had not occurred.
                SetupPageType.deviceClaimed,
                SetupPageType.deviceLocked,
                SetupPageType.poEAdaptorDetected -> showSavedWifiNetworkOrSelectWifiNetworkPageModel()
                SetupPageType.wifiList -> getNextWifiListPageModel()
                SetupPageType.strongestWifiList -> getNextStrongestWifiListPageModel()
                SetupPageType.enterNetworkCredential -> getNextSetupPageModelEnterNetworkCredential()
                SetupPageType.connectionFailed -> getNextSetupPageModelConnectionFailed()
                SetupPageType.firmwareUpgradeSuccess -> factory.createPowerSourceChoicePageModel(SetupPageType.vDoorbellBatteryOrPoweredChoice)
                // The angled plate skips orientation: angled goes straight to attachMountingPlate,
                // while flat goes mountingPlateDirection, then secureMountingPlate, then
                // mountDoorbell.
                SetupPageType.vDoorbellBatteryOrPoweredChoice -> {
                    val nextPageType = if (isUsingAngledMountingPlate) SetupPageType.attachMountingPlate else SetupPageType.mountingPlateDirection
                    factory.createWiredOrBatteryPowerSourceSetupPageModel(nextPageType, selectedPowerSourceType)
                }
                SetupPageType.mountingPlateDirection -> {
                    factory.createWiredOrBatteryPowerSourceSetupPageModel(SetupPageType.secureMountingPlate, selectedPowerSourceType)
                }
                SetupPageType.secureMountingPlate -> factory.createWiredOrBatteryPowerSourceSetupPageModel(SetupPageType.mountDoorbell, selectedPowerSourceType)
                // The SSID shown comes from a resource string, flagged WPA2, so the credential
                // page asks for a password instead of offering a scanned network.
                SetupPageType.savedNetwork -> {
                    val ssidResult = SSIDResult()
                    ssidResult.ssid = resources.getString(R.string.show_selected_wifi)
                    ssidResult.flag = SSIDResult.SSID_FLAG.wpa2
                    factory.createVerifyNetworkPasswordPageModel(SetupPageType.enterNetworkCredential,ssidResult)
                }
                // Stays on the selection page, via the base class, until setSelectedBleDevice has
                // been called; the chosen device's serial then drives the rest of the flow.
                SetupPageType.dashboardDiscoveryMultipleDevices -> {
                    if (selectedBleDevice != null) {
                        serialNumber = selectedBleDevice?.serialNumber.toString()
                        factory.createPressHoldSyncButtonSetupPageModel(SetupPageType.pressSync)
                    } else null
                }
                else -> {
                    throw IllegalStateException("Unexpected setupPageType value $setupPageType")
                }
            }

            if (nextPageModel != null) return nextPageModel
        }

        return super.getNextSetupPageModel()
    }

    private fun getNextSetupPageModelBleEnable(): SetupPageModel? {
        return factory.createReleasePinSetupPageModel(SetupPageType.removeMountingPlate)
    }

    private fun getNextSetupPageModelRemovePlate(): SetupPageModel {
        return factory.createPressHoldSyncButtonSetupPageModel(SetupPageType.pressSync)
    }

    /**
     * The order gives priority: a device the manager reports as claimed goes to factory reset even
     * if it is also locked or has a PoE adaptor.
     */
    private fun getNextSetupPageModelPressSync(): SetupPageModel {
        return when {
            bleDeviceManager?.isDeviceClaimed() == true -> {
                factory.createFactoryResetSetupPageModel(SetupPageType.factoryReset)
            }
            isDeviceLocked -> {
                factory.createLockedDeviceSetupPageModel(SetupPageType.deviceLocked)
            }
            poEAdaptorDetected -> {
                factory.createPoEAdaptorSetupPageModel(SetupPageType.poEAdaptorDetected)
            }
            else -> showSavedWifiNetworkOrSelectWifiNetworkPageModel()
        }
    }

    /**
     * A saved network is offered first; otherwise the user picks from the strongest networks.
     */
    private fun showSavedWifiNetworkOrSelectWifiNetworkPageModel(): SetupPageModel {
        return if (isUserHasSavedWifiNetwork)
            factory.createShowSavedWifiNetworkPageModel(SetupPageType.savedNetwork)
        else
            factory.createSelectStrongestWifiNetworkSetupPageModel(SetupPageType.strongestWifiList)
    }

    /**
     * isOpenNetwork is true when no SSID was selected or its name is empty, and the credential
     * page receives that flag.
     */
    private fun getNextWifiListPageModel(): SetupPageModel {
        val networkResult = selectedSsid
        val isOpenNetwork = networkResult?.ssid.isNullOrEmpty()

        return factory.createVerifyNetworkPasswordPageModel(
            SetupPageType.enterNetworkCredential,
            networkResult,
            isOpenNetwork
        )
    }

    /**
     * selectedSsid is null after "find another network", which opens the full Wi-Fi list;
     * otherwise the chosen SSID goes straight to the password page.
     */
    private fun getNextStrongestWifiListPageModel(): SetupPageModel {
        return if (selectedSsid == null)
                    factory.createSelectWifiNetworkSetupPageModel(SetupPageType.wifiList)
                else
                    factory.createVerifyNetworkPasswordPageModel(SetupPageType.enterNetworkCredential, selectedSsid)
    }

    /**
     * Only the saved-network page has a top content action, which switches to the
     * strongest-networks list; any other current page throws.
     */
    override fun getTopContentActionSetupPageModel(): SetupPageModel {
        val setupPageModel = currentSetupPageModel
        val setupPageType = setupPageModel?.setupPageType

        setupPageType?.let {
            val nextPageModel = when (setupPageType) {
                SetupPageType.savedNetwork -> factory.createSelectStrongestWifiNetworkSetupPageModel(SetupPageType.strongestWifiList)
                else -> {
                    throw IllegalStateException("Unexpected setupPageType value $setupPageType")
                }
            }

            if (nextPageModel != null) return nextPageModel
        }

        return super.getTopContentActionSetupPageModel()
    }

    /**
     * Schedules an automatic onNext after DELAY_TIMER, so the firmware-check page advances without
     * user input.
     */
    private fun getNextSetupPageModelNameCamera(): SetupPageModel {
        startChecking()
        return factory.createCheckingUpdateFirmwarePageModel(SetupPageType.firmwareCheck)
    }


    /**
     * The up-to-date branch also schedules an automatic advance, so that page passes on to the
     * base class after DELAY_TIMER.
     */
    private fun getNextSetupPageModelFirmwareCheck() : SetupPageModel? {
        return when (isFirmwareUpdated) {
            true -> {
                startShowingFirmwareUpdated()
                factory.createUpdatedFirmwarePageModel(SetupPageType.firmwareUpToDate)
            }
            false -> factory.createUpdatingFirmwarePageModel(SetupPageType.firmwareUpgrading)
        }
    }

    private fun getNextSetupPageModelFirmwareUpgrading() : SetupPageModel? {
        return factory.createUpdatedFirmwarePageModel(SetupPageType.firmwareUpgradeSuccess)
    }

    /**
     * Both conditions are required. For example, Wi-Fi connected but discovery found no matching
     * device gives the failure page with GENERAL, unless a Wi-Fi error code was recorded earlier.
     */
    private fun getWifiConnectionPageModel(): SetupPageModel {
        return if (isConnectWifiSuccessful && discoveredDevice != null)
            factory.createNameDeviceSetupPageModel(SetupPageType.nameCamera)
        else factory.createConnectFailToInternetSetupPageModel(
            SetupPageType.connectionFailed,
            connectionErrorType ?: ConnectionErrorType.GENERAL
        )

    }

    /**
     * After credentials, the searching page is shown while startDiscovery connects Wi-Fi and looks
     * for the device.
     */
    private fun getNextSetupPageModelEnterNetworkCredential(): SetupPageModel? {
        return factory.createSearchingDevicesSetupPageModel(SetupPageType.discovery)
    }

    /**
     * Retrying after a failure always goes back to the full Wi-Fi list.
     */
    private fun getNextSetupPageModelConnectionFailed(): SetupPageModel? {
        return factory.createSelectWifiNetworkSetupPageModel(SetupPageType.wifiList)
    }

    /**
     * Only the connection-failed page has a secondary action, a help page for its knowledge-base
     * article. A null page type, or a null help page, falls back to the base class, and any other
     * page type throws.
     */
    override fun getSecondaryActionSetupPageModel(): SetupPageModel {
        val setupPageType = currentSetupPageModel?.setupPageType
        return when (setupPageType) {
            null -> null

            SetupPageType.connectionFailed -> {
                val kbArticleUrl =
                    getDeviceDescription()?.getKbArticleUrl(getKbArticleKey(setupPageType))
                getHelpSetupPageModel(kbArticleUrl)
            }

            else -> throw IllegalStateException("Unexpected setupPageType value $setupPageType")
        } ?: super.getSecondaryActionSetupPageModel()
    }


    /**
     * An empty password is handled as a network choice: the SSID and auth flag are stored and the
     * flow moves to the next page without sending credentials. Otherwise the flow advances first
     * and then hands the credentials to the device manager.
     */
    override fun setNetworkInfo(wifiCredentials: WifiCredentials) {
        if (wifiCredentials.wifiPassword.isEmpty()) {
            val ssidResult = SSIDResult()
            ssidResult.ssid = wifiCredentials.wifiName
            ssidResult.flag = wifiCredentials.authenticationFlag
            onNetworkEntered(ssidResult)
            return
        }

        onNext()
        bleDeviceManager?.setWifiCredentials(wifiCredentials)
    }

    override fun onNetworkEntered(ssidResult: SSIDResult) {
        selectedSsid = ssidResult
        onNext()
    }

    /**
     * Clearing the selection makes the strongest-list page route to the full list on the next
     * step.
     */
    override fun onFindAnotherNetworkClicked() {
        selectedSsid = null
        onNext()
    }

    private fun startChecking() {
        flowScope.launch {
            delay(DELAY_TIMER)
            onNext()
        }
    }

    private fun startShowingFirmwareUpdated() {
        flowScope.launch {
            delay(DELAY_TIMER)
            onNext()
        }
    }

    /**
     * With a non-empty selection, the first scanned device whose serial equals the flow's
     * serialNumber field is reported, or failure if none matches. With an empty selection, the
     * first device is reported and its serial adopted; an empty device list then produces no
     * callback.
     */
    override fun startScanBleDevices(
        selectedSerialNumber: String, onScanCompleted: (success: Boolean, errMsg: String?, bleDevice: BLEDevice?) -> Unit
    ) {
        bleDeviceManager?.startScan(object : BLEDNewScanningCallback {
            override fun onScanningInProgress() {}

            override fun onDiscoverySuccess(devices: List<BLEDevice>) {
                ArloLog.i(TAG, "BLE onDiscoverySuccess: $devices")
                if (selectedSerialNumber.isNotEmpty()) {
                    devices.firstOrNull { serialNumber == it.serialNumber }?.let {
                        onScanCompleted?.invoke(true, null, it)
                    } ?: run {
                        onScanCompleted?.invoke(false, null, null)
                    }
                } else {
                    devices.firstOrNull()?.let {
                        serialNumber = it.serialNumber
                        onScanCompleted?.invoke(true, null, it)
                    }
                }
            }

            override fun onScanFail(errMsg: String?) {
                ArloLog.e(TAG, "startScan onScanFail: $errMsg")
                onScanCompleted?.invoke(false, errMsg, null)
            }

            override fun onScanSuccess(devices: BLEDevice) {

            }

            // Reported as a failed scan with a fixed message, so callers handle it like any other
            // scan error.
            override fun onBluetoothDisabled() {
                onScanCompleted?.invoke(false, "Bluetooth disabled", null)
            }
        })
    }

    override fun setBleDeviceManage(bleDeviceManager: BLEDeviceManager) {
        this.bleDeviceManager = bleDeviceManager
    }

    /**
     * Stop failures are logged and swallowed so that leaving the scan never throws to the caller.
     */
    override fun stopScanBleDevices() {
        try {
            bleDeviceManager?.stopScan()
        } catch (e: Throwable) {
            ArloLog.e(TAG, "BLE stopScan exception: ${e.message}")
        }
    }

    /**
     * A fresh GATT service wrapping the caller's callback is created for each connection and kept,
     * so discoverService can later check it for a timeout; exceptions are logged only.
     */
    override fun connectToBLEDevice(bleDevice: BLEDevice, bleConnectionCallback: BLEConnectionCallback) {
        try {
            isBLEConnected = false
            bleDeviceToConnect = bleDevice
            parrotGattService = ParrotGattService(bleConnectionCallback)
            bleDeviceManager?.connect(bleDevice.serialNumber, parrotGattService!!)
        } catch (e: Throwable) {
            ArloLog.e(TAG, "BLE connect exception: ${e.message}")
        }
    }

    /**
     * Three outcomes: no GATT service yet reports an error; a live connection starts service
     * discovery through the manager; a timed-out GATT disconnects first and then reports the
     * timeout.
     */
    override fun discoverService(callback: (String) -> Unit, serviceDiscoveryCallback: ServiceDiscoveryCallback) {
        isDiscoverServiceCompleted = false
        val gattService = parrotGattService
        if (gattService == null) {
            ArloLog.e(TAG, "Gatt service not initialized! Cannot start service discovery!")
            callback("Cannot start service discovery!")
        } else if (!gattService.isBluetoothGattTimeOut()) {
            bleDeviceManager?.discoverService(serviceDiscoveryCallback)
        } else {
            disconnectBLE()
            callback("Connection time out!")
        }
    }

    /**
     * If the manager throws, an empty result set is delivered so the caller's scan still finishes.
     */
    override fun getWifiList(callback: WiFiScanCallback) {
        try {
            bleDeviceManager?.getWifiList(callback)
        } catch (e: Throwable) {
            ArloLog.e(TAG, "BLE getWifiList exception: ${e.message}")
            callback.onWiFiScanFinished(emptySet())
        }
    }

    /**
     * The flags are cleared before the disconnect call, so they read false even if disconnecting
     * throws.
     */
    override fun disconnectBLE() {
        try {
            isDiscoverServiceCompleted = false
            isBLEConnected = false
            bleDeviceManager?.disconnect()
        } catch (e: Throwable) {
            ArloLog.e(TAG, "BLE disconnect exception: ${e.message}")
        }
    }

    override val bleDeviceConnect: BLEDevice?
        get() = bleDeviceToConnect

    override fun shouldDelayDiscovery(): Boolean = false

    override fun setConnectionErrorType(type: ConnectionErrorType?) {
        connectionErrorType = type
    }

    /**
     * Clears the old error and advances; from connectionFailed that leads to the Wi-Fi list.
     */
    override fun onBackToWifiListIfFailed() {
        connectionErrorType = null
        onNext()
    }

    /**
     * A single DISCOVERY_TIMEOUT_MS budget covers both the Wi-Fi connect and the cloud discovery.
     * BLE is disconnected once the Wi-Fi attempt returns, and discovery runs only if Wi-Fi
     * connected; a result that is not a BaseStation is stored as null.
     */
    override fun startDiscovery(callback: OperationCallback?) {
        flowScope.launch {
            withTimeoutOrNull(DISCOVERY_TIMEOUT_MS) {
                val isWifiConnected = connectWifi()
                bleDeviceManager?.disconnect()
                isConnectWifiSuccessful = isWifiConnected
                if (isWifiConnected) {
                    discoveredDevice = startDeviceDiscovery() as? BaseStation
                }
            }

            // Move to next screen, whether discovery succeeded or not.
            onNext()
        }
    }

    /** Suspends until Wi-Fi connect call returns. */
    private suspend fun connectWifi(): Boolean = suspendCancellableCoroutine { continuation ->
        bleDeviceManager?.connectWiFi(object: WiFiConnectionCallback {
            // Resumes the suspended connectWifi with success.
            override fun onWiFiConnectionSuccess() {
                continuation.resume(true)
            }

            // The error type is recorded before resuming, so the connection-failed page built
            // afterwards can show the specific error.
            override fun onWiFiConnectionFailure(errorCode: Int) {
                connectionErrorType = ConnectionErrorType.fromValue(errorCode)
                continuation.resume(false)
            }
        })
    }

    /** Suspends until device discovery call returns. */
    private suspend fun startDeviceDiscovery(): GatewayArloSmartDevice? =
        suspendCancellableCoroutine { continuation ->
            val discoveryParams = DiscoveryCallParameters(serialNumber)
            // Resumes with the discovered device whose deviceId equals the stored serial number,
            // or with null when none matches or the set is empty.
            val discoveryCallback = object : DeviceDiscovererCallback {
                override fun onDiscoveryFinished(discoveredDevices: Set<GatewayArloSmartDevice>) {
                    val device = discoveredDevices.firstOrNull { it.deviceId == serialNumber }
                    continuation.resume(device)
                }
            }
            // Discovery is started as a doorbell type with the session's onboarding tracking
            // repository.
            DeviceDiscovererSingleton.getInstance().startDiscovery(
                discoveryParams,
                discoveryCallback,
                setupSessionModel.onboardingFlowTrackingRepo,
                DEVICE_TYPE.doorbell
            )
        }

    /**
     * Stores the choice and advances; the mounting pages that follow read it.
     */
    override fun onPowerSourceTypeSelect(type: PowerSourceType) {
        selectedPowerSourceType = type
        onNext()
    }

    /**
     * Claims discoveredDevice under the given name and reports the result through the callback;
     * without a discovered device it fails immediately.
     */
    private fun claimDevice(name: String?, deviceClaimCallback: DeviceClaimCallback?) {
        // Make sure the discovered device is available here.
        val device = discoveredDevice
        if (device == null) {
            ArloLog.w(TAG, "Device has not been claimed yet!")
            deviceClaimCallback?.onDeviceClaimFinished(false)
            return
        }

        // Timezone: a device that already has an Olson zone gets the matching zone entry.
        // Otherwise the zone is detected locally and also written back onto the device before
        // claiming.
        flowScope.launch {
            // Prepare timezone
            val zone = when {
                device.actualOlsonTimeZone != null -> {
                    TimeZoneUtils.findNetgearTimeZoneContains(device.actualOlsonTimeZone)
                }
                else -> {
                    val findTimeZone = TimeZoneUtils.findTimeZone()
                    device.actualOlsonTimeZone = findTimeZone.location
                    findTimeZone
                }
            }

            // One new transaction context is shared by the claim call and its success or failure
            // tracking, so both are recorded under the same id.
            val trackingContext = ArloContext.withNewTransId()
            runCatching {
                ClaimBasestationInteractor(
                    setupSessionModel.userLocation,
                    device,
                    name,
                    zone,
                    setupSessionModel.setupLocation,
                    trackingContext
                ).invoke()
            }.onSuccess {
                setupSessionModel.onboardingFlowTrackingRepo.trackClaimDeviceCheckpointSuccess(
                    trackingContext,
                    DEVICE_TYPE.arlobridge,
                    device.deviceId
                )

                // Registering the device as setup-active, adding it to the session and reporting
                // success all happen only when the device has a non-null id.
                device.deviceId?.also {
                    DevicesWithSetupActiveProvider.addDeviceWithSetupActive(it)
                    setupSessionModel.addDevice(device)
                    deviceClaimCallback?.onDeviceClaimFinished(true)
                }
            }.onFailure {
                setupSessionModel.onboardingFlowTrackingRepo.trackClaimDeviceCheckpointFailure(
                    trackingContext,
                    null,
                    null,
                    DEVICE_TYPE.arlobridge,
                    device.deviceId
                )
                // Claim exceptions are caught by runCatching, tracked, logged and reported as
                // failure instead of escaping the coroutine.
                ArloLog.e(TAG, "Failed to claim the bridge ${device.deviceId}", it)
                deviceClaimCallback?.onDeviceClaimFinished(false)
            }
        }
    }

    /**
     * Read when the multiple-devices page advances; until it is set that page stays put.
     */
    override fun setSelectedBleDevice(bleDevice: BLEDiscoveryInfo) {
        this.selectedBleDevice = bleDevice
    }

    companion object {
        /**
         * Delay in milliseconds before the firmware pages advance on their own;
         * DISCOVERY_TIMEOUT_MS of 120000 allows two minutes for Wi-Fi connect plus discovery.
         */
        const val DELAY_TIMER : Long = 2000
        private const val DISCOVERY_TIMEOUT_MS = 120_000L
    }
}

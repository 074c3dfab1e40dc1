package com.lansalor.app.setup.security

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.app.devices.generateOwnedDeviceUniqueId
import com.lansalor.app.setup.discovery.DeviceAdder
import com.lansalor.app.setup.discovery.NewDeviceDetector
import com.lansalor.app.setup.discovery.OnDeviceSyncedListener
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.interactor.ChangeDeviceNameInteractor
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.guided.RefreshSecurityDevicePairedInteractor
import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.app.setup.security.guided.data.synced.RefreshSyncedDevicesInteractor
import com.lansalor.app.setup.security.guided.data.synced.SyncNewDeviceInteractor
import com.lansalor.app.setup.security.hub.InitiatePairingOnSecurityHubInteractor
import com.lansalor.app.setup.security.sensor.SensorSyncCallback
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.SyncedDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.keypad.KeypadInfo
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base setup flow for onboarding a security device of type T through a security hub. Subclasses
 * supply productType, deviceDescription and the navigation reached by onNext. Discovery, pairing,
 * syncing and naming all go through the hub that is passed in.
 */
abstract class SecurityDeviceSetupFlow<T: ArloSmartDevice>(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    val securityHub: GatewayArloSmartDevice,
    var selectedSecurityDevice: SecurityDevice?
) : DeviceDiscoverySetupFlow(resources, setupSessionModel, setupFlowHandler), SecurityDeviceDiscoveryFlowController, OnDeviceSyncedListener {
    /**
     * The device being onboarded. initAssociatedDevice sets it, and the naming, session-model and
     * onboarded-state helpers read it, so those helpers need it set first.
     */
    var associatedDevice: T? = null
    var isDeviceSelectionReentry: Boolean = false
    /**
     * Lazy, so deviceDescription is only read when discovery first starts or stops. Both the adder
     * and its detector filter on the same model ids, and this flow is passed in as the listener
     * that gets the sync results.
     */
    private val deviceAdder: DeviceAdder by lazy { DeviceAdder(deviceDescription.modelIds, this, NewDeviceDetector(deviceDescription.modelIds)) }
    /**
     * Work launched here runs on the main thread unless a launch picks another dispatcher, as the
     * refresh helpers do with IO.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun startDiscovery(callback: OperationCallback?) {
        ArloLog.d(TAG, "Starting discovery")
        // Discovery is scoped to the hub's device id, and the callback is not used.
        deviceAdder.start(securityHub.deviceId)
    }

    override fun stopDiscovery(callback: OperationCallback?) {
        ArloLog.d(TAG, "Stopping discovery")
        deviceAdder.stop()
    }

    /**
     * The pairing result only comes back through the interactor's boolean lambda, and the callback
     * argument is never invoked. requireNotNull fails right away when productType is null.
     */
    override fun sendInitiatePairingCommandToController(callback: OperationCallback?) {
        InitiatePairingOnSecurityHubInteractor(
            securityHub, requireNotNull(productType)
        ) {
            if (it) {
                ArloLog.d(TAG, "Pairing initiated on ${securityHub.deviceId}")
            } else {
                // A failed pairing is only tracked when the hub reports a deviceType, so a hub
                // with no type fails without any tracking.
                securityHub.deviceType?.let { deviceType ->
                    setupSessionModel.onboardingFlowTrackingRepo.trackDeviceDiscoveryCheckpointFailure(
                        null,
                        null,
                        null,
                        deviceType,
                        selectedDeviceId
                    )
                }
            }
        }.invoke()
    }

    override fun onDevicesSynced(deviceIds: List<String>) {
        // pick the first device id for the onboarding flow
        initAssociatedDevice(deviceIds.first())
        // onNext runs only after initAssociatedDevice, so the next step already sees
        // associatedDevice set. An empty id list makes first() throw before either call.
        onNext()
    }

    /**
     * A failed sync is only logged, and the flow does not advance.
     */
    override fun onDevicesSyncFailed() {
        ArloLog.w(TAG, "Sensor synced failed")
    }

    override fun onDeviceNameSelected(deviceName: String?, callback: OperationCallback?) {
        // One transaction context is created up front and shared by the rename and every tracking
        // call below, so all of them report under the same id.
        val context = ArloContext.withNewTransId()
        // The device list is refreshed before renaming. A null deviceName on success skips the
        // rename and leaves the callback uncalled.
        DevicesFetcher.callGetDevices { success, _, message ->
            if (success) {
                deviceName?.let {
                    ArloLog.d(
                        TAG,
                        "Attempting changing device name for ${associatedDevice?.uniqueId}"
                    )
                    // Renames whatever associatedDevice holds at the moment the refresh returns.
                    ChangeDeviceNameInteractor(
                        associatedDevice,
                        deviceName,
                        context
                    ) { success, exceptionMessage ->
                        if (!success) {
                            ArloLog.w(TAG, "Unable to name device: $exceptionMessage")
                            securityHub.deviceType?.let { productType ->
                                setupSessionModel.onboardingFlowTrackingRepo.trackClaimDeviceCheckpointFailure(
                                    context,
                                    exceptionMessage,
                                    null,
                                    productType,
                                    associatedDevice?.deviceId
                                )
                            }
                        } else {
                            securityHub.deviceType?.let { productType ->
                                setupSessionModel.onboardingFlowTrackingRepo.trackClaimDeviceCheckpointSuccess(
                                    context,
                                    productType,
                                    associatedDevice?.deviceId
                                )
                            }
                        }
                        // Loading is cleared before completion is reported, so the UI is not still
                        // busy when it handles the result.
                        callback?.onLoading(false)
                        // Only a failure carries a message, the localized naming error. A success
                        // passes null.
                        callback?.onComplete(success,
                            if (!success) resources.getString(R.string.device_name_error) else null
                        )
                    }.invoke()
                }
            } else {
                // The server message is used when there is one, and a generic update error
                // otherwise.
                VuezoneModel.reportUIError(
                    null, message ?: AppSingleton.getInstance().getString(R.string.update_devices_error)
                )
                securityHub.deviceType?.let { productType ->
                    setupSessionModel.onboardingFlowTrackingRepo.trackClaimDeviceCheckpointFailure(
                        context,
                        message,
                        null,
                        productType,
                        associatedDevice?.deviceId
                    )
                }
                // When the refresh fails, completion reports failure with no message, because the
                // UI error was already raised above.
                callback?.onLoading(false)
                callback?.onComplete(false, null)
            }

        }
    }

    override fun setSensorSyncCallback(callback: SensorSyncCallback?) {
        // no-op
    }

    /**
     * False means discovery starts right away with no wait.
     */
    override fun shouldDelayDiscovery(): Boolean = false

    // Helpers

    fun claimSecurityDevice(securityDevice: SecurityDevice) {
        // An associated device that a sync event already set is kept, so only the first device
        // becomes the onboarding target.
        if (associatedDevice == null) {
            initAssociatedDevice(securityDevice.deviceId)
        }

        // Wraps the single device as a one-element SyncedDevice array, which is the shape the sync
        // interactor takes.
        val deviceToSync = arrayOf(securityDevice).map {
            SyncedDevice(it.deviceId, it.modelId)
        }.toTypedArray()
        scope.launch {
            try {
                SyncNewDeviceInteractor(
                    deviceToSync,
                    securityHub
                ).invoke()
            } catch (e: Exception) {
                // A failed sync is logged and not rethrown, so the refresh below still runs.
                ArloLog.e(TAG, "Error adding new synced device", e)
            }
            // Runs after the sync finishes because it is in the same coroutine, so the refreshed
            // list can include the new device.
            refreshSyncedDevices(securityHub)
        }
    }

    /**
     * as? T gives null instead of throwing when the built info type does not match the subclass's
     * T.
     */
    @Suppress("UNCHECKED_CAST")
    fun initAssociatedDevice(deviceId: String) {
        // Prefers a locally known device of the matching info class. For example, for a keypad id
        // "abc" that is not stored, a new KeypadInfo is built with deviceId "abc", parentId set to
        // the hub's id and a generated uniqueId.
        val device = when (requireNotNull(productType)) {
            ProductType.securitySensor -> (DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, SensorInfo::class.java) ?:
                    SensorInfo().apply {
                        this.deviceId = deviceId
                        parentId = securityHub.deviceId // set this hub as the parent
                        uniqueId = generateOwnedDeviceUniqueId(deviceId)
                    }
                    ) as? T
            ProductType.keypad -> (DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, KeypadInfo::class.java) ?:
                    KeypadInfo().apply {
                        this.deviceId = deviceId
                        parentId = securityHub.deviceId // set this hub as the parent
                        uniqueId = generateOwnedDeviceUniqueId(deviceId)
                    }
                    ) as? T
            ProductType.securitySiren -> (DeviceUtils.getInstance().getDeviceByDeviceId(deviceId, SecuritySirenInfo::class.java) ?:
                    SecuritySirenInfo().apply {
                        this.deviceId = deviceId
                        parentId = securityHub.deviceId // set this hub as the parent
                        uniqueId = generateOwnedDeviceUniqueId(deviceId)
                    }
                    ) as? T
            else -> throw IllegalStateException("Product type ${productType} not supported for onboarding in this flow")
        }
        // Can end up null when the cast above fails, which later makes
        // addDeviceToSetupSessionModel throw.
        associatedDevice = device
    }

    protected fun refreshSyncedDevices(hub: GatewayArloSmartDevice) {
        // Runs on the IO dispatcher. runCatching discards any failure, so callers get no result or
        // error back.
        scope.launch(Dispatchers.IO) {
            runCatching {
                RefreshSyncedDevicesInteractor(syncedDeviceRepository, hub).invoke()
            }
        }
    }

    protected fun refreshPairedDevices(hub: GatewayArloSmartDevice) {
        scope.launch(Dispatchers.IO) {
            runCatching {
                // A hub with no deviceId throws here, runCatching absorbs it, and no refresh
                // happens.
                val hubId = requireNotNull(hub.deviceId)
                RefreshSecurityDevicePairedInteractor(pairedDeviceRepository, hubId).invoke()
            }
        }
    }

    /**
     * Must follow initAssociatedDevice, because requireNotNull throws when no device is set.
     */
    protected fun addDeviceToSetupSessionModel() {
        setupSessionModel.addDevice(
            requireNotNull(associatedDevice)
        )
    }

    /**
     * Marks the receiver Provisioned only when its id matches the associated device. A null
     * receiver or a mismatch leaves its state as it was.
     */
    protected fun SecurityDevice?.updateOnboardedState() {
        this?.let { securityDevice ->
            if (hasOnboardedSecurityDevice(associatedDevice, securityDevice)) {
                securityDevice.onboardState = SecurityDeviceOnboardState.Provisioned
            }
        }
    }

    private fun hasOnboardedSecurityDevice(device: T?, securityDevice: SecurityDevice?): Boolean {
        // Compares ids ignoring case, so "ABC" and "abc" match, while a null device against a
        // non-null id gives false.
        return device?.deviceId.equals(securityDevice?.deviceId, ignoreCase = true)
    }
}

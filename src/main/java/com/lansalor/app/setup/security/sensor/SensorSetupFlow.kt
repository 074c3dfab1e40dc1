/*
 * Drives sensor setup through a security hub: it starts discovery on the hub, records the sensor
 * that syncs, renames it and asks the hub to begin pairing. startDiscovery and stopDiscovery drive
 * a lazily built DeviceAdder whose listener is this flow, so sync results come back through
 * onDevicesSynced and onDevicesSyncFailed. A successful sync stores the first reported sensor in
 * associatedSensor and advances the flow with onNext. onDeviceNameSelected renames
 * associatedSensor, so it relies on a sync having set that field first.
 */
package com.lansalor.app.setup.security.sensor

import android.content.res.Resources

import com.lansalor.app.R
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.devices.DevicesFetcher
import com.lansalor.devices.DeviceUtils
import com.lansalor.app.devices.generateOwnedDeviceUniqueId
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.app.setup.discovery.DeviceAdder
import com.lansalor.app.setup.discovery.NewDeviceDetector
import com.lansalor.app.setup.discovery.OnDeviceSyncedListener
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow
import com.lansalor.devices.setup.flow.OperationCallback
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.interactor.ChangeDeviceNameInteractor
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.security.guided.data.paired.PairedDevice
import com.lansalor.app.setup.security.hub.InitiateSensorPairingOnHubInteractor
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

/**
 * Facilitates sensor related setup workflows.
 */
internal abstract class SensorSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    val securityHub: GatewayArloSmartDevice,
    var selectedPairedSensor: PairedDevice?
) : DeviceDiscoverySetupFlow(
    resources,
    setupSessionModel,
    setupFlowHandler
), SensorDiscoveryFlowController, OnDeviceSyncedListener {

    /**
     * Serves initiate discovery on Hub and functions as [OnDeviceSyncedListener] to receive
     * client directed results.
     */
    private val sensorAdder: DeviceAdder by lazy {
        // Built on first use by start or stop; the same model ids feed both the adder and its
        // NewDeviceDetector, and passing this makes the flow the listener for sync results.
        DeviceAdder(
            deviceDescription.modelIds,
            this,
            NewDeviceDetector(deviceDescription.modelIds)
        )
    }

    /**
     * Null until a sync succeeds; initAssociatedSensor sets it and onDeviceNameSelected renames
     * it.
     */
    var associatedSensor: SensorInfo? = null

    /**************************************************************
     * OVERRIDDEN
     **************************************************************/

    override fun shouldDelayDiscovery() = false

    override fun startDiscovery(callback: OperationCallback?) {
        ArloLog.d(TAG, "Starting discovery")
        // Discovery is scoped to the hub's device id, so sensors are looked for through that hub.
        sensorAdder.start(securityHub.deviceId)
    }

    /**
     * The callback is ignored; sync results reach this flow through the DeviceAdder listener
     * methods.
     */
    override fun setSensorSyncCallback(callback: SensorSyncCallback?) {
        /* no op */
    }

    override fun onDeviceNameSelected(deviceName: String?, callback: OperationCallback?) {
        // The device list is fetched first, and renaming starts only if the fetch succeeds; a
        // failed fetch reports its error, or a generic message when that is null, to the UI and
        // the callback.
        DevicesFetcher.callGetDevices { success, _, errorMessage ->
            if (success) {
                if (deviceName != null) {
                    ArloLog.d(TAG, "Attempting changing device name for " + associatedSensor?.uniqueId)
                    // The nullable cast lets a still null associatedSensor through as null instead
                    // of throwing.
                    val changeDeviceNameInteractor = ChangeDeviceNameInteractor(associatedSensor as ArloSmartDevice?, deviceName) { result: Boolean, errorResult: String? ->
                        if (!result) {
                            ArloLog.w(TAG, "Unable to name device: $errorResult")
                        }
                        callback?.onLoading(false)
                        // Loading is cleared before completion; a failed rename reports the
                        // generic error_unexpected text, while errorResult only reaches the log.
                        callback?.onComplete(
                            result,
                            if (result) null else resources.getString(R.string.error_unexpected)
                        )
                    }
                    changeDeviceNameInteractor.invoke()
                }
            } else {
                (errorMessage ?: AppSingleton.getInstance().getString(R.string.error_operation_failed)).let {
                    VuezoneModel.reportUIError(null, it)
                    callback?.onLoading(false)
                    callback?.onComplete(false, it)
                }
            }
        }
    }

    override fun stopDiscovery(callback: OperationCallback?) {
        ArloLog.d(TAG, "Stopping discovery")
        sensorAdder.stop()
    }

    override fun sendInitiatePairingCommandToController(callback: OperationCallback?) {
        // Success is only logged; a failed pairing request is logged and reported through the
        // callback.
        InitiateSensorPairingOnHubInteractor(securityHub) { success: Boolean ->
            if (success) {
                ArloLog.d(TAG, "Pairing initiated on " + securityHub.deviceId)
            } else {
                ArloLog.w(TAG, "Unable to initiate pairing on " + securityHub.deviceId)
                callback?.onLoading(false)
                callback?.onComplete(false, resources.getString(R.string.error_unexpected))
            }
        }.execute()
    }

    override fun onDevicesSynced(deviceIds: List<String>) {
        // Only the first synced id is used; an empty list makes first() throw
        // NoSuchElementException.
        initAssociatedSensor(deviceIds.first())
        onNext()
    }

    override fun onDevicesSyncFailed() {
        // A failed sync is only logged, and the flow does not advance.
        ArloLog.w(TAG, "Sensor synced failed")
    }

    private fun initAssociatedSensor(deviceId: String) {
        // A cached SensorInfo is preferred; otherwise a new one is built with the hub as its
        // parent and a unique id derived from the device id.
        associatedSensor = DeviceUtils.getInstance()
            .getDeviceByDeviceId(
                deviceId,
                SensorInfo::class.java
            ) ?: SensorInfo().apply {
            this.deviceId = deviceId
            parentId = securityHub.deviceId
            uniqueId = deviceId.generateOwnedDeviceUniqueId()
        }
    }
}

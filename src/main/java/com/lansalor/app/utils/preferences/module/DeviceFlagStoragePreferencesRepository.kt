/*
 * Keeps per-device flags that record whether each storage, SIM and LTE message was dismissed, and
 * reads and writes them through the injected data store. On construction it registers a device
 * notification listener and a data model listener. For GoV2 devices these listeners clear a
 * dismissed flag when the condition behind that message no longer holds, so the message can appear
 * again if the condition returns. SD flags are stored under the parent base station's uniqueId of
 * a camera built into a base station, and SIM and LTE flags under the device's own uniqueId. The
 * LTE activated and pending activation flags are only passed through and are never cleared here.
 */
package com.lansalor.app.utils.preferences.module

import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.LteNotConnectedWithoutWifiOnboardedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.NoSimInsertedScenario
import com.lansalor.app.settings.device.view.noncriticalmessage.scenario.SimInsertedWithDeviceRestrictedScenario
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.api.DeviceAction
import com.lansalor.devices.communication.device.api.DeviceResource
import com.lansalor.app.devices.enums.StorageStatus
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.device.DeviceModelUtils

class DeviceFlagStoragePreferencesRepository(
    val deviceFlagPreferencesDataStore: DeviceFlagStorageDataStore,
    val deviceUtils: DeviceUtils
) : DeviceFlagStorageRepository {

    /**
     * Both listeners use this as their gate. The cast is unchecked, so the argument must be a
     * BaseArloDeviceModule or a ClassCastException is thrown.
     */
    fun isDeviceModelSupported(device: ArloSmartDevice): Boolean {
        return DeviceModelUtils.isGoV2(device as BaseArloDeviceModule)
    }


    /**
     * Registration happens in the constructor, so each instance adds its own pair of listeners and
     * starts reconciling flags as soon as it exists.
     */
    init {
        // A null notification, or one without a smartDevice, is ignored. The SD and SIM checks
        // below are independent ifs, so one notification can trigger both, for example a status
        // notification for an Lte resource.
        DeviceNotificationManager.addNotificationListener { ibsNotification ->
            ibsNotification?.smartDevice?.let {
                if (isDeviceModelSupported(it)) {
                    if (ibsNotification.resourceType is DeviceResource.Storage || ibsNotification.type == IBSNotification.NotificationType.status) {
                        // Only a camera built into a base station is handled here. Its parent must
                        // be a BaseStation or nothing happens, and the SD flags are written under
                        // that parent's uniqueId.
                        if (ibsNotification.smartDevice?.isCameraBuiltInBasestation == true) {
                            val basestation = (ibsNotification.smartDevice?.parent as?  BaseStation)
                            basestation?.let {
                                updateSdScenariosFlagForDevice(it)
                            }
                        }
                    }
                    if (ibsNotification.resourceType is DeviceResource.Lte ||
                        ibsNotification.resourceType is DeviceResource.Wifi ||
                        ibsNotification.type == IBSNotification.NotificationType.signalStrength ||
                        ibsNotification.type == IBSNotification.NotificationType.connectionState ||
                        ibsNotification.action == DeviceAction.Online
                    ) {
                        ibsNotification.smartDevice?.let { device ->
                            updateSimScenariosFlagForDevice(device)
                        }
                    }
                }
            }
        }

        // This covers devices that get no notification: after devices are added or refreshed,
        // every visible supported camera is reconciled. An event that is not a DataModelEventClass
        // gives a null dmec and is ignored.
        VuezoneModel.addDataModelListener { event ->
            val dmec = (event as? DataModelEventClass)
            if (dmec?.eventType == DataModelEventClass.ChangeType.DEVICES_ADDED || dmec?.eventType == DataModelEventClass.ChangeType.DEVICES_REFRESHED) {
                val cameras = deviceUtils.getVisibleCameras()
                for (camera in cameras) {
                    // Null entries in the visible camera list are skipped.
                    if (camera != null && isDeviceModelSupported(camera)) {
                        if (camera.isCameraBuiltInBasestation) {
                            val basestation = (camera.parent as? BaseStation)
                            basestation?.let {
                                updateSdScenariosFlagForDevice(basestation)
                            }
                        }
                        // Runs for every supported camera, whether or not it is built into a base
                        // station.
                        updateSimScenariosFlagForDevice(camera)
                    }
                }
            }
        }
    }

    /**
     * Each SD flag is cleared when the current status is not the one that raises its message, and
     * is left alone otherwise. Example: status IOError clears the cannot-be-used and
     * insufficient-space flags but keeps the corrupted flag, while status NotMounted keeps only
     * the cannot-be-used flag. A base station without a uniqueId gets no writes.
     */
    private fun updateSdScenariosFlagForDevice(basestation: BaseStation) {
        // A null status leaves every flag as it is.
        if (basestation.sdCardStatus == null) {
            return
        }
        // NotMountable and NotMounted both belong to the cannot-be-used message, so either one
        // keeps its flag.
        if (basestation.sdCardStatus != StorageStatus.NotMountable && basestation.sdCardStatus != StorageStatus.NotMounted) {
            basestation.uniqueId?.let {
                setSdCannotBeUsedMessageDismissed(
                    it, false
                )
            }
        }
        if (basestation.sdCardStatus != StorageStatus.IOError) {
            basestation.uniqueId?.let {
                setSdIsCorruptedMessageDismissed(
                    it, false
                )
            }
        }
        if (basestation.sdCardStatus != StorageStatus.InsufficientSpace) {
            basestation.uniqueId?.let {
                setInsufficientSpaceSdMessageDismissed(
                    it, false
                )
            }
        }
    }

    /**
     * The three scenarios are checked independently. A flag is only ever set to false here, so
     * marking a message dismissed is left to callers of the setters.
     */
    private fun updateSimScenariosFlagForDevice(arloDevice: ArloSmartDevice) {
        //Nothing to check for a device without connectivities
        if (arloDevice.connectivities.isEmpty()) {
            return
        }
        //Reset notification flag in case of scenario is not suitable
        if (!SimInsertedWithDeviceRestrictedScenario.isConnectivitySuitable(arloDevice)) {
            arloDevice.uniqueId?.let {
                setSimInsertedWithDeviceRestrictedModeDismissed(
                    it, false
                )
            }
        }

        if (!NoSimInsertedScenario.isConnectivitySuitable(arloDevice)) {
            arloDevice.uniqueId?.let {
                setNoSimInsertedMessageDismissed(
                    it, false
                )
            }
        }

        if (!LteNotConnectedWithoutWifiOnboardedScenario.isConnectivitySuitable(arloDevice)) {
            arloDevice.uniqueId?.let {
                setLteNotConnectedWithoutWifiMessageDismissed(
                    it, false
                )
            }
        }

    }

    /**
     * The accessors below forward unchanged to the data store, keyed by the caller's uniqueId.
     */
    override fun isSdCannotBeUsedMessageDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isSdCannotBeUsedMessageDismissed(uniqueId)
    }

    /**
     * shouldShow is stored as the dismissed value, which is the parameter the interface calls
     * dismissed. The listeners pass false to clear it.
     */
    override fun setSdCannotBeUsedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        deviceFlagPreferencesDataStore.setSdCannotBeUsedMessageDismissed(
            uniqueId, shouldShow
        )
    }

    override fun isSdIsCorruptedMessageDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isSdIsCorruptedMessageDismissed(uniqueId)
    }

    override fun setSdIsCorruptedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        deviceFlagPreferencesDataStore.setSdIsCorruptedMessageDismissed(
            uniqueId, shouldShow
        )
    }

    override fun isInsufficientSpaceSdMessageDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isInsufficientSpaceOnSdMessageDismissed(uniqueId)
    }

    override fun setInsufficientSpaceSdMessageDismissed(
        uniqueId: String,
        shouldShow: Boolean
    ) {
        deviceFlagPreferencesDataStore.setInsufficientSpaceOnSdMessageDismissed(
            uniqueId, shouldShow
        )
    }

    /**
     * Backed by the data store's SIM-inserted flag.
     */
    override fun isSimInsertedWithDeviceRestrictedModeDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isSimInsertedMessageDismissed(uniqueId)
    }

    override fun setSimInsertedWithDeviceRestrictedModeDismissed(
        uniqueId: String,
        dismissed: Boolean
    ) {
        deviceFlagPreferencesDataStore.setSimInsertedMessageDismissed(
            uniqueId, dismissed
        )
    }

    override fun isNoSimInsertedMessageDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isNoSimInsertedMessageDismissed(uniqueId)
    }

    override fun setNoSimInsertedMessageDismissed(uniqueId: String, dismissed: Boolean) {
        deviceFlagPreferencesDataStore.setNoSimInsertedMessageDismissed(
            uniqueId, dismissed
        )
    }

    override fun isLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isLteNotConnectedWithoutWifiOnboardedMessageDismissed(
            uniqueId
        )
    }

    override fun setLteNotConnectedWithoutWifiMessageDismissed(
        uniqueId: String,
        dismissed: Boolean
    ) {
        deviceFlagPreferencesDataStore.setLteNotConnectedWithoutWifiOnboardedMessageDismissed(
            uniqueId, dismissed
        )
    }

    /**
     * No listener in this class resets this flag or the pending activation flag.
     */
    override fun isLteActivatedMessageDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isLteActivatedMessageDismissed(uniqueId)
    }

    override fun setLteActivatedMessageDismissed(uniqueId: String, dismissed: Boolean) {
        deviceFlagPreferencesDataStore.setLteActivatedMessageDismissed(uniqueId, dismissed)
    }

    override fun isLtePendingActivationMessageDismissed(uniqueId: String): Boolean {
        return deviceFlagPreferencesDataStore.isLtePendingActivationMessageDismissed(uniqueId)
    }

    override fun setLtePendingActivationMessageDismissed(
        uniqueId: String,
        dismissed: Boolean
    ) {
        deviceFlagPreferencesDataStore.setLtePendingActivationMessageDismissed(
            uniqueId, dismissed
        )
    }
}

/*
 * Shows a security device's settings (hub, keypad, siren or sensor) and turns user actions into
 * navigation, device commands or error messages. refresh() copies the device's current fields into
 * the view. It runs when the view becomes visible, after a successful rename and after a hub's
 * update rules are refreshed, and it also starts an asynchronous sensor profile lookup. Coroutine
 * work runs in presenterScope, while removal and restart report back through callbacks that must
 * end the loading state started before the call. View and router calls use safe calls, so they are
 * skipped when no view is attached.
 */
package com.lansalor.app.settings.deviceinfo

import com.lansalor.app.devices.DeviceProvisioningManager
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.chime.RebootDeviceInteractor
import com.lansalor.app.settings.device.interactor.IsDeviceRemoveAvailableInteractor
import com.lansalor.app.settings.locations.connectedto.GetLocationByDeviceUniqueIdInteractor
import com.lansalor.app.setup.security.sensor.profile.GetSensorProfileTypeInteractorFactory
import com.lansalor.app.utils.service.partner.PartnerPlansUtils
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.sensors.SensorModule
import com.lansalor.devices.setup.interactor.IsDeviceUpdateAvailableInteractor
import com.lansalor.devices.utils.device.DeviceModelUtils.isSecurityHub
import com.lansalor.devices.utils.device.DeviceModelUtils.isSecurityKeypad
import com.lansalor.devices.utils.device.DeviceModelUtils.isSecuritySiren
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class SettingsSecurityDeviceInfoPresenter<T>(
    private val servicePlanRepository: ServicePlanRepository,
    private val userLocationsRepository: UserLocationsRepository,
    private val device: T,
    private val getSensorProfileTypeInteractorFactory: GetSensorProfileTypeInteractorFactory
) : SettingsSecurityDeviceInfoContract.Presenter() where T : ArloSmartDevice {

    override fun onViewVisible() {
        refresh()

        // Cached data is shown at once, then a hub's update rules are fetched, but only while it
        // is online. The view is refreshed a second time only if that fetch succeeds; otherwise
        // the exception's message is shown.
        if (isSecurityHub(device as BaseArloDeviceModule)) {
            if (device.isOnline)
                presenterScope.launch {
                    // The throwable is kept rather than handled in the catch, so refresh() stays
                    // outside the try and its own exceptions are never shown as a rule-refresh
                    // error.
                    var t: Throwable? = null
                    try {
                        RefreshUpdateRulesInteractor(device as SecurityHub as GatewayArloSmartDevice).invoke()
                    } catch (throwable: Throwable) {
                        t = throwable
                    }
                    if (t == null) {
                        refresh()
                    }
                    t?.let {
                        view?.displayError(it.message)
                    }
                }
        }
    }

    /**
     * Loading covers the whole rename. Because the catch takes every Throwable, stopLoading() is
     * reached after both success and failure. On success, refresh() shows the name as now held by
     * the device object.
     */
    override fun onDeviceNameEdited(deviceName: String) {
        presenterScope.launch {
            startLoading()

            var t: Throwable? = null
            try {
                UpdateDeviceNameInteractor(device, deviceName).invoke()
            } catch (throwable: Throwable) {
                t = throwable
            }
            if (t == null) {
                refresh()
            }
            t?.let {
                view?.displayError(it.message)
            }

            stopLoading()
        }
    }

    override fun onRegulatoryAction() {
        view?.run {
            // requireNotNull throws IllegalArgumentException when modelId is null, so the router
            // is never given a null id; the other navigation actions use the same guard on
            // uniqueId.
            router?.toRegulatoryPage(requireNotNull(device.modelId))
        }
    }

    override fun onFwAction() {
        // The firmware page opens only for hubs that allow a manual update, and the tap is ignored
        // for any other device. This matches refresh(), which passes false to setFwVersion for
        // non-hubs.
        if (isSecurityHub(device as BaseArloDeviceModule) && device.isManualUpdateAllowed()) {
            view?.let { view ->
                view.router?.let { router ->
                    router.toFwUpdatePage(requireNotNull(device.uniqueId))
                }
            }
        }
    }

    override fun onRemoveDeviceAction() {
        // Removal is asynchronous, and both listener callbacks end the loading state started here.
        // Sensors go on to the removal validation page and other devices to the device list;
        // uniqueId!! throws if the id is null.
        startLoading()

        DeviceProvisioningManager(servicePlanRepository).removeDevice(device, object : DeviceProvisioningManager.RemoveDeviceListener {
            override fun onSuccess() {
                stopLoading()
                if (device is SensorInfo) {
                    view?.router?.toRemovalValidationPage(device.uniqueId!!)
                } else {
                    view?.router?.toDevices()
                }
            }

            // Removal failure clears the loading state and shows the error.
            override fun onFailure(errorMessage: String) {
                stopLoading()
                view?.displayError(errorMessage)
            }
        })
    }

    override fun onRestartDeviceAction() {
        startLoading()

        // On success a gateway is marked offline locally, so code reading isOnline treats it as
        // down while it reboots, and then the user returns to the device list. On failure the
        // error is logged and the message, which may be null, is displayed.
        RebootDeviceInteractor(device, {
            stopLoading()
            if (device is GatewayArloSmartDevice) {
                (device as GatewayArloSmartDevice).isOnline = false
            }
            view?.router?.toDevices()
        }, { errorMessage: String? ->
            stopLoading()
            ArloLog.e(SettingsListViewFragment.TAG_LOG, device.deviceName + " (" + device.uniqueId + ") cannot been restarted")
            view?.displayError(errorMessage)
        }).invoke()
    }

    override fun onSetupAssistantAction() {
        view?.run {
            router?.toSensorSetup(requireNotNull(device.uniqueId))
        }
    }

    override fun onLocationAction() {
        // Navigation happens only for devices with a gateway, the same flag that setLocation
        // receives in refresh().
        if (device.hasGateway()) {
            view?.run {
                router?.toConnectedToLocation(requireNotNull(device.uniqueId))
            }
        }
    }

    override fun onKeypadBacklightingAction() {
        view?.run {
            router?.toKeypadBacklighting(requireNotNull(device.uniqueId))
        }
    }

    private fun refresh() {
        view?.run {
            device.deviceName?.let {
                setDeviceName(it)
            }
            device.modelId?.let {
                setModelId(it)
            }

            // Keypad backlighting is enabled only for keypads or hubs that are online.
            setKeypadBacklighting((isSecurityKeypad(device as BaseArloDeviceModule) || isSecurityHub(device as BaseArloDeviceModule)) && device.isOnline)
            device.hwVersion?.let {
                setHwVersion(it)
            }
            device.swVersion?.let {
                if (isSecurityHub(device as BaseArloDeviceModule)) {
                    // For a hub with a pending update, the update info replaces the version line.
                    // requireNotNull throws if the interactor reports an update while
                    // availableUpdateInfo is null.
                    if (IsDeviceUpdateAvailableInteractor(device).invoke()) {
                        setUpdateInfo(requireNotNull(device.availableUpdateInfo))
                    } else {
                        setFwVersion(it, device.isManualUpdateAllowed())
                    }
                } else {
                    // Manual firmware update is only offered for security hubs
                    setFwVersion(it, false)
                }
            }
            if (UserLocationsStateUtils.isLocationsEnabled()) {
                val location = GetLocationByDeviceUniqueIdInteractor(device.uniqueId ?: "", userLocationsRepository).invoke()
                // A location row is set only when the lookup finds a location for this device.
                location?.let {
                    setLocation(it, device.hasGateway())
                }
            }
            device.deviceId?.let {
                setDeviceId(it)
            }

            // The permission flag is set separately from the availability below, which gives the
            // reason when removal is unavailable: one partner-specific disabled state, or a
            // general one.
            setDeviceRemovable(device.permissions.canRemove())

            val removeDeviceAvailability = if (IsDeviceRemoveAvailableInteractor(device).invoke()) {
                SettingsSecurityDeviceInfoContract.RemoveDeviceAvailability.Available
            } else if (PartnerPlansUtils.isPartnerVerisure()) {
                SettingsSecurityDeviceInfoContract.RemoveDeviceAvailability.DisabledVerisurePartner
            } else {
                SettingsSecurityDeviceInfoContract.RemoveDeviceAvailability.DisabledGeneralPartner
            }
            setRemoveDeviceAvailability(removeDeviceAvailability)
            // Restart is allowed only when every check passes, and the first failing check decides
            // the result. For example, an online hub whose user is ADMIN but whose activityState
            // is upgradeInProgress passes four checks and still gets false.
            setDeviceRestartable(
                    when {
                        isSecurityDeviceWhitelistedToRestart().not() -> false
                        device.state == DEVICE_STATE.deactivated -> false
                        device.isOnline.not() -> false
                        isUserRoleWhiteListedToRestart(device).not() -> false
                        device.activityState === ActivityState.upgradeInProgress -> false
                        else -> true
                    }
            )
            // The regulatory label is shown only for SensorInfo devices, the same split used on
            // removal success.
            setRegulatoryLabelVisibility(device is SensorInfo)
        }
        refreshSensorProfile()
    }

    private fun refreshSensorProfile() {
        presenterScope.launch {
            // Devices that are not sensors never query a profile. For sensors, a failed query is
            // logged as a warning and the view still receives UNKNOWN, so setProfileType is called
            // either way.
            if (device !is SensorInfo) return@launch

            var profileType: SensorModule.ProfileType = SensorModule.ProfileType.UNKNOWN

            try {
                profileType = getSensorProfileTypeInteractorFactory.create(device).invoke()
            } catch (ex: Throwable) {
                ArloLog.w(TAG, "Failing get profileType with error $ex")
            }

            view?.setProfileType(profileType)
        }
    }

    private fun isSecurityDeviceWhitelistedToRestart() =
        isSecurityKeypad(device as BaseArloDeviceModule) || isSecurityHub(device as BaseArloDeviceModule) || isSecuritySiren(device as BaseArloDeviceModule)

    /**
     * Only OWNER and ADMIN pass; any other userRole value gives false.
     */
    private fun isUserRoleWhiteListedToRestart(smartDevice: ArloSmartDevice) = smartDevice.userRole in listOf(USER_ROLE.OWNER, USER_ROLE.ADMIN)
}

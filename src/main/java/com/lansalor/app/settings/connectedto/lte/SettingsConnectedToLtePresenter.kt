/*
 * Drives the settings screen for a camera's LTE connection. It builds a ConnectedToLteModel from
 * the camera's LTE and Wi-Fi state, the parent base station's LTE data and the camera's
 * permissions, and the bound view refreshes with that model. showItems rebuilds the model from
 * scratch and runs after radio changes, after roaming failures, after a declined roaming
 * confirmation, and on matching notifications. bind must run before any navigation handler,
 * because it creates the router those handlers use. Radio and roaming writes run in
 * presenterScope, bracketed by startLoading and stopLoading calls.
 */
package com.lansalor.app.settings.connectedto.lte

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.domain.GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor
import com.lansalor.app.permissions.DevicePermissions
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.setup.interactor.SetDeviceRadioInteractor
import com.lansalor.app.setup.interactor.SetDeviceRoamingInteractor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.DeviceNotification
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.device.api.RadioType
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException
import com.lansalor.devices.enums.LteNetworkMode
import com.lansalor.devices.utils.device.DeviceModelUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import kotlinx.coroutines.launch
import java.util.Locale

class SettingsConnectedToLtePresenter(
    val device: CameraInfo,
    val servicePlanRepository: ServicePlanRepository,
    val userLocationsRepository: UserLocationsRepository
) : SettingsPresenter<SettingsConnectedToLteContract.View>(), SettingsConnectedToLteContract.Presenter {

    /**
     * Set only in bind, so calling a navigation handler before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var router: SettingsCameraConnectedToLteRouter

    companion object {
        fun forDevice(
            uniqueId: String?,
            servicePlanRepository: ServicePlanRepository,
            userLocationsRepository: UserLocationsRepository
        ): SettingsConnectedToLtePresenter {
            // Resolves the camera by unique id so callers only need to pass the id and the
            // repositories.
            val device = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId)
            return SettingsConnectedToLtePresenter(device,
                servicePlanRepository, userLocationsRepository)
        }

    }

    override fun bind(view: SettingsConnectedToLteContract.View) {
        super.bind(view)
        // Rebinding replaces the router with one built on the new view's navigator.
        router = SettingsCameraConnectedToLteRouter(view.navigator, device as CameraInfo)
    }

    override fun showItems() {
        getModelForDevice()?.let {
            (view as SettingsConnectedToLteContract.View).refresh(it)
        }
    }

    private fun getModelForDevice(): ConnectedToLteModel? {
        // Shadows the property with a checked cast; on failure it returns null, and showItems then
        // leaves the view untouched.
        val device = (this.device as? CameraInfo) ?: return null

        val permissions = DevicePermissions.getPermissions(device.modelId)
        // Uses the base station's carrier firmware to pick the option, and an empty string when
        // that firmware is unknown.
        val lteConnectivityOption = permissions?.getLteConnectivityOption(
            device.parentBasestation?.lteData?.carrierFw ?: ""
        )
        // The LTE toggle appears only when Wi-Fi is both onboarded and radio-enabled; a missing
        // Wi-Fi state hides it.
        val wifiConnected = device.wifiState?.let {
            it.isOnboarded && it.isRadioModeEnabled
        } ?: false

        return ConnectedToLteModel(
            showLteToggle = wifiConnected,
            isConnected = (device.lteState?.isConnected) ?: false,
            radioEnabled = device.lteState?.isRadioModeEnabled,
            lteCarrier = "",
            canSeeApn = device.permissions.canChangeConnection(),
            canSeeRoaming = device.permissions.canChangeConnection() && if (DeviceModelUtils.isGoV2(this.device)) {
                // On GoV2 models the roaming row also needs the capability flag to be exactly
                // true, so null capabilities hide it.
                device.getDeviceCapabilities()?.connectivity?.isRoamingAllowed == true
            } else {
                // Other models show roaming whenever the connection can be changed.
                true
            },
            canSeeNetworkMode = device.permissions.canChangeConnection() && if (DeviceModelUtils.isGoV2(this.device)) {
                // On GoV2 models the network mode row needs the base station to report it as
                // configurable; a missing value hides it.
                device.parentBasestation?.lteData?.networkModeConfigurable ?: false
            } else {
                true
            },
            isRoamingAllowed = device.parentBasestation?.lteData?.isRoamingAllowed ?: false,
            lteState = device.lteState,
            networkMode = device.parentBasestation?.lteData?.networkMode ?: LteNetworkMode.AUTO,
            connectivity = lteConnectivityOption,
            networkPermission = lteConnectivityOption?.networkModePermission
                ?: DevicePermissions.PermissionType.ReadOnly,
            ipAddress = device.parentBasestation?.lteData?.wwanIpAddress ?: "",
            lteActiveNetwork = device.parentBasestation?.lteData?.activeNetwork?.uppercase(Locale.getDefault()) ?: "",
            lteRfBand = device.parentBasestation?.lteData?.rfBand ?: 0,
            lteImei = device.parentBasestation?.lteData?.imei ?: "",
            lteFwVersion = device.parentBasestation?.lteData?.fwVersion ?: "",
            lteIccid = device.parentBasestation?.lteData?.iccid ?: "",
            lteModemVersion = device.propertiesData.lteModemVersion ?: "",
            lteSystemVersion = device.propertiesData.lteSystemVersion ?: "",
            canSeeArloUsage = device.isArloMobilePlan && device.arloMobileStatistics?.let { stats ->
                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    // With locations enabled, usage is shown only if plan metadata exists for this
                    // device and plan. Otherwise the plan is looked up in VuezoneModel. Missing
                    // statistics give false.
                    GetDeviceMobilePlanMetadataByDeviceUniqueIdAndPlanIdInteractor(
                        userLocationsRepository,
                        servicePlanRepository,
                        device.uniqueId,
                        stats.planId
                    ).invoke() != null
                } else {
                    VuezoneModel.getMobilePlan(
                        stats.planId
                    ) != null
                }
            } ?: false
        )
    }

    override fun onRoamingClicked(setRoamingEnabled: Boolean) {
        // Enabling roaming needs user confirmation, while disabling it is applied at once.
        if (setRoamingEnabled) {
            view?.showRoamingEnableConfirmation { shouldProceed ->
                if (shouldProceed) {
                    makeRoamingCall(setRoamingEnabled)
                } else {
                    // Declining redraws the items so the toggle goes back to the state the device
                    // reports.
                    showItems()
                }
            }
        } else {
            makeRoamingCall(setRoamingEnabled)
        }
    }

    override fun onLteEnabledClicked(setLteEnabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            try {
                SetDeviceRadioInteractor(
                    RadioType.LTE,
                    setLteEnabled,
                    device
                ).invoke()
            } catch (e: DeviceMessengerException) {
                // Errors are ignored; the items are refreshed below either way
            }

            // The model is rebuilt from the device object, so the toggle shows whatever state it
            // now holds.
            showItems()
            view?.stopLoading()
        }
    }

    override fun onNotification(notification: DeviceNotification?) {
        // A null notification falls to the else branch, where the safe calls yield false and
        // nothing refreshes.
        when (notification?.type) {
            IBSNotification.NotificationType.connectionState, IBSNotification.NotificationType.signalStrength -> {
                showItems()
            }
            else -> {
                // A resource value such as one ending in "connectivity" also triggers a refresh.
                if (notification?.resource?.value?.endsWith("connectivity") == true) {
                    showItems()
                }
            }
        }

        // The base handler runs for every notification, after any refresh.
        super.onNotification(notification)
    }

    override fun onArloUsageClicked() {
        router.toArloUsageFragment()
    }

    override fun onApnSettingsClicked() {
        router.toApnSettingsFragment()
    }

    override fun onNetworkModeClicked() {
        router.toNetworkModeSettingsFragment()
    }

    private fun makeRoamingCall(isEnabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            try {
                SetDeviceRoamingInteractor(
                    isEnabled,
                    device as ArloSmartDevice
                ).invoke()
            } catch (e: Exception) {
                // Any roaming failure is shown to the user and the items are redrawn. On success,
                // nothing is redrawn here.
                view?.displayError(e.message)
                showItems()
            }
            view?.stopLoading()
        }
    }
}

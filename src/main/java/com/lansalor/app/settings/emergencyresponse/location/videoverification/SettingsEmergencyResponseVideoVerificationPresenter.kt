/*
 * Drives the emergency-response video verification settings screen for one location. When the view
 * becomes visible, it lists the location's camera-capable devices and then marks those already in
 * the cached emergency location's verification devices. The user's toggles update the same items
 * map, and save sends each enabled entry as a livestreaming verification device. bind must run
 * before any click arrives, so that the router and listener exist.
 */
package com.lansalor.app.settings.emergencyresponse.location.videoverification

import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor
import com.lansalor.emergencyaccess.domain.location.model.VerificationDevice
import com.lansalor.emergencyaccess.domain.location.model.VerificationType
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.devices.capabilities.DeviceCapabilities
import kotlinx.coroutines.launch

class SettingsEmergencyResponseVideoVerificationPresenter(private val repository: EmergencyLocationsRepository, private val locationId: String, private val deviceUtils: DeviceUtils) :
    SettingsPresenter<SettingsEmergencyResponseVideoVerificationView>() {
    /**
     * Keyed by device id, or by an empty string when the id is null; a later device with the same
     * key replaces the earlier one.
     */
    private var items: MutableMap<String, VideoVerificationEligibleDevice> = mutableMapOf()
    private var router: SettingsEmergencyResponseVideoVerificationRouter? = null

    private val viewActionListener = object : SettingsEmergencyResponseVideoVerificationView.OnActionListener {
        override fun onSaveClick() {
            presenterScope.launch {
                view?.startLoading()
                runCatching {
                    // Any exception from the save goes to onFailure, which keeps the screen open
                    // and shows the message; only success closes it.
                    saveVideoVerificationDevices()
                }.onSuccess {
                    view?.stopLoading()
                    view?.onBack()
                }.onFailure { e ->
                    ArloLog.e(TAG, "Save video verification error", e)
                    view?.stopLoading()
                    view?.displayError(e.message)
                }
            }
        }

        override fun onDeviceVerificationClick(deviceId: String, enabled: Boolean) {
            items[deviceId]?.let {
                // Changes the shared instance in place. Ids not in items, such as those of
                // non-camera devices, are ignored.
                it.videoVerificationEnabled = enabled
                items[deviceId] = it
            }
        }

        override fun onLearnMoreClick() {
            router?.showLearnMore()
        }
    }


    override fun bind(view: SettingsEmergencyResponseVideoVerificationView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(viewActionListener)
    }

    override fun onViewVisible() {
        presenterScope.launch {
            view?.startLoading()
            // Must run first, because the next step only updates ids that this call has put into
            // items.
            updateDevices()
            updateVideoVerificationDevices()
            view?.stopLoading()
        }
    }

    private fun updateDevices() {
        GetUserLocationByIdFromCacheInteractor(provideUserLocationsRepository()).invoke(locationId)?.also {
            val devices = DeprecatedGetLocationDevicesInteractor(it, deviceUtils, false).invoke()
                .filter { device -> device.getDeviceCapabilities()?.hasResourceType(DeviceCapabilities.ResourceType.Camera) ?: false }
            view?.setDevices(devices)
            items.clear()
            // Every camera starts disabled until the saved list is applied.
            items.putAll(devices.map { it.deviceId.orEmpty() to VideoVerificationEligibleDevice(it, false) })
        }
    }

    private suspend fun updateVideoVerificationDevices() {
        val location = GetEmergencyLocationFromCacheInteractor(repository).invoke(locationId)
        // Each saved id maps to true; a missing location or list gives an empty map.
        val currentItems = (location?.verificationDevices?.associate { it.deviceId to true }).orEmpty()
        currentItems.forEach { (deviceId, verificationEnabled) ->
            items[deviceId]?.let {
                // Turn video verification on for eligible devices found in the current verification devices list
                items[deviceId] = it.copy(videoVerificationEnabled = verificationEnabled)
            }
        }
        // Sends every saved id, including ones not in items. For example, cameras A and B with
        // saved ids B and C leave items as A=false and B=true, while the view receives B and C.
        view?.setCurrentVerificationDevices(currentItems)
    }

    private suspend fun saveVideoVerificationDevices() {
        // Only enabled items are sent; with none enabled, the list is empty.
        SaveVerificationDevicesInteractor(repository).invoke(
            locationId,
            items.filter { it.value.videoVerificationEnabled }
                .values.map { VerificationDevice(it.device.deviceId.orEmpty(), VerificationType.LIVESTREAMING, it.device.uniqueId.orEmpty(), it.device.modelId.orEmpty(), null) }
        )
    }

}

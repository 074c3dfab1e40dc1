/*
 * Loads a location from cache when the view binds, then shows it with the devices of its first
 * group. It saves a reordered device list that the view reports back. The view and the presenter
 * refer to each other through the action listener, which is set in bind and cleared in unbind.
 */
package com.lansalor.app.settings.deviceorder

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.ChangeDeviceOrderInteractor
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.locations.domain.model.UserLocationGroup
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class SettingsDeviceOrderPresenter(
    private val locationId: String,
    private val repository: UserLocationsRepository,
    private val deviceUtils: DeviceUtils,
    private val appSingleton: AppSingleton
) : SettingsPresenter<SettingsDeviceOrderView>(), SettingsDeviceOrderView.ActionListener {

    /**
     * Assigned only inside the bind coroutine; both lazy properties below read it, so reading them
     * earlier throws.
     */
    private lateinit var location: UserLocation
    /**
     * Uses the first group only; first() throws if the location has none. NONE mode skips locking,
     * so access must stay on one thread.
     */
    val locationGroup: UserLocationGroup by lazy(LazyThreadSafetyMode.NONE) {
        location.locationGroups.first()
    }
    private val devices: List<ArloSmartDevice> by lazy(LazyThreadSafetyMode.NONE) {
        GetLocationGroupOrderedDevicesInteractor(locationGroup, deviceUtils).invoke()
    }

    override fun bind(view: SettingsDeviceOrderView) {
        super.bind(view)
        view.setActionListener(this)

        // A cache miss throws inside this coroutine, so the view then receives neither the
        // location nor the devices.
        presenterScope.launch {
            location = GetUserLocationByIdFromCacheInteractor(repository).invoke(locationId)
                ?: throw IllegalStateException("Could not find location with id $locationId")
            getView()?.setLocation(location)
            getView()?.setDevices(devices)
        }
    }

    override fun unbind() {
        getView()?.setActionListener(null)
        super.unbind()
    }

    override fun onDevicesOrderChanged(elements: ArrayList<String>) {
        presenterScope.launch {
            getView()?.startLoading()

            // Example: ["a", "b", "c"] becomes {a=1, b=2, c=3}; a repeated id keeps its last
            // position, so ["a", "b", "a"] gives {a=3, b=2}.
            val deviceOrder = elements
                .mapIndexed { index, element ->
                    // order positions start at 1, so the index is incremented
                    element to index + 1
                }
                .toMap()

            runCatching {
                ChangeDeviceOrderInteractor(
                    repository,
                    locationId,
                    locationGroup.groupId,
                    deviceOrder
                ).invoke()

                // Set only after the interactor returns without throwing.
                appSingleton.isDevicesChanged = true
                getView()?.updateDeviceOrdersSuccess()
            }.onFailure { throwable ->
                ArloLog.e(this@SettingsDeviceOrderPresenter.TAG, "failed to change order", throwable)
                getView()?.displayOperationFailedError()
            }

            // Reached on both the success and failure paths, so loading stops either way.
            getView()?.stopLoading()
        }
    }
}

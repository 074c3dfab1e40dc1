package com.lansalor.app.settings.locations.connectedto

import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.UserLocationsRepository

/**
 * Shows the location a gateway device belongs to. Moving it is offered only for a device in an
 * owned location while the user owns another location to move it to.
 */
class SettingsConnectedToLocationPresenter(
    private val deviceUniqueId: String,
    private val userLocationsRepository: UserLocationsRepository,
    private val deviceUtils: DeviceUtils
) : SettingsPresenter<SettingsConnectedToLocationView>(), SettingsConnectedToLocationView.OnActionListener {

    private var router: SettingsConnectedToLocationRouter? = null

    override fun bind(view: SettingsConnectedToLocationView) {
        super.bind(view)
        router = view.createRouter()
        view.setActionListener(this)
        refresh()
    }

    override fun unbind() {
        router = null
        super.unbind()
    }

    override fun onChangeLocationAction() {
        val location = GetLocationByDeviceUniqueIdInteractor(deviceUniqueId, userLocationsRepository)() ?: return
        router?.toChangeNetworkScreen(location.locationId, deviceUniqueId) { isChanged ->
            if (isChanged) {
                val newLocation = refresh()
                val device = deviceUtils.getDeviceByUniqueId(deviceUniqueId, ArloSmartDevice::class.java)
                if (device != null && newLocation != null) {
                    // The gateway moves together with every device connected to it.
                    val connectedDevicesCount = deviceUtils.getDevicesByParentUniqueId(deviceUniqueId, ArloSmartDevice::class.java)?.size ?: 0
                    view?.showLocationChangedMessage(device.deviceName.orEmpty(), newLocation, connectedDevicesCount)
                }
            }
        }
    }

    /**
     * Returns the name of the location now holding the device, or null when no cached location
     * holds it.
     */
    private fun refresh(): String? {
        val location = GetLocationByDeviceUniqueIdInteractor(deviceUniqueId, userLocationsRepository)()
        view?.setLocationName(location?.locationName.orEmpty())
        val ownedLocationsCount = userLocationsRepository.getCachedUserLocations().ownedLocations.size
        view?.setChangeDeviceLocationAvailable(
            location != null && UserLocationUtils.isOwned(location) && ownedLocationsCount > 1
        )
        return location?.locationName
    }
}

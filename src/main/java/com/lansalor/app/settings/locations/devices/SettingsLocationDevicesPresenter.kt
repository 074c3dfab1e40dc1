/*
 * Shows the devices of one location on a settings screen and sends a tapped device to its own
 * settings screen. The location is looked up once, lazily, from a cache by its id. Bind then fills
 * the view and gets a router from it. Visibility changes add this presenter to and remove it from
 * the device notification listeners. A notification about a device in that location reruns the
 * device query in the presenter's scope. If the location is not found, nothing is shown and
 * notifications are ignored.
 */
package com.lansalor.app.settings.locations.devices

import com.lansalor.app.locations.UserLocationUtils
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.locations.devices.ArloSmartDeviceExtensions.inLocation
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.SirenInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.domain.interactor.DeprecatedGetLocationDevicesInteractor
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor
import com.lansalor.locations.domain.model.UserLocation
import com.lansalor.logger.ArloLog

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.launch

class SettingsLocationDevicesPresenter @AssistedInject constructor(
    @Assisted(LOCATION_ID)
    private val locationId: String,
    @Assisted(DEVICE_UTILS)
    private val deviceUtils: DeviceUtils,
    private val getUserLocationByIdFromCacheInteractor: GetUserLocationByIdFromCacheInteractor
) : SettingsPresenter<SettingsLocationDevicesVew>(),
    SettingsLocationDevicesVew.ActionListener,
    INotificationListener {

    private var router: SettingsLocationDevicesRouter? = null

    /**
     * Resolved on first access and then kept. A null result or a thrown error is logged and leaves
     * this null, which turns bind, refresh and notification handling into no-ops.
     */
    private val location: UserLocation? by lazy {
        runCatching {
            getUserLocationByIdFromCacheInteractor(locationId)
        }.onSuccess {
            if (it == null) {
                ArloLog.e(TAG, "Could not find location with id $locationId")
            }
        }.onFailure {
            ArloLog.e(TAG, "Could not find location with id $locationId")
        }.getOrNull()
    }

    override fun bind(view: SettingsLocationDevicesVew) {
        super.bind(view)
        // Created on each bind and cleared in unbind, so a tap after unbind reaches no router and
        // is dropped by the safe calls.
        router = view.createRouter()

        location?.let { location ->
            view.setupAdapter(this@SettingsLocationDevicesPresenter, UserLocationUtils.isOwned(location))
            view.setLocationName(location.locationName)
            updateDevicesData()
        }
    }

    /**
     * Rebuilds the whole list on each call by running the query for the cached location, passing
     * its ownership so the query can take it into account.
     */
    private fun updateDevicesData() {
        location?.let { cached ->
            val devices =
                DeprecatedGetLocationDevicesInteractor(cached, deviceUtils, UserLocationUtils.isOwned(cached)).invoke()
            view?.setDevices(devices)
        }
    }

    override fun onViewVisible() {
        super.onViewVisible()
        DeviceNotificationManager.addNotificationListener(this)
    }

    override fun onNotification(notification: IBSNotification?) {
        location?.let { cached ->
            val isCachedDevice = notification?.smartDevice?.inLocation(cached) ?: false
            if (isCachedDevice) {
                presenterScope.launch {
                    updateDevicesData()
                }
            }
        }
    }

    override fun onViewInvisible() {
        super.onViewInvisible()
        DeviceNotificationManager.removeNotificationListener(this)
    }

    override fun unbind() {
        this.router = null
        // Detaches this listener from the adapter but still passes the ownership flag, which is
        // false when the location is missing.
        view?.setupAdapter(null, location?.let { UserLocationUtils.isOwned(it) } == true)
        super.unbind()
    }

    override fun onDeviceSelected(device: ArloSmartDevice) {
        // With locations enabled, a doorbell-type device that has a doorbell module goes to the
        // doorbell screen whatever its class. Otherwise its class decides, and the first matching
        // branch wins.
        if (UserLocationsStateUtils.isLocationsEnabled()
            && device.deviceType == DEVICE_TYPE.doorbell
            && device.doorbellModule != null
        ) {
            router?.toDoorbellSettingsScreen(device)
            return
        }

        when (device) {
            is SirenInfo -> router?.toSirenSettingsScreen(device)
            is ChimeInfo -> router?.toChimeSettingsScreen(device)
            is DoorbellInfo -> router?.toDoorbellSettingsScreen(device)
            is BaseStation -> router?.toBaseStationSettingsScreen(device)
            else -> router?.toUnspecifiedDeviceSettingsScreen(device)
        }
    }

    /**
     * Dagger builds the presenter from these two runtime values, matched to the constructor by the
     * assisted names below, and injects the cache interactor itself.
     */
    @AssistedFactory
    interface SettingsLocationDevicesPresenterFactory {
        fun create(
            @Assisted(LOCATION_ID) locationId: String,
            @Assisted(DEVICE_UTILS) deviceUtils: DeviceUtils
        ): SettingsLocationDevicesPresenter
    }

    private companion object {
        @Deprecated("Deprecated")
        const val DEVICE_UTILS = "deviceUtils"
        @Deprecated("Deprecated")
        const val LOCATION_ID = "locationId"
    }
}

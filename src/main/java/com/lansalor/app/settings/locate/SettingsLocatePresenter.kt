/*
 * Drives the camera location settings screen by turning the camera's location properties into a
 * ViewLocation state, pushing it to the bound view and reacting to the view's actions. Every path
 * ends the same way: recompute viewLocation from camera.propertiesData, then call view.setData.
 * Toggling and locate-now run in presenterScope and wrap their interactor in
 * startLoading/stopLoading, logging failures instead of reporting them. When a location is present
 * without a name, a reverse-geocoding lookup is launched, and its result triggers a second
 * recompute that carries the name.
 */
package com.lansalor.app.settings.locate

import android.text.format.DateUtils

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.setup.interactor.SetLocationEnabledInteractor
import com.lansalor.app.setup.interactor.TriggerLocationRefreshInteractor
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.Location
import com.lansalor.devices.camera.LocationStatus
import com.lansalor.logger.ArloLog
import com.lansalor.servicesfactories.geo.geocoder.GeocoderFactory

import kotlinx.coroutines.launch

class SettingsLocatePresenter(
    private val camera: CameraInfo,
    private val router: SettingsLocateRouter
) : SettingsPresenter<SettingsLocateContracts.View>(), SettingsLocateContracts.Presenter {

    /**
     * Holds the latest state built by updateViewLocationForData; because it is lateinit, any read
     * before the first computation in bind throws.
     */
    private lateinit var viewLocation: ViewLocation

    override fun bind(view: SettingsLocateContracts.View) {
        super.bind(view)

        view.setActionListener(getActionListener())
        // Must run before setData so that viewLocation is initialised.
        updateViewLocationForData()

        view.setData(viewLocation, true)
    }

    private fun getActionListener() = object : SettingsLocateContracts.OnActionListener {
        override fun gpsLocationClick(mapLabel: String) {
            // Only the named and unnamed states open the map; the fetching, unknown and disabled
            // states ignore the tap.
            when (viewLocation) {
                is ViewLocation.NamedLocation,
                is ViewLocation.UnnamedLocation -> {
                    val location = viewLocation.location
                    if (location != null) {
                        router.toMaps(mapLabel ?: "", location.latitude, location.longitude)
                    }
                }
                else -> Unit
            }
        }
        override fun onLocationToggleClick(enabled: Boolean) {
            if (enabled) {
                // Enabling waits for the user's confirmation, while disabling below goes through
                // at once.
                view?.showLocationConfirmationDialog { accepted ->
                    if (accepted) {
                        setLocationEnabled(true)
                    } else {
                        // On a decline, nothing is sent to the camera, and the view is re-rendered
                        // from the camera's unchanged properties.
                        updateViewLocationForData()
                        view?.setData(viewLocation)
                    }
                }
            } else {
                setLocationEnabled(false)
            }
        }

        override fun onLocateNowAction() {
            when (viewLocation) {
                is ViewLocation.UnnamedLocation,
                is ViewLocation.NamedLocation -> presenterScope.launch {
                    view?.startLoading()
                    try {
                        TriggerLocationRefreshInteractor(camera).invoke()
                    } catch (exception: Exception) {
                        ArloLog.e(TAG, "Error refreshing location", exception)
                    }

                    view?.stopLoading()
                    updateViewLocationForData()
                    view?.setData(viewLocation)
                }
                else -> Unit
            }
        }

        override fun onNeedHelpClicked() {
            router.toGpsKbArticle()
        }
    }

    /**
     * Updates the view model based on the location device properties
     */
    private fun updateViewLocationForData(locationName: String? = null) {
        // The manual-GPS flag defaults to false when capabilities are null and is passed into
        // every state except LocationDisabled.
        val isFromBase = camera.getDeviceCapabilities()?.isManualGpsEnabled ?: false

        // A missing location and a location whose enabled flag is false both become
        // LocationDisabled.
        viewLocation = camera.propertiesData.location?.let { location ->
            if (location.enabled) {
                when (location.status) {
                    LocationStatus.CheckingForLocation -> {
                        // With no name given, this branch and the Available branch both start a
                        // lookup whose success calls back here with the name. That second pass
                        // builds the named variant and starts no further lookup, unless the status
                        // has changed in the meantime.
                        if (locationName != null) {
                            ViewLocation.LocationFetching(
                                location = location,
                                locationName = locationName,
                                isToday = isDateToday(location.timestamp),
                                isManualGpsEnabled = isFromBase
                            )
                        } else {
                            fetchLocationName(location)
                            ViewLocation.LocationFetching(
                                location = location,
                                locationName = "",
                                isToday = isDateToday(location.timestamp),
                                isManualGpsEnabled = isFromBase
                            )
                        }
                    }
                    LocationStatus.Available -> {
                        if (locationName != null) {
                            ViewLocation.NamedLocation(
                                location = location,
                                locationName = locationName,
                                isToday = isDateToday(location.timestamp),
                                isManualGpsEnabled = isFromBase
                            )
                        } else {
                            fetchLocationName(location = location)
                            ViewLocation.UnnamedLocation(
                                location = location,
                                enabled = location.enabled,
                                isToday = isDateToday(location.timestamp),
                                isManualGpsEnabled = isFromBase
                            )
                        }
                    }
                    // An Unknown status never starts a lookup, and any name passed in is dropped.
                    LocationStatus.Unknown -> {
                        ViewLocation.LocationUnknown(
                            enabled = location.enabled,
                            isManualGpsEnabled = isFromBase
                        )
                    }
                }
            } else {
                ViewLocation.LocationDisabled()
            }
        } ?: ViewLocation.LocationDisabled()
    }

    private fun setLocationEnabled(enabled: Boolean) {
        presenterScope.launch {
            view?.startLoading()
            try {
                // Follows the same sequence as locate-now: show loading, run the interactor, log
                // any exception, stop loading, then rebuild from the camera properties.
                SetLocationEnabledInteractor(enabled, camera).invoke()
            } catch (exception: Exception) {
                ArloLog.e(TAG, "Error setting location enabled", exception)
            }
            view?.stopLoading()
            updateViewLocationForData()
            view?.setData(viewLocation)
        }
    }

    /**
     * A geocoder is obtained for each call; on failure only a log entry is written, and the view
     * keeps the nameless state it already shows.
     */
    private fun fetchLocationName(location: Location) {
        presenterScope.launch {
            runCatching {
                GetLocationNameInteractor(
                    latitude = location.latitude,
                    longitude = location.longitude,
                    geocoder = GeocoderFactory().getByCurrentConfiguration()
                ).invoke()
            }.onSuccess { locationName ->
                updateViewLocationForData(locationName)
                view?.setData(viewLocation)
            }.onFailure { exception ->
                ArloLog.e(this@SettingsLocatePresenter.TAG, "Location name fetch failed", exception)
            }
        }
    }

    /**
     * DateUtils.isToday reads the value as epoch milliseconds in the device's time zone, so a
     * timestamp counted in seconds would land in January 1970 and give false.
     */
    private fun isDateToday(timeStamp: Long): Boolean {
        return DateUtils.isToday(timeStamp)
    }
}

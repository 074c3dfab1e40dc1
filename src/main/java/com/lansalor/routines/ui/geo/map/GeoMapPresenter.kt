/*
 * Keeps two pieces of state: the geofence location being edited (address and radius) and the
 * current map center. A map move or device location update replaces the center and starts a
 * reverse geocode, whose callback fills in the address. Picking a geocoding hint sets the address
 * and center directly. After each change, updateView pushes the center, address and radius to the
 * view, and onNext returns the edited location with the center's WGS84 coordinates. bind registers
 * the presenter as the view's action listener, and unbind clears it before detaching.
 */
package com.lansalor.routines.ui.geo.map

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.externalservices.geo.GeofenceRadius
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation
import com.lansalor.logger.ArloLog
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.domain.common.GetCurrentLocationNameInteractor
import com.lansalor.routines.domain.geofences.Location
import com.lansalor.ui.utils.LocaleUtils.getDefaultDisplayLocale
import com.lansalor.servicesfactories.geo.geocoder.GeocoderFactory
import com.lansalor.externalservices.geo.location.Location as LocationModel

class GeoMapPresenter(
    location: Location,
    private val locationsDataSource: LocationsDataSource
) : GeoMapContract.Presenter() {

    /**
     * Supplies the address and radius; its latitude and longitude keep their initial values until
     * onNext copies in the center.
     */
    private var currentLocation: Location = location
    /**
     * Starts at the passed location's coordinates, tagged as WGS84.
     */
    private var centerLocation: LocationModel = LocationModel(
        currentLocation.latitude,
        currentLocation.longitude,
        LocationModel.CoordinatesType.WGS84
    )

    override fun bind(view: GeoMapContract.GeoMapView) {
        super.bind(view)
        view.setActionListener(this)
    }

    override fun unbind() {
        // The listener is cleared before super.unbind, while getView can still return the view.
        getView()?.setActionListener(null)
        super.unbind()
    }

    override fun onViewVisible() {
        super.onViewVisible()
        updateView()
        // The user location name is fetched again each time the view becomes visible.
        getView()?.setUserLocationName(GetCurrentLocationNameInteractor(locationsDataSource).invoke())
    }

    override fun onNext() {
        view?.setResult(
            currentLocation.copy(
                latitude = centerLocation.locationWGS84.latitude,
                longitude = centerLocation.locationWGS84.longitude
            )
        )
    }

    override fun onGeoHintSelected(hintLocation: GeocodingLocation) {
        view?.setAddressLoading(false)
        hintLocation.address.apply {
            currentLocation = currentLocation.copy(address = this)
        }
        // A hint already carries its address, so the center is replaced without a reverse geocode;
        // this also makes any pending geocode callback stale.
        centerLocation = hintLocation.location
        updateView()
    }

    override fun onRadiusChanged(radius: GeofenceRadius) {
        currentLocation = currentLocation.copy(radius = radius)
        updateView()
    }

    override fun onGeolocationCenterChanged(centerLocation: LocationModel) {
        this.centerLocation = centerLocation
        fetchLocationsForLatLng(centerLocation)
    }

    override fun onCurrentLocationUpdate(location: LocationModel) {
        onGeolocationCenterChanged(location)
    }

    private fun fetchLocationsForLatLng(location: LocationModel) {
        view?.setAddressLoading(true)
        runCatching {
            GeocoderFactory().getByCurrentConfiguration().fetchLocationsForLocation(
                location,
                getDefaultDisplayLocale().language
            ) { locations ->
                if (location !== centerLocation) return@fetchLocationsForLocation
                currentLocation = currentLocation.copy(
                    address = if (locations.isNotEmpty()) locations[0].address else ""
                )
                view?.setAddressLoading(false)
                updateView()
            }
        }.onFailure { e ->
            ArloLog.e(
                tag = TAG,
                message = "Error while fetching location address",
                throwable = e
            )
            // If the factory or the fetch call throws, the address is cleared and loading is
            // switched off, so the view does not stay in its loading state.
            currentLocation = currentLocation.copy(address = "")
            view?.setAddressLoading(false)
            updateView()
        }
    }

    private fun updateView() {
        view?.setGeofence(
            centerLocation = centerLocation,
            address = currentLocation.address,
            radius = currentLocation.radius,
        )
    }

}

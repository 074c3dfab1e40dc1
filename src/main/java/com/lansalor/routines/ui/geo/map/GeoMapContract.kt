/*
 * Defines the map screen contract. The presenter implements ActionListener, so the view can
 * forward map events to it, and the presenter pushes geofence, address and result state back
 * through GeoMapView.
 */
package com.lansalor.routines.ui.geo.map

import com.lansalor.externalservices.geo.GeofenceRadius
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.base.clean.ui.BasePresenter
import com.lansalor.base.clean.ui.BaseView

interface GeoMapContract {

  interface GeoMapView : BaseView {
    /**
     * Takes the domain geofences Location, unlike the other methods, which use the external
     * services Location type.
     */
    fun setResult(location: com.lansalor.routines.domain.geofences.Location)

    fun setGeofence(centerLocation: Location, address: String, radius: GeofenceRadius)

    fun setAddressLoading(isAddressLoading: Boolean)

    fun setUserLocationName(locationName: String)

    fun setActionListener(actionListener: ActionListener?)
  }

  interface ActionListener {
    fun onGeolocationCenterChanged(centerLocation: Location)

    fun onGeoHintSelected(hintLocation: GeocodingLocation)

    fun onCurrentLocationUpdate(location: Location)

    fun onRadiusChanged(radius: GeofenceRadius)

    fun onNext()
  }

  abstract class Presenter : BasePresenter<GeoMapView>(), ActionListener
}

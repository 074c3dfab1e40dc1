/*
 * Shows a map screen where the user picks a geofence center, an address and a radius, and draws
 * whatever the presenter sends back. Every event from the map widget, the dialogs and the save
 * button goes to the presenter through its action listener. The presenter is built from the
 * navigation argument's location and a locations data source, and it hands in that listener
 * through setActionListener. A SimpleLocationListener feeds device location updates back into this
 * fragment, which passes them on and shows or hides the widget's location and radius buttons. The
 * widget's lifecycle calls follow the fragment's resume, pause, low-memory and destroy-view
 * callbacks.
 */
package com.lansalor.routines.ui.geo.map

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.commonresources.R
import com.lansalor.externalservices.geo.GeofenceRadius
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.externalservices.geo.map.LocationUpdateListener
import com.lansalor.externalservices.geo.map.OnGeolocationCenterChanged
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.RoutinesGeoMapFragmentBinding
import com.lansalor.app.geo.view.GeoAddressHintFragment
import com.lansalor.routines.ui.geo.GeoNewRadiusFragment
import com.lansalor.routines.ui.geo.location.SimpleLocationListener
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.utils.logging.AppseeUtils
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

/**
 * Geolocation map view that allows to pick a location and change the geofence radius
 */
class GeoMapFragment :
    BaseNavigationViewFragment<GeoMapContract.GeoMapView, GeoMapContract.Presenter>(), GeoMapContract.GeoMapView,
    GeoAddressHintFragment.OnGeoHintSelectedListener, OnRadiusChangedListener, OnGeolocationCenterChanged,
    GeoMapWidget.OnRadiusButtonClickListener, LocationUpdateListener, GeoMapWidget.OnCurrentLocationButtonClickListener {

    /**
     * Callers listen on the activity's supportFragmentManager with REQUEST_KEY and read the picked
     * location from the result bundle under RESULT_KEY, as setResult writes it.
     */
    companion object {
        const val REQUEST_KEY = "GeoMapRequestKey"
        const val RESULT_KEY = "GeoMapResultKey"
    }

    /**
     * Created on first use, then kept for the fragment's lifetime across view recreation, which is
     * why this fragment is added as its listener in onViewCreated and removed in onDestroyView.
     */
    private val simpleLocationListener: SimpleLocationListener by lazy {
        SimpleLocationListener()
    }
    private val args: GeoMapFragmentArgs by navArgs()
    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access goes through safe
     * calls and does nothing while no view exists.
     */
    private var binding: RoutinesGeoMapFragmentBinding? = null
    /**
     * Stays null until the presenter calls setActionListener, and user events that arrive before
     * then are dropped.
     */
    private var actionListener: GeoMapContract.ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The permission request is launched each time the view is created, and its result is
        // ignored.
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { /* Do nothing */ }
            .launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )

        val localBinding = RoutinesGeoMapFragmentBinding.inflate(inflater)
        localBinding.save.setOnClickListener {
            actionListener?.onNext()
        }
        AppseeUtils.markViewAsSensitive(localBinding.address)
        // Opens the hint dialog prefilled with the current address text, and a picked hint comes
        // back through onGeoHintSelected.
        localBinding.addressContainer.setOnClickListener {
            showGeoAddressHintFragment(localBinding.address.text.toString())
        }

        binding = localBinding

        return localBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Location updates arrive in onCurrentLocationUpdate, while start() in onResume and stop()
        // in onPause bracket the listener.
        simpleLocationListener.addLocationUpdateListener(this)
        supportActionBar?.setTitle(R.string.cwc_location)
        setupToolbar()
        initUI()
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The up arrow closes the screen through finish, and because the provider is tied to
        // viewLifecycleOwner at RESUMED it works only while the view is resumed.
        addMenuProvider(
            onMenuItemSelected = { menuItem ->
                when (menuItem.itemId) {
                    android.R.id.home -> {
                        finish()
                        true
                    }

                    else -> false
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    private fun initUI() {
        with(binding?.geoMapWidget) {
            this?.apply {
                setRadiusChangedListener(this@GeoMapFragment)
                setGeolocationCenterChangedListener(this@GeoMapFragment)
                setOnRadiusButtonClickListener(this@GeoMapFragment)
                setOnCurrentLocationButtonClickListener(this@GeoMapFragment)
                // Both buttons stay hidden until a device location is known, and
                // onCurrentLocationUpdate and onGeolocationCenterChanged show them later.
                setCurrentLocationButtonVisible(simpleLocationListener.lastKnownLocation != null)
                setRadiusButtonVisible(simpleLocationListener.lastKnownLocation != null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.geoMapWidget?.onResume()
        simpleLocationListener.start()
    }

    override fun setActionListener(actionListener: GeoMapContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(): GeoMapContract.Presenter {
        // Reading args runs GeoMapFragmentArgs.fromBundle, which throws if the location argument
        // is missing or null.
        return GeoMapPresenter(args.location, RoutinesModule.locationsDataSource.value)
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    /**
     * Called by the presenter, this fills the address text and moves the widget's center and
     * radius together.
     */
    override fun setGeofence(centerLocation: Location, address: String, radius: GeofenceRadius) {
        with(binding) {
            this?.apply {
                this.address.setText(address)
                geoMapWidget.setGeolocationParameters(centerLocation, radius)
            }
        }
    }

    override fun setUserLocationName(locationName: String) {
        with(binding) {
            this?.apply {
                this.userLocationName.setText(locationName)
            }
        }
    }

    /**
     * The result goes on the activity's supportFragmentManager, not parentFragmentManager, so a
     * listener has to be registered there with REQUEST_KEY. finish then closes the screen.
     */
    override fun setResult(location: com.lansalor.routines.domain.geofences.Location) {
        requireActivity().supportFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(RESULT_KEY to location)
        )
        finish()
    }

    private fun showGeoAddressHintFragment(address: String) {
        val hintFragment = GeoAddressHintFragment.newInstance(address)
        hintFragment.setOnGeoHintSelectedListener(this)
        hintFragment.show(parentFragmentManager, getTAG())
    }

    override fun onGeoHintSelected(location: GeocodingLocation) {
        actionListener?.onGeoHintSelected(location)
    }

    override fun setAddressLoading(loading: Boolean) {
        with(binding) {
            this?.apply { progressBarAddress.isVisible = loading }
        }
    }

    override fun onRadiusChanged(radiusEnum: GeofenceRadius) {
        actionListener?.onRadiusChanged(radiusEnum)
    }

    /**
     * Once any center is reported, the radius button is shown even when no device location is
     * known yet.
     */
    override fun onGeolocationCenterChanged(location: Location) {
        actionListener?.onGeolocationCenterChanged(location)
        binding?.geoMapWidget?.setRadiusButtonVisible(true)
    }

    override fun onPause() {
        super.onPause()
        binding?.geoMapWidget?.onPause()
        simpleLocationListener.stop()
    }

    override fun onDestroyView() {
        simpleLocationListener.removeLocationUpdateListener(this)
        // The widget is destroyed and the binding dropped before super, so later callbacks find a
        // null binding and do nothing.
        binding?.geoMapWidget?.onDestroy()
        binding = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.geoMapWidget?.onLowMemory()
    }

    override fun onRadiusButtonClick(currentRadius: Double) {
        with(binding?.geoMapWidget) {
            this?.apply {
                val dialog = GeoNewRadiusFragment.newInstance(currentRadius)
                // The radius the user enters goes to the map widget itself as listener, not to
                // this fragment.
                dialog.setOnRadiusEnteredListener(this)
                dialog.show(parentFragmentManager, dialog.getTAG())
            }
        }
    }

    /**
     * Updates user's current location for mapWidget
     *
     * @param location - new user's current location
     */
    override fun onCurrentLocationUpdate(location: Location) {
        actionListener?.onCurrentLocationUpdate(location)
        with(binding?.geoMapWidget) {
            this?.apply {
                // Button visibility comes from the listener's lastKnownLocation rather than from
                // the location argument, and the marker is moved afterwards.
                setCurrentLocationButtonVisible(simpleLocationListener.lastKnownLocation != null)
                setRadiusButtonVisible(simpleLocationListener.lastKnownLocation != null)
                setMyLocation(location)
            }
        }
    }

    /**
     * Triggered when user presses the current location tracking button: centers map on user's current location
     */
    override fun onCurrentLocationButtonClick() {
        with(binding?.geoMapWidget) {
            this?.apply {
                // lastKnownLocation is passed as it stands. The button is shown only when it was
                // non-null at the last visibility check.
                setCenter(simpleLocationListener.lastKnownLocation, true)
            }
        }
    }
}

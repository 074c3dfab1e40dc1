/*
 * Provides the map step of the geofence wizard, where the user picks a center and a radius and
 * sees the matching address. The base location comes from the arguments, and an existing editing
 * GeoLocation pre-fills the center, radius and address. The center can change by moving the map,
 * by picking a hint in GeoAddressHintFragment, or from the first device location fix. Changes from
 * the map start a reverse geocode that updates the address, and the toolbar action stays disabled
 * until it finishes. Next writes the values into the manager's editing GeoLocation, creating one
 * if needed, and opens either the naming step or the optional-address step. Lifecycle calls are
 * passed on to the map widget and the location listener.
 */
package com.lansalor.app.geo.view;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.educational.EducationalLayerFragment;
import com.lansalor.app.geo.location.SimpleLocationListener;
import com.lansalor.app.geo.map.GeoMapWidget;
import com.lansalor.app.geo.map.OnRadiusChangedListener;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.externalservices.geo.GeofenceRadius;
import com.lansalor.externalservices.geo.OnLocationsFetchedCallback;
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.map.LocationUpdateListener;
import com.lansalor.externalservices.geo.map.OnGeolocationCenterChanged;
import com.lansalor.logger.ArloLog;
import com.lansalor.servicesfactories.geo.geocoder.GeocoderFactory;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloToolbar;

import java.util.List;

public class GeoMapFragment extends CommonFlowBaseFragment implements View.OnClickListener, GeoAddressHintFragment.OnGeoHintSelectedListener, OnRadiusChangedListener, OnGeolocationCenterChanged, GeoMapWidget.OnRadiusButtonClickListener, LocationUpdateListener, GeoMapWidget.OnCurrentLocationButtonClickListener {
    public static final String TAG = GeoMapFragment.class.getName();

    /**
     * This holds either a BaseStation or an ArloLocation; handleNextClick branches on that and
     * casts the second case.
     */
    private BaseLocation mBaseLocation;
    private boolean isImperial = false;
    private GeoLocation mGeoLocation;
    private ProgressBar mProgressBarAddress;
    private GeoMapWidget mGeoMapWidget;
    private SimpleLocationListener mLocationListener;
    /**
     * The address and center stay null until they are restored or chosen. The toolbar action is
     * enabled only if both are set when the toolbar is initialized.
     */
    private String mAddress = null;
    private GeofenceRadius mRadius = GeofenceRadius.SMALL;
    private Location mCenter = null;
    private TextView mAddressText;
    private View mAddressContainer;
    private EducationalLayerFragment mEducationalLayerFragment = null;
    public GeoMapFragment() {
        super(R.layout.geo_map_fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArloLog.d(TAG, "onCreateView",true);
        View v = super.onCreateView(inflater, container, savedInstanceState);

        isImperial = AppSingleton.getInstance().isImperial();

        // When both argument keys are present, the base station id takes precedence.
        if(getArguments().getString("com.lansalor.app.BASESTATION") !=null){
              mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
        }else if(getArguments().getString("com.lansalor.app.ARLO_LOCATION")!=null){
            mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
        }


        // The screen goes back when neither argument resolves to a location, because Next needs
        // one to build the bundle.
        if(mBaseLocation == null){
            onBack();
        }

        mLocationListener = new SimpleLocationListener();

        mLocationListener.addLocationUpdateListener(this);

        mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation();

        mGeoMapWidget = v.findViewById(R.id.geo_map_widget);
        mGeoMapWidget.setRadiusChangedListener(this);
        mGeoMapWidget.setGeolocationCenterChangedListener(this);
        mGeoMapWidget.setOnRadiusButtonClickListener(this);
        mGeoMapWidget.setOnCurrentLocationButtonClickListener(this);


        // Both buttons rely on a known device location, so they stay hidden until a fix exists;
        // onCurrentLocationUpdate checks this again on each update.
        mGeoMapWidget.setCurrentLocationButtonVisible(mLocationListener.getLastKnownLocation()!=null);
        mGeoMapWidget.setRadiusButtonVisible(mLocationListener.getLastKnownLocation()!=null);


        mProgressBarAddress =  v.findViewById(R.id.progressBarAddress);
        mProgressBarAddress.getIndeterminateDrawable().setColorFilter(0xFF06A94E, PorterDuff.Mode.MULTIPLY);
        mAddressText =  v.findViewById(R.id.textAddress);
        AppseeUtils.markViewAsSensitive(mAddressText);
        mAddressContainer =  v.findViewById(R.id.addressContainer);

        mAddressContainer.setOnClickListener(this);

        // Editing an existing geofence restores its center, radius and address onto the map and
        // the label.
        if(mGeoLocation!=null){
            mCenter = mGeoLocation.getLocation();
            mRadius = mGeoLocation.getRadiusEnum();
            mAddress  = mGeoLocation.getAddress();
            mGeoMapWidget.setGeolocationParameters(mCenter, mRadius);
            mAddressText.setText(mAddress);
        }


        return v;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // Enablement reflects the state at init time; setAddressLoading later toggles it while a
        // reverse geocode runs.
        arloToolbar.setActionEnabled(mAddress!=null && mCenter!=null);
        arloToolbar.showActionButton(getString(R.string.adv_next), this::handleNextClick);
        arloToolbar.setBackClickListener(this::onToolbarBackClicked);
    }

    /**
     * Back throws away the editing location and ends the whole wizard through the host, which is
     * assumed to be MainScreenActivity.
     */
    protected void onToolbarBackClicked() {
        AppSingleton.getInstance().getGeoLocationManager().removeEditingGeoLocation();
        ((MainScreenActivity) getActivity()).onGeoModeWizardFinished();
    }


    /**
     * Requires non-null mCenter and mAddress. If no editing location exists yet, one is created
     * from the current values; otherwise the existing one is updated in place. A blank address,
     * such as the "" set when reverse geocoding finds nothing, leads to the optional-address step
     * instead of the naming step.
     */
    private void handleNextClick() {
        if(mGeoLocation == null){
            AppSingleton.getInstance().getGeoLocationManager().createEditingGeoLocation(
                    mBaseLocation,
                    mCenter.getLocationWGS84().getLatitude(),
                    mCenter.getLocationWGS84().getLongitude(),
                                mRadius,
                mAddress);
        }else{
            mGeoLocation.setRadiusEnum(mRadius);
            mGeoLocation.setLatitude(mCenter.getLocationWGS84().getLatitude());
            mGeoLocation.setLongitude(mCenter.getLocationWGS84().getLongitude());
            mGeoLocation.setAddress(mAddress);
        }

        Bundle b = new Bundle(3);
        b.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());

        // The next step gets the same kind of id this fragment read from its own arguments.
        if(mBaseLocation instanceof BaseStation) {
            b.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
        }else{
            b.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation)mBaseLocation).getLocationInfo().getLocationId());
        }
        b.putBoolean("com.lansalor.app.GEO_WIZARD", true);
        SupportFragmentKlassBundle klassBundle;
        if(mAddress.trim().isEmpty()) {
            klassBundle = new SupportFragmentKlassBundle(b, GeoOptionalAddressLocationFragment.class);
        }else{
            klassBundle = new SupportFragmentKlassBundle(b, GeoNameLocationFragment.class);
        }

        startNextFragment(klassBundle);
    }

    @Override
    public void onResume() {
        ArloLog.d(TAG, "onResume",true, getArloContext());
        super.onResume();
        if(mGeoMapWidget!=null) {
            mGeoMapWidget.onResume();
        }

        // Location updates start here and stop in onPause, so they run only while the fragment is
        // resumed.
        mLocationListener.start();


        if(isVisible()){
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ArloLog.d(TAG_LOG, "APD - onConfigurationChanged  called");
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addressContainer) {
            String selectedAddress = null;
            // The label shows placeholder text until an address exists. In that case the dialog
            // receives null and opens empty instead of prefilled with the placeholder.
            if(!mAddressText.getText().equals(getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_label_enter_your_address))){
                selectedAddress = mAddressText.getText().toString();
            }

            GeoAddressHintFragment fragment = GeoAddressHintFragment.newInstance(selectedAddress);
            fragment.setOnGeoHintSelectedListener(this);
            fragment.show(getFragmentManager(), "HINT");
        }
    }

    /**
     * The hint already has coordinates, so no reverse geocode is needed. Replacing mCenter also
     * makes any in-flight reverse geocode callback discard its result, and
     * setAddressLoading(false) turns Next back on.
     */
    @Override
    public void onGeoHintSelected(GeocodingLocation hintLocation) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        setAddressLoading(false);
        mAddress = hintLocation.getAddress();
        mAddressText.setText(mAddress);
        mCenter = hintLocation.getLocation();
        mGeoMapWidget.setGeolocationParameters(mCenter, mRadius);
    }

    /**
     * Next is disabled while loading so that it cannot save an address that no longer matches the
     * center.
     */
    private void setAddressLoading(boolean isLoading){
        setToolbarActionEnabled(!isLoading);
        mAddressText.setVisibility(isLoading ? View.GONE:View.VISIBLE);
        mProgressBarAddress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * The reference check on mCenter means only the newest request is applied. For example, after
     * drags to A and then B, the result for A arrives, finds mCenter == B, and is ignored. Only
     * the first result's address is used, and an empty list yields "".
     */
    private void fetchLocationsForLatLng(Location location){
            new GeocoderFactory().getByCurrentConfiguration().fetchLocationsForLocation(location, LocaleUtils.getDefaultDisplayLocale().getLanguage(), new OnLocationsFetchedCallback() {
                @Override
                public void onLocationsFetched(List<GeocodingLocation> addresses) {
                    if (location != mCenter) {
                        return;
                    }
                    if (!addresses.isEmpty()) {
                        mAddress = addresses.get(0).getAddress();
                    } else {
                        mAddress = "";
                    }
                    mAddressText.setText(mAddress);
                    setAddressLoading(false);
                }
            });
    }

    /**
     * The radius is only stored here; it is written to the GeoLocation when Next is pressed.
     */
    @Override
    public void onRadiusChanged(GeofenceRadius radiusEnum) {
        mRadius = radiusEnum;
    }

    /**
     * Shows the spinner and starts a reverse geocode for the new center; the radius button becomes
     * usable once a center exists.
     */
    @Override
    public void onGeolocationCenterChanged(Location location) {
        ArloLog.d(TAG,"onGeolocationCenterChanged: " +location.toString(),true);
        mCenter = location;
        setAddressLoading(true);
        fetchLocationsForLatLng(location);
        mGeoMapWidget.setRadiusButtonVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mGeoMapWidget!=null) {
            mGeoMapWidget.onPause();
        }
        mLocationListener.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mGeoMapWidget!=null) {
            mGeoMapWidget.onDestroy();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mGeoMapWidget!=null) {
        mGeoMapWidget.onLowMemory();
        }
    }

    /**
     * The entered radius goes straight to the map widget, not to this fragment.
     */
    @Override
    public void onRadiusButtonClick(double currentRadius) {
        GeoNewRadiusFragment f = GeoNewRadiusFragment.newInstance(currentRadius);
        f.setOnRadiusEnteredListener(mGeoMapWidget);
        f.show(getFragmentManager(), "RADIUS");
    }

    @Override
    public void onCurrentLocationUpdate(Location location) {
        mGeoMapWidget.setCurrentLocationButtonVisible(mLocationListener.getLastKnownLocation()!=null);
        mGeoMapWidget.setRadiusButtonVisible(mLocationListener.getLastKnownLocation()!=null);
        if(mCenter==null){// If this is the first time we got the location, set it as the center
            onGeolocationCenterChanged(location);
            mGeoMapWidget.setGeolocationParameters(location, mRadius);
        }
        // The my-location marker is updated on every fix, even after the user has chosen a
        // different center.
        mGeoMapWidget.setMyLocation(location);
    }

    @Override
    public void onCurrentLocationButtonClick() {
        // The button is shown only when a last known location exists, so this moves the map to it,
        // passing true to the widget.
        mGeoMapWidget.setCenter(mLocationListener.getLastKnownLocation(), true);
    }
}

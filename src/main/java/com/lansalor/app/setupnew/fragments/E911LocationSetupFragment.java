/*
 * Lets the user choose an emergency address for an E911 setup flow and enter a phone number. The
 * address can be typed, picked by tapping or dragging on a map, or taken from the device's current
 * location. Typed text goes through a debounced forward geocode, and the first valid result is
 * offered in a popup hint. Map picks go through a reverse geocode that fills the address directly.
 * Both paths turn the geocoder JSON into an EmergencyLocation with the parser and keep it only if
 * the validator accepts it. The isLoading and isCurrentLocationLoading flags together drive the
 * progress bar, location button and continue button. Location tracking starts on resume and stops
 * on pause.
 */
package com.lansalor.app.setupnew.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lansalor.app.R;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.e911.setup.GeocodingEmergencyLocationParser;
import com.lansalor.app.e911.setup.SetupEmergencyLocationValidator;
import com.lansalor.app.geo.geocoder.Geocoder;
import com.lansalor.app.geo.geocoder.GeocodingLocation;
import com.lansalor.app.geo.location.Location;
import com.lansalor.app.geo.location.LocationMode;
import com.lansalor.app.geo.location.SimpleLocationListener;
import com.lansalor.app.geo.location.setting.LocationSettingRequest;
import com.lansalor.app.geo.map.LocationUpdateListener;
import com.lansalor.app.geo.map.MapMarker;
import com.lansalor.app.geo.map.OnMapReadyListener;
import com.lansalor.app.geo.map.SimpleMarkerDragListener;
import com.lansalor.app.geo.map.UniversalMapWidget;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.setupnew.flow.E911SetupFlow;
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.Debouncer;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ui.utils.PixelUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class E911LocationSetupFragment extends SetupSimpleFragment implements LocationUpdateListener, OnMapReadyListener {
    /**
     * Request code for the location-setting prompt; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_LOCATION_SETTING = 1;
    /**
     * Trimmed addresses shorter than this clear the chosen location instead of being geocoded. For
     * example, "A" (length 1) clears it, while "Ab" (length 2) is geocoded.
     */
    private static final int ADDRESS_MINIMUM_LENGTH = 2;
    /**
     * Converted to 2000 ms in onAttach and used as the debouncer delay before a forward geocode.
     */
    private static final int GEOCODER_DEBOUNCE_SECONDS = 2;

    /**
     * Every geocoder request asks for English results.
     */
    private static final String LANGUAGE_EN = Locale.ENGLISH.getLanguage();

    private EditTextHintMaterial editTextAddress;
    private EditTextHintMaterial editTextPhone;
    private UniversalMapWidget mapWidget;
    private MapMarker marker;
    private View buttonLocation;

    /**
     * True while a geocoder request is in flight.
     */
    private boolean isLoading = false;
    private Debouncer debouncer;
    /**
     * The validated location that continue submits. It is null whenever no confirmed address is
     * chosen.
     */
    private EmergencyLocation emergencyLocation;

    /**
     * Tracks whether this fragment is registered with locationListener and the listener is
     * started.
     */
    private boolean isLocationTrackingEnabled = false;
    /**
     * True while waiting for a device location fix to place on the map.
     */
    private boolean isCurrentLocationLoading = false;
    /**
     * The most recent device location; null until the first update arrives.
     */
    private Location lastLocation;
    private SimpleLocationListener locationListener;
    private GeocodingEmergencyLocationParser locationParser;
    private SetupEmergencyLocationValidator locationValidator;
    private PopupWindow popupAddressHint;
    private View progressBar;

    private IPermissionChecker permissionChecker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IPermissionChecker) {
            // Stays null when the host does not implement IPermissionChecker. Location service
            // then always reports unavailable, and the permission request is skipped.
            permissionChecker = (IPermissionChecker) context;
        }

        // init dependencies
        locationListener = new SimpleLocationListener(context);
        // The helpers are created here, before the view exists, because the text watchers and
        // lifecycle callbacks rely on them.
        debouncer = new Debouncer(TimeUnit.SECONDS.toMillis(GEOCODER_DEBOUNCE_SECONDS));
        locationValidator = new SetupEmergencyLocationValidator();
        locationParser = new GeocodingEmergencyLocationParser();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        // map
        mapWidget = view.findViewById(R.id.setup_e911_map_widget);
        // A tap and a finished marker drag both go through onLocationPicked, which moves the map
        // and reverse-geocodes the point.
        mapWidget.addOnMapClickListener(this::onLocationPicked);
        mapWidget.addOnMarkerDragListener(new SimpleMarkerDragListener() {
            @Override
            public void onMarkerDragFinished(MapMarker marker, Location newLocation) {
                onLocationPicked(newLocation);
            }
        });
        mapWidget.setMyLocationEnabled(false); // will add our own "Location button" below
        // When the map becomes ready, onMapReady places the last known device location if there is
        // one.
        mapWidget.addOnMapReadyListener(this);

        marker = new MapMarker();
        // A single marker is reused; moveMarker repositions it and sets it on the map again.
        marker.setDraggable(true);
        marker.setBitmapIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_e911_home));

        // address
        editTextAddress = view.findViewById(R.id.setup_e911_address_edittext);
        editTextPhone = view.findViewById(R.id.setup_e911_phone_edittext);

        // Re-checks the continue button after each edit. It is also added to the address field
        // below.
        SimpleTextWatcher phoneWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshContinueButtonAvailability();
            }
        };
        editTextPhone.addTextChangedListener(phoneWatcher);

        editTextPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshContinueButtonAvailability();
            }
        });

        editTextAddress.addTextChangedListener(phoneWatcher);
        editTextAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Stop loading current location, if any
                setCurrentLocationLoading(false);

                // Hide sub-address hint
                popupAddressHint.dismiss();

                // Show hint (if text has some sub addresses available)
                String address = s.toString().trim();
                // Input that is too short is not geocoded; the previous location is dropped and
                // continue is disabled.
                if (address.length() >= ADDRESS_MINIMUM_LENGTH) {
                    onAddressEntered(address);
                } else {
                    emergencyLocation = null;
                    refreshContinueButtonAvailability();
                }
            }
        });

        // current location button
        buttonLocation = view.findViewById(R.id.setup_e911_location_button);
        buttonLocation.setOnClickListener(v -> onCurrentLocationClick());

        // progress
        progressBar = view.findViewById(R.id.setup_e911_progress_bar);

        // popup
        View popupLayout = inflater.inflate(R.layout.popup_setup_e911_address_hint, null);
        // Reused for every hint. displayHint casts its content view to ArloTextView, so the root
        // of the popup layout must be that view.
        popupAddressHint = new PopupWindow(popupLayout);
        popupAddressHint.setOutsideTouchable(true);

        // Starts disabled because no emergency location is chosen yet.
        refreshContinueButtonAvailability();
        return view;
    }

    private void setLocationTrackingEnabled(boolean enabled) {
        // Enabling flips the state only when location service is usable; otherwise enabled stays
        // false and a later call can try again. Disabling always flips it.
        if (isLocationTrackingEnabled != enabled && (!enabled || isLocationServiceAvailable())) {
            isLocationTrackingEnabled = enabled;

            if (enabled) {
                locationListener.addLocationUpdateListener(this);
                locationListener.start();
            } else {
                locationListener.removeLocationUpdateListener(this);
                locationListener.stop();
            }
        }
    }

    /**
     * Asks for fine location, then either starts tracking or, if the system location setting is
     * off, shows a setting prompt whose result returns to onActivityResult. Nothing happens
     * without a permission checker.
     */
    private void requestAndEnableLocationTracking() {
        if (permissionChecker != null) {
            permissionChecker.checkPermissionsAndRun(null, () -> {
                if (isLocationSettingEnabled()) {
                    setLocationTrackingEnabled(true);
                } else {
                    LocationSettingRequest.create().show(this, REQUEST_CODE_LOCATION_SETTING);
                }
            }, null, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    private void moveCamera(Location location) {
        if (location != null && mapWidget.isMapReady()) {
            // Zooms to level 17 with animation. The move is skipped until the map is ready, and
            // onMapReady covers that case.
            mapWidget.moveCamera(location, 17.0F, true);
        }
    }

    private void moveMarker(Location location) {
        marker.setLocation(location);
        mapWidget.setMarker(marker);
    }

    private void refreshContinueButtonAvailability() {
        boolean isBusy = isLoading || isCurrentLocationLoading;
        // Continue needs all of these: no loading in progress, a chosen location, a non-blank
        // phone number and valid phone input.
        boolean isAvailable = !isBusy && emergencyLocation != null && !editTextPhone.getText().trim().isEmpty() && editTextPhone.isInputValid();
        setNextButtonEnabled(isAvailable);
    }

    private void refreshLocationButtonAvailability() {
        // The location button and the progress bar are always in opposite states, both driven by
        // the same two flags.
        buttonLocation.setVisibility(isLoading || isCurrentLocationLoading ? View.GONE : View.VISIBLE);
    }

    private void refreshProgressBarVisibility() {
        progressBar.setVisibility(isLoading || isCurrentLocationLoading ? View.VISIBLE : View.GONE);
    }

    private void onAddressEntered(String address) {
        // Geocoding is skipped when the text equals the chosen location's full address. This
        // happens when setEmergencyLocation writes that address back into the field.
        if (emergencyLocation == null || !address.equals(emergencyLocation.getFullAddress())) {
            // start loading + launch delayed geocoder request
            emergencyLocation = null;
            // Loading starts right away, so continue is disabled during the debounce delay as
            // well.
            setLoading(true);
            // The geocode runs through the debouncer with the delay set in onAttach; onPause
            // cancels a pending one.
            debouncer.post(() -> geocodeAddress(address));
        }
    }

    private void onLocationPicked(Location location) {
        moveCamera(location);
        moveMarker(location);

        geocodeLocation(location);
    }

    private void geocodeAddress(String address) {
        setLoading(true);
        Geocoder.getInstance().fetchLocationsForAddress(address, LANGUAGE_EN, geocodingLocations -> {
            setLoading(false);
            // Only the first result is used. An empty result only ends loading and leaves no
            // location chosen.
            if (!geocodingLocations.isEmpty()) {
                onAddressGeocoded(geocodingLocations.get(0));
            }
        });
    }

    private void geocodeLocation(Location location) {
        setLoading(true);
        Geocoder.getInstance().fetchLocationsForLocation(location, LANGUAGE_EN, geocodingLocations -> {
            setLoading(false);
            if (!geocodingLocations.isEmpty()) {
                onLocationGeocoded(geocodingLocations.get(0));
            }
        });
    }

    private void onLocationGeocoded(GeocodingLocation geocodingLocation) {
        // A reverse-geocoded result that validates is selected directly. Otherwise the location is
        // cleared and the address field emptied, but the map still moves to the picked point.
        EmergencyLocation emergencyLocation = locationParser.parse(geocodingLocation.getJson());
        if (locationValidator.validate(emergencyLocation)) {
            setEmergencyLocation(emergencyLocation, geocodingLocation.getLocation());
        } else {
            setEmergencyLocation(null, geocodingLocation.getLocation()); // just zoom camera on provided location
        }
    }

    private void onAddressGeocoded(GeocodingLocation geocodingLocation) {
        EmergencyLocation emergencyLocation = locationParser.parse(geocodingLocation.getJson());
        // Forward geocoding never selects a location on its own: a valid result is only offered as
        // a hint, and an invalid one is dropped.
        if (locationValidator.validate(emergencyLocation)) {
            displayHint(emergencyLocation, geocodingLocation.getLocation());
        }
    }

    private void displayHint(EmergencyLocation emergencyLocation, Location location) {
        ArloTextView hintView = (ArloTextView) popupAddressHint.getContentView();
        hintView.setText(emergencyLocation.getFullAddress());
        // Tapping the hint selects it. The resulting setText fires the address watcher, which
        // dismisses the popup and skips geocoding because the text now matches.
        hintView.setOnClickListener(view -> setEmergencyLocation(emergencyLocation, location));

        popupAddressHint.setWidth(editTextAddress.getWidth());
        popupAddressHint.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown as a dropdown as wide as the address field and shifted up by 6 dp so it overlaps
        // the field's bottom edge.
        popupAddressHint.showAsDropDown(editTextAddress, 0, -PixelUtil.dpToPx(getContext(), 6));
    }

    private void setEmergencyLocation(EmergencyLocation emergencyLocation, Location location) {
        this.emergencyLocation = emergencyLocation;
        // Setting the text fires the address watcher. With a null location, the empty text clears
        // the location again and disables continue.
        editTextAddress.setText(emergencyLocation != null ? emergencyLocation.getFullAddress() : "");
        moveCamera(location);
        moveMarker(location);
    }

    private void setLoading(boolean loading) {
        // Every change re-derives the progress bar, location button and continue button from both
        // loading flags.
        isLoading = loading;

        refreshProgressBarVisibility();
        refreshLocationButtonAvailability();
        refreshContinueButtonAvailability();
    }

    private void setCurrentLocationLoading(boolean currentLocationLoading) {
        // Uses the same refresh sequence as setLoading, so the two flags can change independently
        // without leaving the views out of step.
        isCurrentLocationLoading = currentLocationLoading;

        refreshProgressBarVisibility();
        refreshLocationButtonAvailability();
        refreshContinueButtonAvailability();
    }

    private void onCurrentLocationClick() {
        // With tracking on and a fix known, the fix is placed now. With tracking on but no fix
        // yet, loading starts so onCurrentLocationUpdate places the next fix. With tracking off,
        // permission and settings are requested first.
        if (isLocationTrackingEnabled) {
            if (lastLocation != null) {
                onLocationPicked(lastLocation);
            } else {
                setCurrentLocationLoading(true);
            }
        } else {
            requestAndEnableLocationTracking();
        }
    }

    private boolean isLocationServiceAvailable() {
        // Requires a permission checker, granted fine location and a location mode other than
        // DISABLED.
        return permissionChecker != null
                && permissionChecker.isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && isLocationSettingEnabled();
    }

    private boolean isLocationSettingEnabled() {
        return AppSingleton.getInstance().getCurrentLocationMode() != LocationMode.DISABLED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the setting prompt with service now usable starts loading and tracking,
        // so the first fix is placed on the map.
        if (requestCode == REQUEST_CODE_LOCATION_SETTING && isLocationServiceAvailable()) {
            setCurrentLocationLoading(true);
            setLocationTrackingEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map widget's lifecycle calls are forwarded from the matching fragment callbacks here
        // and below.
        mapWidget.onResume();

        // if location is not yet available
        // but location service is available
        // then start in loading state
        if (lastLocation == null && emergencyLocation == null && isLocationServiceAvailable()) {
            setCurrentLocationLoading(true);
        }

        // Tracking is tried on every resume and stays off if permission or the setting is missing.
        setLocationTrackingEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapWidget.onPause();
        // The pending debounced geocode is cancelled, tracking is stopped and the geocoder loading
        // flag is cleared.
        debouncer.cancel();
        setLocationTrackingEnabled(false);
        setLoading(false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapWidget.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapWidget.onDestroy();
    }

    @Override
    public void onCurrentLocationUpdate(Location location) {
        // Every update is stored, but it is placed on the map only when a current-location request
        // is waiting.
        lastLocation = location;
        if (isCurrentLocationLoading) {
            setCurrentLocationLoading(false);
            onLocationPicked(lastLocation);
        }
    }

    @Override
    public void onMapReady() {
        // A fix that arrived before the map was ready is placed now.
        if (lastLocation != null) {
            onLocationPicked(lastLocation);
        }
    }

    @Override
    protected void onNextClick() {
        // Relies on continue being enabled only when emergencyLocation is non-null. The phone
        // number is attached just before submitting.
        emergencyLocation.setPhoneNumber(editTextPhone.getText());
        // Only an E911SetupFlow receives the location. Its callback shows a wait dialog while
        // loading and passes any error on as given.
        if (getSetupFlow() instanceof E911SetupFlow) {
            ((E911SetupFlow) getSetupFlow()).onEmergencyLocationReady(emergencyLocation, new OperationCallback() {
                @Override
                public void onComplete(boolean succeeded, String error) {
                    if (!succeeded) {
                        VuezoneModel.reportUIError(null, error);
                    }
                }

                @Override
                public void onLoading(boolean isLoading) {
                    if (isLoading) {
                        AppSingleton.getInstance().startWaitDialog(getActivity());
                    } else {
                        AppSingleton.getInstance().stopWaitDialog();
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setup_e911_location;
    }

    @Override
    protected final void setMainContentView(View mainContentView) {
        // do nothing
    }
}

/*
 * Lets the user pick an emergency address plus a phone number and passes them to an E911 setup
 * flow. Typed text is geocoded after a debounce into a suggestion popup, and only tapping that
 * suggestion commits it. Map clicks, marker drags and the current-location icon instead go through
 * reverse geocoding, which commits the result directly. Two loading flags and the chosen
 * emergencyLocation together control the progress bar, the location icon and the Continue button.
 * Location tracking is switched on in onResume and off in onPause, and onNextClick relies on
 * Continue having been enabled only when a location is set.
 */
package com.lansalor.app.setup.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.e911.setup.GeocodingEmergencyLocationParser;
import com.lansalor.app.e911.setup.SetupEmergencyLocationValidator;
import com.lansalor.app.geo.location.SimpleLocationListener;
import com.lansalor.app.geofencing.util.LocationPermissionDisclosureDisplayerKt;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.setup.flow.E911SetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.Debouncer;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.BitmapUtil;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.location.LocationMode;
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestData;
import com.lansalor.externalservices.geo.map.LocationUpdateListener;
import com.lansalor.externalservices.geo.map.MapMarker;
import com.lansalor.externalservices.geo.map.OnMapReadyListener;
import com.lansalor.externalservices.geo.map.SimpleMarkerDragListener;
import com.lansalor.servicesfactories.geo.geocoder.GeocoderFactory;
import com.lansalor.servicesfactories.geo.location.setting.LocationSettingRequestFactory;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * This class implements the UI and behaviour of the E911 location setup phase.
 *
 * The fragment creates a map widget which is able to display and pick (map click or marker drag)
 * a location. In addition, location supports geocoding types:
 * - address -> location
 * - location -> address
 *
 * There are 3 basic interaction types with the fragment:
 * - inputting a new address
 * - pressing "Use current location"
 * - picking location on map (either by map click or marker drag)
 */
public class E911LocationSetupFragment extends SetupSimpleFragment implements LocationUpdateListener, OnMapReadyListener {

    /**
     * A trimmed address shorter than this clears the selection instead of geocoding: "a" clears
     * it, while "ab" starts a lookup.
     */
    private static final int ADDRESS_MINIMUM_LENGTH = 2;
    /**
     * Converted to 2000 ms for the Debouncer in onAttach.
     */
    private static final int GEOCODER_DEBOUNCE_SECONDS = 2;
    /**
     * Both geocoding directions always ask for English results, whatever the device locale is.
     */
    private static final String LANGUAGE_EN = Locale.ENGLISH.getLanguage();
    /**
     * Sent with the location-settings dialog and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_LOCATION_SETTING = 1;
    /**
     * Passed to BitmapUtil as both the width and the height of the address field's end icon.
     */
    private static final int LOCATION_ARROW_ICON_SIZE = 24;

    /**
     * True while a geocoding request is pending, including the debounce wait set up in
     * onAddressEntered.
     */
    private boolean isLoading = false;
    /**
     * Mirrors whether this fragment is registered with locationListener; it is changed only
     * through setLocationTrackingEnabled.
     */
    private boolean isLocationTrackingEnabled = false;
    /**
     * True while waiting for a fix; the next update in onCurrentLocationUpdate is then picked on
     * the map.
     */
    private boolean isCurrentLocationLoading = false;
    
    private Debouncer debouncer;
    /**
     * Latest fix, stored even when nothing is waiting for it, so the current-location icon can
     * respond at once.
     */
    private Location lastLocation;
    private Drawable locationIcon;
    /**
     * The committed, validated location; null means nothing is chosen, which keeps Continue
     * disabled.
     */
    private EmergencyLocation emergencyLocation;
    private GeocodingEmergencyLocationParser locationParser;
    /**
     * The host activity when it implements IPermissionChecker; if it is null, every permission
     * path does nothing and tracking can't start.
     */
    private IPermissionChecker permissionChecker;
    private MapMarker marker;
    private PopupWindow popupAddressHint;
    private SetupEmergencyLocationValidator locationValidator;
    private SimpleLocationListener locationListener;
    private UniversalMapWidget mapWidget;
    private View progressBar;

    private EditTextHintMaterial editTextAddress;
    private EditTextHintMaterial editTextPhone;

    @Override
    public void onAttach(Context context) {
        // Helpers are created here, before any view exists, because the watchers and map callbacks
        // set up in onCreateContentView use them.
        super.onAttach(context);
        
        if (context instanceof IPermissionChecker) {
            permissionChecker = (IPermissionChecker) context;
        }

        locationListener = new SimpleLocationListener();
        debouncer = new Debouncer(TimeUnit.SECONDS.toMillis(GEOCODER_DEBOUNCE_SECONDS));
        locationValidator = new SetupEmergencyLocationValidator();
        locationParser = new GeocodingEmergencyLocationParser();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        mapWidget = view.findViewById(R.id.setup_e911_map_widget);
        // Map clicks and marker drags both go to onLocationPicked; for a drag, the final position
        // is used.
        mapWidget.addOnMapClickListener(this::onLocationPicked);
        mapWidget.addOnMarkerDragListener(new SimpleMarkerDragListener() {
            @Override
            public void onMarkerDragFinished(MapMarker marker, Location location) {
                onLocationPicked(location);
            }
        });
        // The map's own my-location layer is off; the current location comes from locationListener
        // and the end icon instead.
        mapWidget.setMyLocationEnabled(false);
        mapWidget.addOnMapReadyListener(this);

        // One marker is reused for the whole screen; moveMarker relocates it and sets it on the
        // map again.
        marker = new MapMarker();
        marker.setDraggable(true);
        marker.setBitmapIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_e911_home));

        editTextAddress = view.findViewById(R.id.setup_e911_address_edittext);

        locationIcon = BitmapUtil.getDrawableWithFixedSize(
                requireContext(),
                com.lansalor.commonresources.R.drawable.ic_location_arrow,
                LOCATION_ARROW_ICON_SIZE,
                LOCATION_ARROW_ICON_SIZE);

        editTextAddress.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        editTextAddress.setEndIconDrawable(locationIcon);
        editTextAddress.setEndIconTintList(ContextCompat.getColorStateList(getContext(), R.color.ic_location_arrow_states));
        // The end icon works as a "use current location" button; refreshLocationButtonAvailability
        // removes it while loading.
        editTextAddress.setEndIconOnClickListener(view1 -> onCurrentLocationClick());

        editTextPhone = view.findViewById(R.id.setup_e911_phone_edittext);

        // One watcher is shared by both fields and only re-evaluates Continue.
        SimpleTextWatcher refreshWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshContinueButtonAvailability();
            }
        };
        editTextPhone.addTextChangedListener(refreshWatcher);
        editTextAddress.addTextChangedListener(refreshWatcher);

        editTextAddress.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the address cancels a pending current-location wait, so a late fix
                // can't overwrite the text.
                setCurrentLocationLoading(false);
                // Closes the old suggestion; a new one is shown only when the next forward geocode
                // succeeds.
                popupAddressHint.dismiss();

                String searchedAddress = editable.toString().trim();
                if (searchedAddress.length() >= ADDRESS_MINIMUM_LENGTH) {
                    onAddressEntered(searchedAddress);
                } else {
                    // Short or empty input drops the committed location, so Continue becomes
                    // disabled.
                    emergencyLocation = null;
                    refreshContinueButtonAvailability();
                }
            }
        });

        progressBar = view.findViewById(R.id.setup_e911_progress_bar);

        // Inflated with no parent because it becomes the popup's content; displayHint casts this
        // root to ArloTextView.
        View popupContentView = inflater.inflate(R.layout.popup_setup_e911_address_hint, null);
        popupAddressHint = new PopupWindow(popupContentView);
        popupAddressHint.setOutsideTouchable(true);

        // Starts disabled because emergencyLocation is still null at this point.
        refreshContinueButtonAvailability();
        return view;
    }

    /**
     * Does nothing when the state is unchanged. Enabling only happens while permissions and the
     * location setting allow it; disabling always happens.
     */
    private void setLocationTrackingEnabled(boolean enabled) {
        if (isLocationTrackingEnabled != enabled) {
            if (!enabled || isLocationServiceAvailable()) {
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
    }

    private void requestAndEnableLocationTracking() {
        // Does nothing without a permission checker. If both location permissions are already
        // held, it goes straight on; otherwise the disclosure comes first, then the system
        // request, and onPermissionsGranted runs only on success.
        if (permissionChecker != null) {
            if (permissionChecker.isPermissionsGranted("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                onPermissionsGranted();
            } else {
                LocationPermissionDisclosureDisplayerKt.displayLocationPermissionDisclosureDialog(requireActivity(), false, () -> {
                    permissionChecker.checkPermissionsAndRun(null, () -> onPermissionsGranted(), null,
                            new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                    return Unit.INSTANCE;
                }, getString(com.lansalor.commonresources.R.string.e911_intro_title));
            }
        }
    }

    private void onPermissionsGranted() {
        // With location mode disabled it shows a settings dialog, and tracking resumes from
        // onActivityResult if the user turns location on.
        if (isLocationSettingEnabled()) {
            setLocationTrackingEnabled(true);
        } else {
            new LocationSettingRequestFactory(
                    new LocationSettingRequestData(
                            getString(com.lansalor.commonresources.R.string.geo_setup_location_disabled_pg_label_must_enable_location),
                            getString(com.lansalor.commonresources.R.string.geo_setup_location_address_dialog_label_open_settngs),
                            getString(R.string.setup_navbar_button_cancel)))
                    .getByCurrentConfiguration()
                    .show(this, REQUEST_CODE_LOCATION_SETTING);
        }
    }

    private void moveCamera(Location location) {
        // Skipped before the map is ready; onMapReady later picks lastLocation again so the camera
        // catches up.
        if (location != null && mapWidget.isMapReady()) {
            // Always uses the fixed zoom level of 17.
            mapWidget.moveCamera(location, 17.0f, true);
        }
    }

    private void moveMarker(Location location) {
        // Unlike the camera, the marker is set whether or not the map is ready.
        marker.setLocation(location);
        mapWidget.setMarker(marker);
    }

    private void refreshContinueButtonAvailability() {
        boolean isAnyUpdateRunning = isLoading || isCurrentLocationLoading;
        boolean isLocationValid = emergencyLocation != null;
        // For example, a valid location with the phone field set to "   " gives a blank string
        // after trimming, so Continue stays disabled.
        boolean letContinue = !isAnyUpdateRunning && isLocationValid && !editTextPhone.getText().trim().isEmpty() && editTextPhone.isInputValid();
        setNextButtonEnabled(letContinue);
    }

    private void refreshLocationButtonAvailability() {
        boolean isAnyUpdateRunning = isLoading || isCurrentLocationLoading;
        // Removing the drawable hides the current-location button while a request is running, so
        // it can't be pressed twice.
        editTextAddress.setEndIconDrawable(isAnyUpdateRunning ? null : locationIcon);
    }

    private void refreshProgressBarVisibility() {
        progressBar.setVisibility((isLoading || isCurrentLocationLoading) ? View.VISIBLE : View.GONE);
    }

    /**
     * User makes any input into the address field and processing should search for the most matching location.
     *
     * Skip geocoding if address is already set to this location.
     */
    private void onAddressEntered(String address) {
        // setEmergencyLocation writes the full address into the field, which triggers the watcher;
        // matching that address skips a needless new geocode and keeps the selection.
        if (emergencyLocation == null || !address.equals(emergencyLocation.getFullAddress())) {
            // The selection is cleared and the loading state set immediately, so Continue is
            // disabled during the debounce wait as well.
            emergencyLocation = null;
            setLoading(true);
            // The geocode is handed to the debouncer set up with its 2-second interval in
            // onAttach, rather than called directly.
            debouncer.post(() -> geocodeAddress(address));
        }
    }

    /**
     * User drags the marker or clicks anywhere on the map; the picked location is geocoded into an address.
     */
    private void onLocationPicked(Location location) {
        moveCamera(location);
        moveMarker(location);

        // Reverse geocoding; the address field is filled only when the result arrives.
        geocodeLocation(location);
    }

    private void geocodeAddress(String searchedAddress) {
        setLoading(true);
        // Only the first match is used. An empty list just ends loading and leaves
        // emergencyLocation null, as set in onAddressEntered.
        new GeocoderFactory().getByCurrentConfiguration().fetchLocationsForAddress(searchedAddress, LANGUAGE_EN, locations -> {
            setLoading(false);

            if (!locations.isEmpty()) {
                onAddressGeocoded(locations.get(0));
            }
        });
    }

    private void geocodeLocation(Location location) {
        setLoading(true);
        // An empty list ends loading but keeps the previous emergencyLocation, with the marker
        // already at the picked point.
        new GeocoderFactory().getByCurrentConfiguration().fetchLocationsForLocation(location, LANGUAGE_EN, locations -> {
            setLoading(false);

            if (!locations.isEmpty()) {
                onLocationGeocoded(locations.get(0));
            }
        });
    }

    private void onLocationGeocoded(GeocodingLocation geocodingLocation) {
        // This local variable shadows the field; the field changes only through
        // setEmergencyLocation.
        EmergencyLocation emergencyLocation = locationParser.parse(geocodingLocation.getJson());
        // An invalid result still moves the map, but the field is set to "". The watcher then sees
        // short input and clears the selection.
        if (locationValidator.validate(emergencyLocation)) {
            setEmergencyLocation(emergencyLocation, geocodingLocation.getLocation());
        } else {
            // location is invalid, but still move to the geocoded coordinates
            setEmergencyLocation(null, geocodingLocation.getLocation());
        }
    }

    private void onAddressGeocoded(GeocodingLocation geocodingLocation) {
        EmergencyLocation emergencyLocation = locationParser.parse(geocodingLocation.getJson());
        // Forward geocoding never commits a location; an invalid or unvalidated match shows no
        // suggestion at all.
        if (locationValidator.validate(emergencyLocation)) {
            displayHint(emergencyLocation, geocodingLocation.getLocation());
        }
    }

    private void displayHint(EmergencyLocation emergencyLocation, Location location) {
        ArloTextView textView = (ArloTextView) popupAddressHint.getContentView();
        textView.setText(emergencyLocation.getFullAddress());
        // Tapping commits the location. The setText call that follows fires the watcher, which
        // dismisses the popup and skips geocoding because the addresses match.
        textView.setOnClickListener(view -> setEmergencyLocation(emergencyLocation, location));

        popupAddressHint.setWidth(editTextAddress.getWidth());
        popupAddressHint.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Drops below the address field, matching its width and raised by 6 dp so it overlaps
        // slightly.
        popupAddressHint.showAsDropDown(editTextAddress, 0, -PixelUtil.dpToPx(getContext(), 6));
    }

    private void setEmergencyLocation(EmergencyLocation location, Location coordinates) {
        this.emergencyLocation = location;
        // This setText call also runs the address watchers, which clear the current-location wait
        // and refresh Continue.
        editTextAddress.setText(location != null ? location.getFullAddress() : "");
        moveCamera(coordinates);
        moveMarker(coordinates);
    }

    /**
     * isLoading and isCurrentLocationLoading are tracked separately; the UI counts as busy while
     * either one is true.
     */
    private void setLoading(boolean loading) {
        this.isLoading = loading;

        refreshProgressBarVisibility();
        refreshLocationButtonAvailability();
        refreshContinueButtonAvailability();
    }

    private void setCurrentLocationLoading(boolean loading) {
        this.isCurrentLocationLoading = loading;

        refreshProgressBarVisibility();
        refreshLocationButtonAvailability();
        refreshContinueButtonAvailability();
    }

    private void onCurrentLocationClick() {
        // If a fix is already known it is picked at once. With no fix yet, the fragment waits and
        // onCurrentLocationUpdate picks the next one. With tracking off, it goes through the
        // permission and settings path first.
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
        // Needs a permission checker, both location permissions, and a location mode other than
        // DISABLED.
        return permissionChecker != null
                && permissionChecker.isPermissionsGranted("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                && isLocationSettingEnabled();
    }

    /**
     * @return whether the device location mode is not {@link LocationMode#DISABLED}
     */
    private boolean isLocationSettingEnabled() {
        return AppSingleton.getInstance().getCurrentLocationMode() != LocationMode.DISABLED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rechecked after returning from settings; if the user did not enable location, nothing
        // happens.
        if (requestCode == REQUEST_CODE_LOCATION_SETTING && isLocationServiceAvailable()) {
            setCurrentLocationLoading(true);
            setLocationTrackingEnabled(true);
        }
    }

    /* LIFECYCLE */

    @Override
    public void onResume() {
        super.onResume();

        mapWidget.onResume();

        // Auto-locating happens only when there is neither a fix nor a chosen location, so an
        // existing choice is never replaced.
        if (lastLocation == null && emergencyLocation == null && isLocationServiceAvailable()) {
            setCurrentLocationLoading(true);
        }

        // Attempted on every resume; setLocationTrackingEnabled ignores it when permissions or the
        // location setting are missing.
        setLocationTrackingEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        mapWidget.onPause();
        // Drops a pending debounced geocode, and setLoading(false) below makes sure the screen
        // isn't left busy on return.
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

    /* LOCATION */

    @Override
    public void onCurrentLocationUpdate(Location location) {
        lastLocation = location;

        // A fix is consumed only while waiting for one; other updates only refresh lastLocation
        // without moving the map or marker.
        if (isCurrentLocationLoading) {
            setCurrentLocationLoading(false);
            onLocationPicked(lastLocation);
        }
    }

    // ON MAP READY

    @Override
    public void onMapReady() {
        // Handles fixes that arrived before the map was ready, since moveCamera skipped them then.
        if (lastLocation != null) {
            onLocationPicked(lastLocation);
        }
    }

    // NEXT

    @Override
    protected void onNextClick() {
        // emergencyLocation is non-null here because Continue is only enabled when it is set; the
        // phone number is stored untrimmed.
        emergencyLocation.setPhoneNumber(editTextPhone.getText());
        // For a flow of any other type, nothing happens after the phone number is set.
        if (getSetupFlow() instanceof E911SetupFlow) {
            ((E911SetupFlow) getSetupFlow()).onEmergencyLocationReady(emergencyLocation, new OperationCallback() {
                @Override
                public void onComplete(boolean isSuccess, String mErrorMessage) {
                    if (!isSuccess) {
                        // Only failures are handled here, by reporting the returned error message.
                        VuezoneModel.reportUIError(null, mErrorMessage);
                    }
                }

                @Override
                public void onLoading(boolean show) {
                    if (show) {
                        getProgressDialogManager().showProgress();
                    } else {
                        getProgressDialogManager().hideProgress();
                    }
                }
            });
        }
    }


    @Override
    protected final void setMainContentView(View view) {
        // cant override
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_setup_e911_location;
    }
}

/*
 * Shows and edits the summary of a geofence that is being set up or changed: a map with its center
 * and radius, an address line, and a list of the location name, device counts and home and away
 * modes. All data comes from the editing geo location held by the app singleton's geo location
 * manager. Map callbacks, address hints and reverse geocoding write back into that object and turn
 * on the toolbar action. That action adds a new location, sends only the changed JSON of an
 * existing one, or goes to the optional address screen when the address is empty. onCreate must
 * run before onCreateView, because the mode fallbacks read mBaseLocation, which onCreate resolves
 * from the arguments.
 */
package com.lansalor.app.geo.view;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.educational.EducationalLayerFragment;
import com.lansalor.app.geo.location.SimpleLocationListener;
import com.lansalor.app.geo.map.GeoMapWidget;
import com.lansalor.app.geo.map.OnRadiusChangedListener;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.commonresources.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.externalservices.geo.GeofenceRadius;
import com.lansalor.externalservices.geo.OnLocationsFetchedCallback;
import com.lansalor.externalservices.geo.geocoder.GeocodingLocation;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.map.LocationUpdateListener;
import com.lansalor.externalservices.geo.map.OnGeolocationCenterChanged;
import com.lansalor.logger.ArloLog;
import com.lansalor.servicesfactories.geo.geocoder.GeocoderFactory;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment registers itself as the listener for the map widget's center, radius and button
 * events, for list row clicks, for the address hint dialog and for location updates from its own
 * SimpleLocationListener.
 */
public class GeoModeSummaryFragment extends CommonFlowBaseFragment implements View.OnClickListener, GeoAddressHintFragment.OnGeoHintSelectedListener,
        OnRadiusChangedListener, OnGeolocationCenterChanged, AdapterView.OnItemClickListener,
        GeoMapWidget.OnRadiusButtonClickListener, GeoMapWidget.OnCurrentLocationButtonClickListener,
        LocationUpdateListener {

    public static final String TAG = GeoModeSummaryFragment.class.getName();

    private GeoMapWidget mGeoMapWidget;
    private SimpleLocationListener mLocationListener;

    private TextView mAddressText;
    private ProgressBar mProgressBarAddress;
    private View mAddressContainer;

    private AutoHeightListView mModesListView;

    /**
     * Resolved from the arguments in onCreate. It turns stored mode ids into display names, and
     * its id is put into the bundle handed to every following screen.
     */
    private BaseLocation mBaseLocation;
    /**
     * True when the screen is opened as part of the setup wizard. It decides between the Done and
     * Save actions and how the toolbar back button behaves.
     */
    private boolean isWizard = false;
    private EntryAdapter mEntryAdapter;
    /**
     * Cleared and refilled on each onCreateView, so a recreated view does not show duplicate rows.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    /**
     * The editing geo location, read again on each onCreateView. Every edit made on this screen is
     * written into this object.
     */
    private GeoLocation mGeoLocation;

    /*
     * Handling Metric/Imperial
     */
    private boolean isImperial = false;
    private GeofenceRadius mRadius;
    /**
     * The most recently requested map center. Reverse geocoding results for any other Location
     * object are dropped.
     */
    private Location mCenter;
    /**
     * True when the editing location has no id yet, which makes handleDoneAction add the location
     * instead of updating it.
     */
    private boolean isNew = false;
    private EducationalLayerFragment mEducationalLayerFragment = null;

    public GeoModeSummaryFragment() {
        super(com.lansalor.app.R.layout.geo_mode_summary_fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        Get Metric/Imperial state
         */
        isImperial = AppSingleton.getInstance().isImperial();

        Bundle args = getArguments();

        if (args != null) {
            // The base station key wins over the location key. If neither key is present,
            // mBaseLocation stays null.
            if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
                mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            } else if (getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null) {
                mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
            }
            // The wizard flag defaults to false when it is absent.
            isWizard = args.getBoolean("com.lansalor.app.GEO_WIZARD", false);
        } else {
            // Without arguments the fragment navigates back, since it cannot tell which base or
            // location it belongs to.
            onBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation();
        mRadius = mGeoLocation.getRadiusEnum();
        // A null id means the location has never been saved on the server.
        isNew = (mGeoLocation.getId() == null);
        // Created before the map widget is set up, so its last known location can decide whether
        // the current-location button is shown.
        mLocationListener = new SimpleLocationListener();
        mLocationListener.addLocationUpdateListener(this);

        // The base class inflates the layout id passed to the constructor.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mGeoMapWidget = (GeoMapWidget) view.findViewById(com.lansalor.app.R.id.geo_map_widget);
        mGeoMapWidget.setGeolocationParameters(mGeoLocation.getLocation(), mGeoLocation.getRadiusEnum());
        mGeoMapWidget.setRadiusChangedListener(this);
        mGeoMapWidget.setGeolocationCenterChangedListener(this);
        mGeoMapWidget.setOnRadiusButtonClickListener(this);
        mGeoMapWidget.setOnCurrentLocationButtonClickListener(this);
        // The button is hidden until a location fix exists; onCurrentLocationUpdate checks this
        // again on every update.
        mGeoMapWidget.setCurrentLocationButtonVisible(mLocationListener.getLastKnownLocation() != null);

        mProgressBarAddress = (ProgressBar) view.findViewById(com.lansalor.app.R.id.progressBarAddress);
        // Tints the indeterminate spinner with a fixed ARGB color using MULTIPLY blending.
        mProgressBarAddress.getIndeterminateDrawable().setColorFilter(0xFF06A94E, PorterDuff.Mode.MULTIPLY);

        mAddressText = (TextView) view.findViewById(com.lansalor.app.R.id.textAddress);
        // The address text is marked as sensitive for the UI logging utilities.
        AppseeUtils.markViewAsSensitive(mAddressText);
        mAddressText.setText(mGeoLocation.getAddress());
        mAddressContainer = view.findViewById(com.lansalor.app.R.id.addressContainer);
        mAddressContainer.setOnClickListener(this);

        mModesListView = (AutoHeightListView) view.findViewById(com.lansalor.app.R.id.modesListView);
        mItems.clear();

        // Rows are built in this order: a details section (location name, enabled devices), a
        // modes section (away, home), a notifications section (push devices) and a closing info
        // line. onItemClick matches rows by these exact title strings.
        SectionItem subtitleDetailsItem = new SectionItem(getString(R.string.geo_setup_summary_pg_subtitle_details).toUpperCase());
        mItems.add(subtitleDetailsItem);

        EntryItem deviceLocationItem = new EntryItem(getString(R.string.geo_setup_label_device_location), mGeoLocation.getName());
        mItems.add(deviceLocationItem);

        int enabledDevicesCount = mGeoLocation.getSmartDevices().size();
        // The count is shown in parentheses, so three smart devices display as "(3)".
        EntryItem enabledDevicesItem = new EntryItem(getString(R.string.geo_setup_enabled_devices_pg_title), "(" + enabledDevicesCount + ")");
        mItems.add(enabledDevicesItem);

        SectionItem subtitleSelectModes = new SectionItem(getString(R.string.geo_setup_summary_pg_subtitle_select_mode).toUpperCase());
        mItems.add(subtitleSelectModes);

        String strAwayMode = mGeoLocation.getAwayMode();
        String strHomeMode = mGeoLocation.getHomeMode();
        String awayMode;
        // "schedule" is a special mode value that is shown as the schedule label and not looked up
        // on the base.
        if (strAwayMode.equals("schedule")) {
            awayMode = getString(R.string.base_station_schedule_label_title);
        } else {
            // If the stored away mode id does not match any mode on the base, the armed mode is
            // used, or else the active mode. The chosen id is written back and the toolbar action
            // is enabled, because the location now differs from what was saved.
            BaseMode mAwayMode = mBaseLocation.getMode(strAwayMode);
            if (mAwayMode == null) {
                mAwayMode = mBaseLocation.getArmedMode();
                if (mAwayMode == null) {
                    mAwayMode = mBaseLocation.getActiveMode();
                }
                mGeoLocation.setAwayMode(mAwayMode.getModeId());
                setToolbarActionEnabled(true);
            }
            awayMode = mAwayMode.getModeName();
        }
        String homeMode;
        if (strHomeMode.equals("schedule")) {
            homeMode = getString(R.string.base_station_schedule_label_title);
        } else {
            // This mirrors the away mode fallback, but the disarmed mode comes before the active
            // mode.
            BaseMode mHomeMode = mBaseLocation.getMode(strHomeMode);
            if (mHomeMode == null) {
                mHomeMode = mBaseLocation.getDisarmedMode();
                if (mHomeMode == null) {
                    mHomeMode = mBaseLocation.getActiveMode();
                }
                mGeoLocation.setHomeMode(mHomeMode.getModeId());
                setToolbarActionEnabled(true);
            }
            homeMode = mHomeMode.getModeName();
        }
        EntryItem awayModeItem = new EntryItem(getString(R.string.geo_setup_away_mode_pg_title), awayMode);
        mItems.add(awayModeItem);

        EntryItem homeModeItem = new EntryItem(getString(R.string.geo_setup_home_mode_pg_title), homeMode);
        mItems.add(homeModeItem);

        SectionItem notificationsItem = new SectionItem(getString(R.string.geo_setup_summary_pg_subtitle_notifications).toUpperCase());
        mItems.add(notificationsItem);

        int pushDevicesCount = mGeoLocation.getPushDevices().size();
        EntryItem pushDevicesItem = new EntryItem(getString(R.string.mode_wiz_label_push_notification_title), "(" + pushDevicesCount + ")");
        mItems.add(pushDevicesItem);

        SectionItem alertsInfoItem = new SectionItem(getString(R.string.geo_setup_summary_pg_info_notifications_alerts_are_sent));
        mItems.add(alertsInfoItem);

        mEntryAdapter = new EntryAdapter(getContext(), mItems);

        mModesListView.setAdapter(mEntryAdapter);
        mModesListView.setOnItemClickListener(this);

        // In landscape the map takes 65% of the display height, truncated to an int; for example,
        // 1080 px gives 702 px.
        if (AppSingleton.getInstance().isLandscape()) {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGeoMapWidget.getLayoutParams();
            params.height = (int) (metrics.heightPixels * 0.65);
            mGeoMapWidget.setLayoutParams(params);
        }

        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        arloToolbar.setTitle(R.string.geo_setup_summary_pg_title);

        if (isWizard) {
            arloToolbar.showActionButton(getDoneString(), () -> handleDoneAction());
        } else {
            arloToolbar.showActionButton(getSaveString(), () -> handleSaveAction());
        }

        if (mGeoLocation.getChangedJSON() == null && !isWizard) {
            arloToolbar.setActionEnabled(false);
        }
        arloToolbar.setBackClickListener(() -> handleToolbarBackButtonClick());
    }

    /**
     * In the wizard, back goes one step back. Outside the wizard, the editing location is
     * discarded and the main activity is told that the geo flow has ended.
     */
    private void handleToolbarBackButtonClick() {
        if (isWizard) {
            onBack();
        } else {
            // Close the wizard flow
            AppSingleton.getInstance().getGeoLocationManager().removeEditingGeoLocation();
            ((MainScreenActivity) getActivity()).onGeoModeWizardFinished();
        }
    }

    /**
     * Checks the displayed address text, not the model address. A blank address routes to the
     * optional address screen with the wizard and finish flags set. A new location is added. An
     * existing location is updated only if its changed JSON is not null; otherwise the flow goes
     * straight to the ready screen without a request.
     */
    private void handleDoneAction() {
        if (!mAddressText.getText().toString().trim().isEmpty()) {
            if (isNew) {
                getProgressDialogManager().showProgress();
                HttpApi.getInstance().addGeoLocation(mGeoLocation, addLocationResponseProcessor);
            } else {
                //Update the geo location only if needed
                JSONObject changedJSON = mGeoLocation.getChangedJSON();
                if (changedJSON != null) {
                    getProgressDialogManager().showProgress();
                    HttpApi.getInstance().updateGeoLocation(mGeoLocation.getId(), changedJSON, updateLocationResponseProcessor);
                } else {
                    // The Bundle constructor argument is only a capacity hint; one id entry is
                    // stored.
                    Bundle bundle = new Bundle(1);
                    // Puts the base station's gateway device id under the base station key, or
                    // else the other location type's location id under the location key. These are
                    // the same keys onCreate reads, and this pattern repeats in every navigation
                    // below.
                    if (mBaseLocation instanceof BaseStation) {
                        bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                    } else {
                        bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                    }

                    startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeReadyFragment.class));
                }
            }
        } else {
            Bundle bundle = new Bundle(3);
            if (mBaseLocation instanceof BaseStation) {
                bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
            }
            bundle.putBoolean("com.lansalor.app.GEO_WIZARD", true);
            bundle.putBoolean("com.lansalor.app.GEO_FINISH", true);
            startNextFragment(new SupportFragmentKlassBundle(bundle, GeoOptionalAddressLocationFragment.class));
        }
    }

    /**
     * Used outside the wizard and checks the model address. A blank address goes to the optional
     * address screen with the wizard flag false and finish true. An unchanged location simply
     * navigates back. Otherwise only the changed fields are sent.
     */
    private void handleSaveAction() {
        if (!mGeoLocation.getAddress().trim().isEmpty()) {
            JSONObject changedJSON = mGeoLocation.getChangedJSON();
            if (changedJSON != null) {
                getProgressDialogManager().showProgress();
                HttpApi.getInstance().updateGeoLocation(mGeoLocation.getId(), changedJSON, updateLocationResponseProcessor);
            } else {
                onBack();
            }
        } else {
            Bundle bundle = new Bundle(3);

            if (mBaseLocation instanceof BaseStation) {
                bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
            } else {
                bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
            }
            bundle.putBoolean("com.lansalor.app.GEO_WIZARD", false);
            bundle.putBoolean("com.lansalor.app.GEO_FINISH", true);
            startNextFragment(new SupportFragmentKlassBundle(bundle, GeoOptionalAddressLocationFragment.class));
        }
    }

    /**
     * Hides the progress dialog on either outcome. On success the server JSON is saved into the
     * manager before moving to the ready screen. On failure strJSON holds the error message, and
     * the generic adding error is used when it is null.
     */
    IAsyncResponseProcessor addLocationResponseProcessor = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean success, int val, String strJSON) {
            getProgressDialogManager().hideProgress();
            if (success) {
                AppSingleton.getInstance().getGeoLocationManager().saveEditingGeoLocation(strJSON);
                Bundle bundle = new Bundle(1);
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                }
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeReadyFragment.class));
            } else {
                // NOTE: strJSON for failed responses carries the error message.
                final String errMsg = getString(R.string.geo_setup_location_address_pg_error_adding_location);
                VuezoneModel.reportUIError(null, strJSON == null ? errMsg : strJSON);
            }
        }
    };

    /**
     * On success the progress dialog stays visible until the automation configuration has been
     * fetched again. The result of that fetch is not checked. Navigation is posted with
     * runOnUiThread so that fragment changes run on the main thread.
     */
    IAsyncResponseProcessor updateLocationResponseProcessor = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean success, int val, String strJSON) {
            if (success) {
                AppSingleton.getInstance().getGeoLocationManager().saveEditingGeoLocation(strJSON);

                // In the wizard the flow continues to the ready screen. When editing, the main
                // activity is told that the flow has finished.
                ArloAutomationConfig.getInstance().fetchAutomationConfiguration((configSuccess, configVal, configJSON) -> {
                    getProgressDialogManager().hideProgress();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isWizard) {
                                Bundle bundle = new Bundle(1);
                                if (mBaseLocation instanceof BaseStation) {
                                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                                } else {
                                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                                }

                                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeReadyFragment.class));
                            } else {
                                ((MainScreenActivity) getActivity()).onGeoModeWizardFinished();
                            }
                        }
                    });
                });
            } else {
                getProgressDialogManager().hideProgress();
                // NOTE: strJSON for failed responses carries the error message.
                final String errMsg = getString(R.string.geo_setup_location_address_pg_error_updating_location);
                // Without internet the no-connection string is shown. Otherwise strJSON is shown,
                // or the generic updating error when strJSON is null.
                VuezoneModel.reportUIError(null, NetworkUtils.getInstance().isInternetAvailable() ? strJSON == null ? errMsg : strJSON : getString(R.string.error_no_internet_connection));
            }
        }
    };

    /**
     * The map widget's lifecycle follows the fragment's, and location updates run only between
     * onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGeoMapWidget != null)
            mGeoMapWidget.onResume();
        mLocationListener.start();
        isVisible();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ArloLog.d(TAG_LOG, "APD - onConfigurationChanged  called");

    }

    @Override
    public void onClick(View v) {
        // Opens the address hint dialog prefilled with the current address. When the text equals
        // the "enter your address" prompt, null is passed so that the prompt is not used as a
        // search term.
        if (v.getId() == com.lansalor.app.R.id.addressContainer) {
            final GeoAddressHintFragment dialog = GeoAddressHintFragment.newInstance(
                    mAddressText.getText().equals(getString(R.string.geo_setup_geofencing_pg_label_enter_your_address)) ? null : mAddressText.getText().toString());
            dialog.setOnGeoHintSelectedListener(this);
            dialog.show(getFragmentManager(), "HINT");
            return;
        }
    }

    @Override
    public void onGeoHintSelected(GeocodingLocation hintLocation) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        setAddressLoading(false);
        mAddressText.setText(hintLocation.getAddress());
        this.mGeoLocation.setAddress(hintLocation.getAddress());
        this.mGeoLocation.setLatitude(hintLocation.getLocation().getLocationWGS84().getLatitude());
        this.mGeoLocation.setLongitude(hintLocation.getLocation().getLocationWGS84().getLongitude());
        mCenter = hintLocation.getLocation();
        this.mGeoMapWidget.setGeolocationParameters(hintLocation.getLocation(), mGeoLocation.getRadiusEnum());
    }

    /**
     * While loading, the spinner replaces the address text and the toolbar action is disabled.
     * Passing false enables the action even when nothing else has changed.
     */
    private void setAddressLoading(final boolean loading) {
        setToolbarActionEnabled(!loading);
        mAddressText.setVisibility(loading ? View.GONE : View.VISIBLE);
        mProgressBarAddress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = mEntryAdapter.getItem(position);
        if (item instanceof EntryItem) {
            EntryItem entryItem = (EntryItem) item;
            if (entryItem.getTitle().equals(getString(R.string.geo_setup_home_mode_pg_title))) {
                Bundle bundle = new Bundle(3);
                bundle.putBoolean("com.lansalor.app.GEO_WIZARD", false);
                bundle.putBoolean("com.lansalor.app.GEO_HOME", true);
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                }
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoSelectModeFragment.class));
            } else if (entryItem.getTitle().equals(getString(R.string.geo_setup_away_mode_pg_title))) {
                Bundle bundle = new Bundle(3);
                bundle.putBoolean("com.lansalor.app.GEO_WIZARD", false);
                bundle.putBoolean("com.lansalor.app.GEO_HOME", false);
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                }
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoSelectModeFragment.class));
            } else if (entryItem.getTitle().equals(getString(R.string.geo_setup_enabled_devices_pg_title))) {
                Bundle bundle = new Bundle(1);
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                }
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoSmartDevicesFragment.class));
            } else if (entryItem.getTitle().equals(getString(R.string.geo_setup_label_device_location))) {
                Bundle bundle = new Bundle(1);
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                }
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoNameLocationFragment.class));
            } else if (entryItem.getTitle().equals(getString(R.string.mode_wiz_label_push_notification_title))) {
                Bundle bundle = new Bundle(1);
                if (mBaseLocation instanceof BaseStation) {
                    bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
                } else {
                    bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
                }
                startNextFragment(new SupportFragmentKlassBundle(bundle, GeoPushDevicesFragment.class));
            }
        }
    }

    /**
     * Reverse geocodes the location in the language of the default display locale. The callback
     * compares the Location object to mCenter by reference and drops stale answers. For example,
     * if the map is moved twice and the first answer arrives late, that answer is discarded. The
     * spinner then keeps running until the newer answer arrives.
     */
    private void fetchLocationsForLatLng(Location location) {
        String languageCode = LocaleUtils.getDefaultDisplayLocale().getLanguage();
        new GeocoderFactory().getByCurrentConfiguration().fetchLocationsForLocation(location, languageCode, new OnLocationsFetchedCallback() {
            @Override
            public void onLocationsFetched(List<GeocodingLocation> locations) {
                if (location != mCenter) {
                    return;
                }
                // The first result is used. No results clear the address, which makes Done or Save
                // route to the optional address screen.
                if (!locations.isEmpty()) {
                    mGeoLocation.setAddress(locations.get(0).getAddress());
                    mAddressText.setText(locations.get(0).getAddress());
                } else {
                    mGeoLocation.setAddress("");
                    mAddressText.setText("");
                }
                setAddressLoading(false);
            }
        });
    }

    @Override
    public void onGeolocationCenterChanged(Location center) {
        this.mGeoLocation.setLatitude(center.getLocationWGS84().getLatitude());
        this.mGeoLocation.setLongitude(center.getLocationWGS84().getLongitude());

        setAddressLoading(true);
        mCenter = center;
        fetchLocationsForLatLng(center);
    }

    @Override
    public void onRadiusChanged(GeofenceRadius geofenceRadius) {
        // A radius change only updates the model and enables the toolbar action; it does not
        // trigger geocoding.
        this.mGeoLocation.setRadiusEnum(geofenceRadius);
        setToolbarActionEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGeoMapWidget != null)
            mGeoMapWidget.onPause();
        mLocationListener.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGeoMapWidget != null)
            mGeoMapWidget.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mGeoMapWidget != null)
            mGeoMapWidget.onLowMemory();
    }

    @Override
    public void onRadiusButtonClick(double radius) {
        GeoNewRadiusFragment fragment = GeoNewRadiusFragment.newInstance(radius);
        fragment.setOnRadiusEnteredListener(mGeoMapWidget);
        fragment.show(getFragmentManager(), "RADIUS");
    }

    @Override
    public void onCurrentLocationButtonClick() {
        final Location lastKnownLocation = mLocationListener.getLastKnownLocation();
        if (lastKnownLocation == null) {
            return;
        }
        this.mGeoMapWidget.setCenter(lastKnownLocation, true);
        this.onGeolocationCenterChanged(lastKnownLocation);
    }

    @Override
    public void onCurrentLocationUpdate(Location location) {
        mGeoMapWidget.setCurrentLocationButtonVisible(mLocationListener.getLastKnownLocation() != null);
        mGeoMapWidget.setMyLocation(location);
    }

}

/*
 * Shows a location's modes as a list of radio rows and switches the active automation when the
 * user picks one. The rows are the armed and disarmed modes, any custom modes, and optional
 * schedule and geofencing rows. onCreateView resolves the location from the fragment arguments,
 * and refresh() rebuilds the shared mItems list behind the EntryAdapter. refresh also runs on
 * resume, on data-model change events and on device notifications while the fragment is not
 * paused. A row selection goes through setActiveAutomation, which may first turn geofencing off
 * over HTTP. It then calls either the HTTP automation API or the base station's firmware API, and
 * every path ends by hiding the progress dialog and refreshing. Edit clicks and the add-mode
 * button open follow-up screens through nextFragment, which replaces the mode tab frame and pushes
 * the change onto the back stack.
 */
package com.lansalor.app.modes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.ArloSchedule;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.geo.GeoLocationManager;
import com.lansalor.app.geo.view.GeoLocationDisabledFragment;
import com.lansalor.app.geo.view.GeoMapFragment;
import com.lansalor.app.geo.view.GeoModeSummaryFragment;
import com.lansalor.app.geofencing.util.GeofencingPermissionWizard;
import com.lansalor.app.geofencing.util.GeofencingPermissionsManagerKt;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.SettingsModesSettingFragment;
import com.lansalor.app.settings.SettingsScheduleFragment;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.DeviceIdentifierUtils;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.DeviceMessengerExceptionUtils;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.externalservices.geo.BaseGeoLocation;
import com.lansalor.externalservices.geo.location.LocationMode;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemRadio;
import com.lansalor.ui.entryadapter.IRadioClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.OnSettingEditClickListener;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;
import com.lansalor.web.viewer.WebActivity;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The fragment is its own list-click, radio and edit listener, so row taps, radio taps and edit
 * taps all end in setActiveAutomation or onSettingEditClicked. It also registers itself for
 * data-model events and SSE notifications between onResume and onPause or onStop.
 */
public class ModeViewFragment extends ArloFragment implements INotificationListener, DataModelEventClassListener,
        AdapterView.OnItemClickListener, OnSettingEditClickListener, IRadioClickedListener {

    public static final String TAG = ModeViewFragment.class.getName();

    private static final String TAG_LOG = ModeViewFragment.class.getName();
    /**
     * The flag is static, so every instance of this fragment shares it. onPause sets it, and
     * onCreate and onResume clear it. Background callbacks check it to skip refresh() while the
     * screen is paused.
     */
    private static boolean bWasPaused = false;
    private EntryAdapter adapter = null;
    /**
     * The code casts this to both BaseStation and ArloLocation. It is resolved from the arguments
     * in onCreateView and again on AUTOMATION_REFRESHED events. refresh and setupToolbar accept
     * null, but the click handlers read it directly.
     */
    private BaseLocation location;
    private ProgressBar mProgressBar;
    private View mModesContainer, mCustomSettingsNotification;
    private ListView mListView;
    private ArloButton mButtonAddMode;
    private LinearLayout mBridgeTipLayout;

    /**
     * Both special rows are rebuilt on every refresh. The click handlers compare a tapped row
     * against these fields with equals to tell them apart from mode rows.
     */
    private EntryItemRadio scheduleItem;

    /**
     * This is the exact list given to the EntryAdapter. refresh clears and refills it in place so
     * the adapter keeps the same reference.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    private EntryItemRadio geofencingItem;

    /**
     * When both an armed and a disarmed mode exist, they take indices 0 and 1. The schedule row
     * then goes at 2 and the geofencing row at 3.
     */
    private int RESERVED_SCHEDULE_POSITION = 2;
    private int RESERVED_GEOFENCING_POSITION = 3;

    public View vMain = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared pause flag is cleared before super so a new instance does not inherit a
        // paused state from an earlier one.
        bWasPaused = false;
        super.onCreate(savedInstanceState);
    }

    private ArloToolbar toolbar;

    /**
     * The title and back navigation are set only once the location is resolved. The back arrow
     * goes through onBackPressed, so it pops the fragment back stack rather than closing the
     * activity.
     */
    public void setupToolbar(View view) {
        toolbar = view.findViewById(R.id.arlo_toolbar);
        if (toolbar != null) {
            if (location != null) {
                toolbar.setTitle(location.getName());
                toolbar.setNavigationOnClickListener(v -> onBackPressed());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the data model fails the integrity check, the fragment returns no view. Nothing after
        // this point runs, and no listeners are attached.
        ArloDataModelIntegrityChecker checker = new ArloDataModelIntegrityChecker();
        if (!checker.isDataModelSolid()) {
            ArloLog.e(TAG, "onCreateView. check DataModelIntegrityChecker. DataModel is not solid", null, true);
            return null;
        }

        ArloLog.d(TAG_LOG, "onCreateView");

        // The location must be resolved before inflation, because setupToolbar, the bridge check
        // and the add-mode handler below all read it.
        initAutomationLocation();
        super.onCreateView(inflater, container, savedInstanceState);

        vMain = inflater.inflate(R.layout.tab_mode_with_menu, container, false);
        mListView = vMain.findViewById(R.id.modes_listview);
        mListView.setOnItemClickListener(this);
        mButtonAddMode = vMain.findViewById(R.id.mode_view_fragment_add_mode_button);
        mProgressBar = vMain.findViewById(R.id.mode_view_tab_progress_bar);
        mCustomSettingsNotification = vMain.findViewById(R.id.modes_custom_settings_notification);
        mModesContainer = vMain.findViewById(R.id.modes_container);

        // Add-mode starts a new logging transaction. For an ArloLocation it passes the location id
        // under the ARLO_LOCATION key; otherwise it passes the gateway unique id under the
        // BASESTATION key. The transaction id returned by nextFragment is stored on the host, so
        // the host activity must be a MainScreenActivity.
        mButtonAddMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSingleton.getInstance().sendEventGA("Modes", "Add", null);
                AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Custom_Add);
                ArloContext logContext = ArloContext.withNewTransId();
                ArloLog.i(AnyKt.getTAG(this), "Mode custom add.", false, logContext);
                Bundle args = new Bundle();
                args.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", logContext.getTransactionId());
                if (location instanceof ArloLocation) {
                    args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
                } else { //todo: it shuld be either arlo location or camera.
                    args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayUniqueId());
                }
                // nextFragment returns the back-stack commit id, or -1 if the wizard fragment
                // could not be created or committed. That value is handed to the activity
                // unchanged.
                int idMode = nextFragment(new SupportFragmentKlassBundle(args, ModeWizardModeNameFragment.class));
                ((MainScreenActivity) getActivity()).setIdAddModeTransaction(idMode);
            }
        });
        mBridgeTipLayout = vMain.findViewById(R.id.mode_view_bridge_tip_layout);
        BridgeInfo bridgeInfo;
        // The bridge tip shows only for an ArloLocation whose location id is also the unique id of
        // a known BridgeInfo device. The assignment inside the condition keeps the lookup result.
        if ((location instanceof ArloLocation) && ((bridgeInfo = DeviceUtils.getInstance().getDeviceByUniqueId(((ArloLocation) location).getLocationInfo().getLocationId(), BridgeInfo.class)) != null)) {
            mBridgeTipLayout.setVisibility(View.VISIBLE);
            View learnMore = vMain.findViewById(R.id.mode_view_learn_more);
            learnMore.setClickable(true);
            learnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The learn-more link opens a URL taken from a string resource in the in-app
                    // web viewer.
                    WebActivity.Companion.start(
                            requireContext(),
                            getString(R.string.cross_trigger_learn_more_url)
                    );
                }
            });
        }

        setupToolbar(vMain);
        // The keyboard-hiding touch listeners are attached to the whole inflated tree before the
        // list gets its adapter.
        setupUI(vMain, getActivity());

        // The adapter is bound before refresh() fills mItems. If the location or its modes are not
        // ready yet, refresh shows the progress bar instead, and a later event or onResume fills
        // the list.
        adapter = new EntryAdapter(getActivity(), mItems);
        adapter.setOnEditClickListener(this);
        adapter.setOnRadioClickedListener(this);
        mListView.setAdapter(adapter);
        refresh();
        return vMain;
    }

    /**
     * Walks the view tree recursively and gives every view that is not a text field or button a
     * touch listener that hides the soft keyboard. The listener returns false, so the touch still
     * reaches the view's own handling.
     */
    public void setupUI(View view, final Activity activity) {
        // The exact Button class returns at once. Button subclasses are kept out of the listener
        // by the instanceof test on the next branch.
        if (view.getClass() == Button.class) {
            return;
        } else if (!(view instanceof EditText) && !(view instanceof EditTextVerified) && !(view instanceof Button)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideSoftKeyboard(activity);
                    return false;
                }

            });
        }
        // Recursion follows the layout, so the call depth equals the depth of the view hierarchy.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, activity);
            }
        }
    }

    /**
     * The ARLO_LOCATION argument takes priority over BASESTATION. With neither key present,
     * location keeps its previous value. The fragment must have arguments, because getArguments()
     * is dereferenced directly.
     */
    private void initAutomationLocation() {
        if (getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null) {
            location = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
        } else if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
            location = DeviceUtils.getInstance().getBaseStationByUniqueId(getArguments().getString("com.lansalor.app.BASESTATION"));
        }
    }

    @Override
    public void onPause() {
        // The flag is set before unregistering, so callbacks already in flight see the paused
        // state and skip refresh.
        bWasPaused = true;
        VuezoneModel.removeDataModelListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // The list is refreshed before the listeners are re-registered. The SSE listener is
        // removed in onStop rather than onPause, so notifications can still arrive between the
        // two; onNotification checks the pause flag for that window.
        super.onResume();
        bWasPaused = false;
        refresh();
        VuezoneModel.addDataModelListener(this);
        SseUtils.addSSEListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void handleDataModelChange(EventObject object) {
        final DataModelEventClass change = (DataModelEventClass) object;
        if ((((change.getDeviceID() == null || change.getDeviceID().equals(location.getLocationGatewayDeviceId())) && change.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE) ||
                change.getEventType() == DataModelEventClass.ChangeType.MODE_CHANGE ||
                change.getEventType() == DataModelEventClass.ChangeType.AUTOMATION_REFRESHED) &&
                !bWasPaused &&
                getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An automation refresh re-runs the argument lookup first, so the list is
                    // built from the lookup's current result.
                    if (change.getEventType() == DataModelEventClass.ChangeType.AUTOMATION_REFRESHED) initAutomationLocation();
                    refresh();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row refresh() builds is an EntryItemRadio, so the cast to EntryItem holds for any
        // position.
        EntryItem item = (EntryItem) parent.getItemAtPosition(position);
        setActiveAutomation(item);
    }

    /**
     * Handles three cases: the schedule row, the geofencing row, and a mode row. Both the schedule
     * and mode paths show a progress dialog. If geofencing is currently enabled for the location,
     * they turn it off before applying the new choice.
     */
    public void setActiveAutomation(EntryItem item) {
        if (item.equals(scheduleItem)) {
            AppSingleton.getInstance().sendEventGA("Modes", "SetSchedule", null);
            EventProperties eventProperties = new EventProperties();
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Mode_Type, EventProperties.EventPropertyValue.Schedule);
            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Switched, eventProperties);
            ArloContext logContext = ArloContext.withNewTransId();
            ArloLog.i(AnyKt.getTAG(this), "Mode switched to Schedule", false, logContext);
            // This shared completion hides the progress dialog and reports a failure, falling back
            // to a generic message when none is given. It then refreshes on the UI thread and
            // swallows any exception refresh throws.
            final IAsyncResponseProcessor listener = (success, errorCode, errorMessage) -> {
                progressDialogManager.hideProgress();
                if (!success) {
                    VuezoneModel.reportUIError(null, errorMessage == null ? getString(R.string.error_try_again) : errorMessage);
                }

                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            ModeViewFragment.this.refresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            };
            progressDialogManager.showProgress(com.lansalor.commonresources.R.string.status_apply_schedule_on);
            // Geofencing and schedule are not applied together. The schedule is activated only
            // after geofencing is successfully disabled; if disabling fails, the completion runs
            // with that failure.
            if (AppSingleton.getInstance().getGeoLocationManager().isGeoLocationEnabledForLocation(location)) {
                setGeolocationEnabled(AppSingleton.getInstance().getGeoLocationManager().getGeoLocation(location), false, logContext, (success, errorCode, errorMessage) -> {
                    if (success) setScheduleActive(true, location, logContext, listener);
                    else listener.onHttpFinished(false, errorCode, errorMessage);
                });
            } else {
                setScheduleActive(true, location, logContext, listener);
            }
        } else if (item.equals(geofencingItem)) {
            // Choosing geofencing when it is already enabled does nothing: no progress, no
            // logging, no request.
            if (AppSingleton.getInstance().getGeoLocationManager().isGeoLocationEnabledForLocation(location))
                return;
            AppSingleton.getInstance().sendEventGA("Modes", "SetGeofencing", null);
            EventProperties eventProperties = new EventProperties();
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Mode_Type, EventProperties.EventPropertyValue.Geofencing);
            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Switched, eventProperties);
            ArloContext logContext = ArloContext.withNewTransId();
            ArloLog.i(AnyKt.getTAG(this), "Mode switched to Geofencing", false, logContext);
            // Without the geofencing permissions, a permission wizard runs. The host activity is
            // cast to RequestPermissionsCompatActivity and passed as both of its first two
            // arguments. The wizard's result either continues enabling or opens the disabled
            // screen.
            if (GeofencingPermissionsManagerKt.isGeofencingPermissionsGranted(requireContext())) {
                enableGeofencing(logContext);
            } else {
                FragmentActivity activity = getActivity();
                RequestPermissionsCompatActivity requestPermissionsCompatActivity = (RequestPermissionsCompatActivity) activity;
                GeofencingPermissionWizard geofencingPermissionWizard = new GeofencingPermissionWizard(requestPermissionsCompatActivity, requestPermissionsCompatActivity, (permissionGranted) -> {
                    if (permissionGranted) enableGeofencing(logContext);
                    else onGeofencingPermissionDenied();
                    // The callback is a Kotlin function type, so the lambda must return Unit.
                    return Unit.INSTANCE;
                });
                geofencingPermissionWizard.start();
            }
        } else {
            // Users in the friend role cannot switch modes, and rows without a mode object are
            // ignored. The logged Mode_Type comes from the mode type, and any type other than
            // ARMED or DISARMED is logged as Custom.
            if (!location.isFriendRole() && item.getItemObject() != null) {
                AppSingleton.getInstance().sendEventGA("Modes", "Set", ((BaseMode) item.getItemObject()).getModeId());
                EventProperties eventProperties = new EventProperties();
                switch (((BaseMode) item.getItemObject()).getModeType()) {
                    case ARMED:
                        eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Mode_Type, EventProperties.EventPropertyValue.Disarmed);
                        break;
                    case DISARMED:
                        eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Mode_Type, EventProperties.EventPropertyValue.Armed);
                        break;
                    default:
                        eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Mode_Type, EventProperties.EventPropertyValue.Custom);
                        break;
                }
                AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Switched, eventProperties);
                ArloContext logContext = ArloContext.withNewTransId();
                ArloLog.i(AnyKt.getTAG(this), "Mode switched.", false, logContext);
                progressDialogManager.showProgress(com.lansalor.commonresources.R.string.status_apply_mode);
                // This is the same geofence-first order as the schedule path. On failure, the
                // progress dialog is hidden and the raw error message is reported, with no
                // fallback text.
                if (AppSingleton.getInstance().getGeoLocationManager().isGeoLocationEnabledForLocation(location)) {
                    setGeolocationEnabled(AppSingleton.getInstance().getGeoLocationManager().getGeoLocation(location), false, logContext, (success, errorCode, errorMessage) -> {
                        if (success) setActiveMode((BaseMode) item.getItemObject(), logContext);
                        else {
                            progressDialogManager.hideProgress();
                            VuezoneModel.reportUIError(null, errorMessage);
                        }
                    });
                } else {
                    setActiveMode((BaseMode) item.getItemObject(), logContext);
                }
            }
        }
    }

    /**
     * A denied permission opens the geolocation-disabled screen instead of changing anything.
     */
    private void onGeofencingPermissionDenied() {
        nextFragment(new SupportFragmentKlassBundle(null, GeoLocationDisabledFragment.class));
    }

    /**
     * Proceeds when a geo location exists that does not yet list this phone's identifier as a
     * smart device, or when the device location mode is not DISABLED; otherwise it shows the
     * enable-location popup. For example, no geo location and mode DISABLED shows the popup, while
     * no geo location with location services on opens the map to create one.
     */
    private void enableGeofencing(ArloContext logContext) {
        BaseGeoLocation geoLocation = AppSingleton.getInstance().getGeoLocationManager().getGeoLocation(location);
        if ((geoLocation != null && !geoLocation.hasSmartDevice(DeviceIdentifierUtils.getDeviceIdentifier()))
                || AppSingleton.getInstance().getCurrentLocationMode() != LocationMode.DISABLED) {
            if (geoLocation != null) {
                IAsyncResponseProcessor listener = (success, errorCode, errorMessage) -> {
                    progressDialogManager.hideProgress();
                    if (!success) {
                        VuezoneModel.reportUIError(null, errorMessage == null ? getString(R.string.error_try_again) : errorMessage);
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            try {
                                ModeViewFragment.this.refresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                };
                progressDialogManager.showProgress(com.lansalor.commonresources.R.string.geo_status_enabling_geofencing);
                // On success, a BaseStation whose schedule is active also has that schedule turned
                // off, so only one automation stays active. In every other case the enable result
                // goes straight to the completion.
                setGeolocationEnabled(geoLocation, true, logContext, (success, errorCode, errorMessage) -> {
                    if (success && location instanceof BaseStation && ((BaseStation) location).getScheduleForBasestation() != null && ((BaseStation) location).getScheduleForBasestation().isActive()) {
                        setScheduleActive(false, location, logContext, listener);
                    } else {
                        listener.onHttpFinished(success, errorCode, errorMessage);
                    }
                });
            } else {
                // A leftover editing geo location is cleared and logged before opening the map, so
                // the map flow starts without one.
                if (AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation() != null) {
                    AppSingleton.getInstance().getGeoLocationManager().removeEditingGeoLocation();
                    ArloLog.w(TAG, "Editing location was not cleared for BS: " + location.getLocationGatewayUniqueId(), null, false, logContext);
                }
                Bundle args = new Bundle();
                args.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", logContext.getTransactionId());
                if (location instanceof BaseStation) {
                    args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayDeviceId());
                } else {
                    args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
                }
                int idGeoMode = nextFragment(new SupportFragmentKlassBundle(args, GeoMapFragment.class));
                ((MainScreenActivity) getActivity()).setIdGeoModeTransaction(idGeoMode);
            }
        } else {
            showEnableLocationPopup();
        }
    }

    /**
     * Opens the map to create a geo location if the location has none. Otherwise it makes an
     * editing copy and opens the summary screen. If the device location mode is DISABLED, it shows
     * the enable-location popup instead. The arguments are built before any of these checks.
     */
    private void launchEditGeofencing(ArloContext logContext) {
        Bundle args = new Bundle();
        args.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", logContext.getTransactionId());
        if (location instanceof BaseStation) {
            args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayDeviceId());
        } else {
            args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
        }
        if (AppSingleton.getInstance().getCurrentLocationMode() != LocationMode.DISABLED) {
            if (!AppSingleton.getInstance().getGeoLocationManager().existGeoLocationForLocation(location)) {
                if (AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation() != null) {
                    AppSingleton.getInstance().getGeoLocationManager().removeEditingGeoLocation();
                    ArloLog.w(TAG, "Editing location was not cleared for BS: " + location.getLocationGatewayUniqueId(), null, false, logContext);
                }
                int idGeoMode = nextFragment(new SupportFragmentKlassBundle(args, GeoMapFragment.class));
                ((MainScreenActivity) getActivity()).setIdGeoModeTransaction(idGeoMode);
            } else {
                AppSingleton.getInstance().getGeoLocationManager().createEditingGeoLocation(location);
                int idGeoMode = nextFragment(new SupportFragmentKlassBundle(args, GeoModeSummaryFragment.class));
                ((MainScreenActivity) getActivity()).setIdGeoModeTransaction(idGeoMode);
            }
        } else {
            showEnableLocationPopup();
        }
    }

    /**
     * A location with automation adds the mode to the location, then activates it over HTTP. On
     * success it records that mode as the only active mode and clears the active schedules
     * locally. A base station instead goes through its firmware API, and ModesBSResponseProcessor
     * hides the progress dialog and refreshes.
     */
    private void setActiveMode(final BaseMode newMode, ArloContext logContext) {
        if (location.hasAutomation()) {
            location.addMode(newMode);
            HttpApi.getInstance().setActiveArloAutomations(location.getLocationGatewayDeviceId(), newMode, null, logContext, (success, errorCode, errorMessage) -> {
                // If the fragment has detached, the reply is dropped entirely, including hiding
                // the progress dialog and updating the local active state.
                if (!isAdded()) return;
                progressDialogManager.hideProgress();
                if (success) {
                    ArrayList<String> activeModes = new ArrayList<>();
                    activeModes.add(newMode.getModeId());
                    ((ArloLocation) location).setActiveModes(activeModes);
                    ((ArloLocation) location).setActiveSchedules(new ArrayList<>());
                } else {
                    if (getActivity() != null && isAdded()) VuezoneModel.reportUIError(null, errorMessage == null ? getString(R.string.error_try_again) : errorMessage);
                }
                // Refresh runs on success and failure alike, so the radio rows always reflect the
                // stored state after the reply.
                ModeViewFragment.this.refresh();
            });
        } else {
            DeviceFirmwareApiUtils.getFirmwareApi((BaseStation) location).setActiveMode(newMode, new ModesBSResponseProcessor((BaseStation) location));
        }
    }

    /**
     * Sends the enable or disable request for the geo location's id. Local geo-location state
     * changes only on success, and the result then goes to the listener unchanged; the listener
     * may be null. geoLocation must not be null, because its id is read immediately.
     */
    private void setGeolocationEnabled(BaseGeoLocation geoLocation, boolean enable, ArloContext logContext, IAsyncResponseProcessor listener) {
        HttpApi.getInstance().setGeoLocationEnabled(geoLocation.getId(), enable, logContext, (success, errorCode, errorMessage) -> {
            if (success) {
                if (enable) {
                    AppSingleton.getInstance().getGeoLocationManager().enableGeoLocation(location);
                } else {
                    AppSingleton.getInstance().getGeoLocationManager().disableGeoLocation(location);
                }
            }
            if (listener != null)
                listener.onHttpFinished(success, errorCode, errorMessage);
        });
    }

    @Override
    public void onRadioClick(EntryItemRadio myRadio) {
        // The radio toggles right away, before any request. The next refresh rebuilds the rows
        // from the model, so a failed switch shows the previous selection again.
        myRadio.setSelected(!myRadio.isSelected());
        setActiveAutomation(myRadio);
    }

    @Override
    public void onSettingEditClicked(EntryItem item) {
        // Each edit flow gets a fresh transaction id, which the schedule and geofencing screens
        // receive through their arguments.
        ArloContext logContext = ArloContext.withNewTransId();
        if (item.equals(scheduleItem)) {
            AppSingleton.getInstance().sendEventGA("Modes", "EditSchedule", null);
            Bundle args = new Bundle();
            args.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", logContext.getTransactionId());
            if (location instanceof BaseStation) {
                args.putString("com.lansalor.app.BASESTATION", location.getLocationGatewayDeviceId());
            } else {
                args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
            }
            nextFragment(new SupportFragmentKlassBundle(args, SettingsScheduleFragment.class));
        } else if (item.equals(geofencingItem)) {
            AppSingleton.getInstance().sendEventGA("Modes", "EditGeofencing", null);
            if (GeofencingPermissionsManagerKt.isGeofencingPermissionsGranted(requireContext())) {
                launchEditGeofencing(logContext);
            } else {

                FragmentActivity activity = getActivity();
                RequestPermissionsCompatActivity requestPermissionsCompatActivity = (RequestPermissionsCompatActivity) activity;
                GeofencingPermissionWizard geofencingPermissionWizard = new GeofencingPermissionWizard(requestPermissionsCompatActivity, requestPermissionsCompatActivity, (permissionGranted) -> {
                    if (permissionGranted) launchEditGeofencing(logContext);
                    else onGeofencingPermissionDenied();
                    return Unit.INSTANCE;
                });
                geofencingPermissionWizard.start();
            }
        } else if (location.isOwnerRole() && item.getItemObject() != null && ((BaseMode) item.getItemObject()).getModeType() != BaseMode.ModeType.DISARMED) {
            BaseMode mode = (BaseMode) item.getItemObject();
            AppSingleton.getInstance().sendEventGA("Modes", "Edit", mode.getModeId());
            Bundle args = new Bundle();
            args.putString("com.lansalor.app.MODE_ID", mode.getModeId());
            if (location instanceof BaseStation) {
                // The mode settings screen takes a base station's gateway unique id under the
                // UNIQUE_ID key, not BASESTATION.
                args.putString("com.lansalor.app.UNIQUE_ID", location.getLocationGatewayUniqueId());
            } else {
                args.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) location).getLocationInfo().getLocationId());
            }
            nextFragment(new SupportFragmentKlassBundle(args, SettingsModesSettingFragment.class));
        }
    }

    /**
     * Does nothing if the fragment is not added. It keeps the progress bar up while the location
     * is unresolved or has no modes, or while a location without automation has no schedule loaded
     * yet. A location without automation is cast to BaseStation at this check.
     */
    private void refresh() {
        if (!isAdded()) return;
        if (location == null || location.getModes().size() <= 0 || (!location.hasAutomation() && ((BaseStation) location).getScheduleForBasestation() == null)) {
            mModesContainer.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            return;
        }

        mModesContainer.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mButtonAddMode.setVisibility(location.isOwnerRole() ? View.VISIBLE : View.GONE);
        mCustomSettingsNotification.setVisibility(location.isModeOverridden() ? View.VISIBLE : View.GONE);
        mItems.clear();

        // A LinkedHashSet keeps the map's iteration order and collapses modes that compare equal.
        Set<BaseMode> modeSet = new LinkedHashSet<>(location.getModes().values());

        boolean isArloQCamera = false;
        if (location instanceof BaseStation) {
            BaseStation baseStation = (BaseStation) location;
            isArloQCamera = (baseStation.getDeviceType() != null) && (baseStation.getDeviceType() == DEVICE_TYPE.arloq) ||
                    (baseStation.getDeviceType() == DEVICE_TYPE.arloqs);
        }

        boolean bAllowPutCameraInMode = location.isOwnerRole();
        // Geofencing counts as active only if it is enabled for the location and its row would be
        // shown at all.
        boolean isGeofencingActive = AppSingleton.getInstance().getGeoLocationManager().isGeoLocationEnabledForLocation(location) && shouldDisplayGeofencingOption();
        boolean isScheduleEnabled = false;
        // For an ArloLocation, the schedule is on when its schedule id matches the first active
        // schedule id. For a base station, the stored active flag decides. An active geofence
        // turns it off, and any exception leaves it false.
        try {
            if (location instanceof ArloLocation) {
                isScheduleEnabled = ((ArloLocation) location).getSchedule() != null && ((ArloLocation) location).getActiveSchedules().size() > 0 && ((ArloLocation) location).getSchedule().getScheduleId().equals(((ArloLocation) location).getActiveSchedules().get(0));
            } else {
                isScheduleEnabled = (((BaseStation) location).getScheduleForBasestation().isActive());
            }
            isScheduleEnabled = isScheduleEnabled && !isGeofencingActive;
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean hasArmed = false;
        boolean hasDisarmed = false;

        for (BaseMode mode : modeSet) {
            String description;
            int modeIcon;
            // ARMED is placed at 0, and DISARMED at 1 if ARMED came first, otherwise at 0. Custom
            // modes are appended. For example, iterating [Custom, Disarmed, Armed] gives [Custom],
            // then [Disarmed, Custom], then [Armed, Disarmed, Custom].
            int modePosition = -1;
            switch (mode.getModeType()) {
                case ARMED:
                    hasArmed = true;
                    modePosition = 0;
                    description = getString(isArloQCamera ? com.lansalor.commonresources.R.string.mode_armed_description : com.lansalor.commonresources.R.string.mode_armed_description_g3);
                    modeIcon = R.drawable.ic_mode_armed;
                    break;
                case DISARMED:
                    hasDisarmed = true;
                    modePosition = hasArmed ? 1 : 0;
                    description = getString(isArloQCamera ? com.lansalor.commonresources.R.string.mode_disarmed_description : com.lansalor.commonresources.R.string.mode_disarmed_description_g3);
                    modeIcon = R.drawable.ic_mode_disarmed;
                    break;
                default:
                    description = getString(com.lansalor.commonresources.R.string.mode_custom_description);
                    modeIcon = R.drawable.ic_mode_custom;
                    break;
            }
            EntryItemRadio entry = new EntryItemRadio(mode.getModeName(), description);
            entry.setItemObject(mode);
            entry.setClickable(true);
            // Owners can edit every mode except DISARMED.
            entry.setEditable(bAllowPutCameraInMode && mode.getModeType() != BaseMode.ModeType.DISARMED);
            entry.setCustomLayout(true);
            entry.setTitleTypeface(AppTypeface.BOLD);
            entry.setDrawableId(modeIcon);
            entry.setTextColorIdOnSelected(null);
            entry.setSubtitleTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
            entry.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            entry.setColorFilterForDeselectedState(new PorterDuffColorFilter(-1513240, PorterDuff.Mode.SRC_IN));
            // A mode row is selected only when it is the active mode and no override, schedule or
            // geofence is in effect. Together with the schedule and geofence flags, this means at
            // most one row shows as selected.
            if (mode.equals(location.getActiveMode()) && !location.isModeOverridden() && !isScheduleEnabled && !isGeofencingActive) entry.setSelected(true);
            if (modePosition > -1) {
                // Math.min keeps the insert index inside the list, for example when DISARMED lands
                // at 1 while the list holds only one row.
                mItems.add(Math.min(mItems.size(), modePosition), entry);
            } else {
                mItems.add(entry);
            }
        }

        // SCHEDULE
        if (!location.hasAutomation() || location.hasSchedules()) {
            scheduleItem = new EntryItemRadio(getString(com.lansalor.commonresources.R.string.base_station_schedule_label_title), getString(com.lansalor.commonresources.R.string.mode_schedule_description));
            scheduleItem.setClickable(true);
            scheduleItem.setEditable(location.getPermissions() != null && location.getPermissions().canScheduleEdit());
            scheduleItem.setCustomLayout(true);
            scheduleItem.setTitleTypeface(AppTypeface.BOLD);
            scheduleItem.setDrawableId(R.drawable.ic_mode_schedule);
            scheduleItem.setTextColorIdOnSelected(null);
            scheduleItem.setSubtitleTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
            scheduleItem.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            scheduleItem.setColorFilterForDeselectedState(new PorterDuffColorFilter(-1513240, PorterDuff.Mode.SRC_IN));
            scheduleItem.setSelected(isScheduleEnabled);
            // With both built-ins present, [Armed, Disarmed, Custom] becomes [Armed, Disarmed,
            // Schedule, Custom]. Otherwise the schedule row goes first.
            if (hasArmed && hasDisarmed) {
                mItems.add(Math.min(mItems.size(), RESERVED_SCHEDULE_POSITION), scheduleItem);
            } else {
                mItems.add(0, scheduleItem);
            }
        }

        // GEOFENCING
        if (shouldDisplayGeofencingOption()) {
            // Without geofencing management access, the row is shown but disabled and not
            // clickable. Editing also requires the owner role.
            boolean isGeofencingPermitted = FeaturesAccessUtils.isGeofencingManagementAllowed();
            geofencingItem = new EntryItemRadio(getString(R.string.geo_feature_name_title), null);
            geofencingItem.setSubtitle(getString(com.lansalor.commonresources.R.string.mode_geofencing_description));
            geofencingItem.setSubtitleTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
            geofencingItem.setClickable(isGeofencingPermitted);
            geofencingItem.setEditable(isGeofencingPermitted && bAllowPutCameraInMode);
            geofencingItem.setCustomLayout(true);
            geofencingItem.setTitleTypeface(AppTypeface.BOLD);
            geofencingItem.setDrawableId(R.drawable.ic_mode_geofencing);
            geofencingItem.setTextColorIdOnSelected(null);
            geofencingItem.setCustomLayoutResource(R.layout.list_item_entry_left_check_edit);
            geofencingItem.setColorFilterForDeselectedState(new PorterDuffColorFilter(-1513240, PorterDuff.Mode.SRC_IN));
            geofencingItem.setSelected(isGeofencingActive);
            geofencingItem.setEnabled(isGeofencingPermitted);
            if (hasArmed && hasDisarmed) {
                mItems.add(Math.min(mItems.size(), RESERVED_GEOFENCING_POSITION), geofencingItem);
            } else {
                // The modes map was checked to be non-empty above, so mItems holds at least one
                // row and index 1 is in range.
                mItems.add(1, geofencingItem);
            }
        }

        // list view
        mListView.post(() -> adapter.notifyDataSetChanged());
    }

    @Override
    public void onNotification(IBSNotification notification) {
        if (notification == null) return;
        if (notification.getResource() != null && (notification.getResource() == DeviceResource.Modes.INSTANCE || notification.getResource() == DeviceResource.Schedule.INSTANCE || notification.getResource() == DeviceResource.ActiveAutomations.INSTANCE || notification.getResource() == DeviceResource.States.INSTANCE || notification.getResource().getValue().endsWith("states"))
                || notification.getResourceType() == DeviceResource.Modes.INSTANCE || notification.getResourceType() == DeviceResource.Schedule.INSTANCE) {
            getActivity().runOnUiThread(() -> {
                if (!bWasPaused) {
                    refresh();
                }
            });
        }
    }


    /**
     * Pops the fragment back stack if it has entries and hides the keyboard. It returns true
     * whenever a fragment manager exists, even if nothing was popped. It returns false when there
     * is no manager or when an error is caught.
     */
    public boolean onBackPressed() {
        try {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                if (manager.getBackStackEntryCount() > 0) {
                    manager.popBackStackImmediate();
                }
                if (getActivity() != null) {
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                }
                return true;
            }
        } catch (Throwable t) {
            ArloLog.e(TAG_LOG, "Throwable caught in ModeViewFragment onBackPressed: ", t);
        }

        return false;
    }

    /**
     * Instantiates the target through its no-argument constructor. The target must be a
     * CommonFlowBaseFragment subclass; otherwise the cast fails and the method returns -1. The
     * fragment replaces the mode tab frame under a back-stack name equal to its class name.
     * Because the transaction is added to the back stack, a successful commit returns that entry's
     * id.
     */
    public int nextFragment(SupportFragmentKlassBundle frKlassBundle) {
        Class fragmentKlass = frKlassBundle.getFragmentKlass();
        if (fragmentKlass == null)
            return -1;

        Bundle bundle = frKlassBundle.getArgs();

        String backStateName = fragmentKlass.getName();
        CommonFlowBaseFragment fragment;
        try {
            fragment = (CommonFlowBaseFragment) fragmentKlass.newInstance();

        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        try {
            return getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mode_tab_frame_layout, fragment)
                    .addToBackStack(backStateName)
                    .commit();

        } catch (Throwable t) {
            ArloLog.e("fragment error", "Error committing fragment", t);
            return -1;
        }
    }


    /**
     * Reports success without sending anything when location is null, or when a base station has
     * no schedule or already has the requested state. For example, asking an active base-station
     * schedule to be active just reports success. Any other location is always sent the request.
     */
    public void setScheduleActive(final boolean active, final BaseLocation location, ArloContext logContext, final IAsyncResponseProcessor processor) {
        try {
            if (location != null && (!(location instanceof BaseStation) || ((BaseStation) location).getScheduleForBasestation() != null && active != ((BaseStation) location).getScheduleForBasestation().isActive())) {

                // A location with automation sends its schedule list with no mode: the list holds
                // the schedule to activate, or is empty to deactivate. On success, the active
                // schedules become those ids and the active modes are cleared.
                if (location.hasAutomation()) {
                    final ArrayList<ArloSchedule> schedules = new ArrayList<>();
                    if (active) {
                        schedules.add(((ArloLocation) location).getSchedule());
                    }

                    ((ArloLocation) location).getSchedule().setEnabled(true);
                    HttpApi.getInstance().setActiveArloAutomations(location.getLocationGatewayDeviceId(), null, schedules, logContext, (success, errorCode, errorMessage) -> {
                        if (success) {
                            ArrayList<String> scheduleIds = new ArrayList<>();
                            for (ArloSchedule schedule : schedules) {
                                scheduleIds.add(schedule.getScheduleId());
                            }
                            ((ArloLocation) location).setActiveSchedules(scheduleIds);
                            ((ArloLocation) location).setActiveModes(new ArrayList<>());
                        }
                        if (processor != null)
                            processor.onHttpFinished(success, errorCode, errorMessage);
                    });
                } else {
                    // A base station updates its local active flag only after the firmware
                    // confirms. A firmware error is passed on with code 0 and the exception
                    // message.
                    DeviceFirmwareApiUtils.getFirmwareApi((BaseStation) location).setScheduleActive(active, logContext.getTransactionId(), new DeviceMessageCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            ((BaseStation) location).getScheduleForBasestation().setActive(active);
                            if (processor != null)
                                processor.onHttpFinished(true, 0, null);
                        }

                        @Override
                        public void onError(DeviceMessengerException e) {
                            if (processor != null)
                                processor.onHttpFinished(false, 0, e.getMessage());
                        }
                    });
                }
            } else {
                if (processor != null)
                    processor.onHttpFinished(true, 0, null);
            }
        } catch (Throwable t) {
            // Any throwable in this path still completes the processor, with failure and a null
            // message, so callers fall back to their generic error text.
            ArloLog.w(TAG_LOG, "onHttpSSEFailed Error", t);
            if (processor != null)
                processor.onHttpFinished(false, 0, null);
        }

    }

    /**
     * Handles the firmware reply to a base-station mode change. On success, it parses the returned
     * modes into the base station, hides the progress dialog and refreshes on the UI thread if
     * attached. It then sends a transaction notification for the Modes resource.
     */
    private class ModesBSResponseProcessor implements DeviceMessageCallback {

        private BaseStation bs;

        public ModesBSResponseProcessor(BaseStation bs) {
            this.bs = bs;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            if (bs != null)
                bs.parseJsonResponseObjectModes(jsonObject);

            FragmentActivity activity = getActivity();
            if (activity != null) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialogManager.hideProgress();
                    refresh();
                }
            });
            SseUtils.sendTransactionSseNotification(DeviceResource.Modes.INSTANCE, DeviceAction.Is.INSTANCE);
        }

        @Override
        public void onError(DeviceMessengerException e) {
            // On error, and only while attached, it hides the progress dialog and shows an alert.
            // A timeout gets its own message; other errors use the apply-mode message with the
            // exception text, or an empty string if there is none. The OK button only dismisses
            // the alert.
            if (getActivity() != null) {
                progressDialogManager.hideProgress();
                AlertModel model = new AlertModel();
                model.setTitle(getResources().getString(com.lansalor.commonresources.R.string.status_label_error));
                if (DeviceMessengerExceptionUtils.isTimeout(e)) {
                    model.setMessage(getResources().getString(com.lansalor.commonresources.R.string.error_base_station_timeout_getting_modes));
                } else {
                    model.setMessage(getResources().getString(com.lansalor.commonresources.R.string.error_apply_mode, e.getMessage() != null ? e.getMessage() : ""));
                }
                model.setPositiveButton(new AlertButton(getString(R.string.OK), (dialog, which) -> {
                }));
                new AlertCreator(model).createAndShowAlert(getActivity());
            }
        }
    }

    /**
     * The positive button opens the system location-source settings. The negative button opens the
     * geolocation-disabled screen through the same back-stack path as other screens.
     */
    private void showEnableLocationPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_popup_dialog_title_arlo_would_like)
                .setPositiveButton(com.lansalor.commonresources.R.string.geo_setup_location_address_dialog_label_open_settngs,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_popup_dialog_button_dont_allow,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                nextFragment(new SupportFragmentKlassBundle(null, GeoLocationDisabledFragment.class));
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /**
     * Shows the geofencing row only if the location has permissions, the geo-location manager is
     * working, and the user can edit geofencing or can use it on an existing geo location. For
     * example, a use-only user at a location with no geo location does not see the row.
     */
    private boolean shouldDisplayGeofencingOption() {
        GeoLocationManager geoLocationManager = AppSingleton.getInstance().getGeoLocationManager();
        ArloSmartPermissions permissions = location.getPermissions();
        return permissions != null &&
                (permissions.canEditGeofencing() ||
                        (permissions.canUseGeofencing() && geoLocationManager.existGeoLocationForLocation(location))) &&
                geoLocationManager.isWorking();
    }
}

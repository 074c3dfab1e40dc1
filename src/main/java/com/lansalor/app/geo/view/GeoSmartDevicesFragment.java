/*
 * Shows the geo-smart devices for the location currently being edited, split into "my" and
 * "friend" lists, and lets the user choose which ones belong to that location. The arguments
 * select a base station or an automation location, and the location's current devices seed a
 * selection list that both adapters share. The selection is written back to the location on Next
 * in wizard mode or in onBack. Outside the wizard, a saved location first loads every device's
 * geo-enabled flag and then requests the per-location state. A presenter drives edit mode and
 * removal, and calls back into setDevices, setEditMode and showExitConfirmation.
 */
package com.lansalor.app.geo.view;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.automation.ArloLocation;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.educational.EducationalLayerFragment;
import com.lansalor.app.geo.GeoAdapterFactory;
import com.lansalor.app.geo.GeoSmartDevice;
import com.lansalor.app.geo.OnSmartDeviceActionListener;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.setup.widget.PopupWebSupportDialog;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.commonaccount.util.Util;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.app.communication.processor.OnResultProcessor;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the UI showing list of on/off geo-smart devices
 */
public class GeoSmartDevicesFragment extends BaseSettingsViewFragment
        implements OnSmartDeviceActionListener, GeoSmartDevicesView {

    public static final String TAG = GeoSmartDevicesFragment.class.getName();

    /**
     * Read once when the fragment is constructed. A null getId marks a location that has not been
     * saved yet, which gates both the network fetch and the toolbar enabling in
     * onSmartDeviceEnable.
     */
    private final GeoLocation mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation();
    private boolean isWizard = false;
    private RecyclerView.Adapter<?> mAdapter;
    private RecyclerView mRecyclerView;
    private View mProgressBar;
    private BaseLocation mBaseLocation;
    private AsyncTask mTask;
    private GeoSmartDevicesPresenter presenter;
    /**
     * Serial numbers of the selected devices. Both adapters hold this same list, so a toggle in
     * either list is seen by both. It reaches the location only through setSmartDevices in
     * handleNextAction and onBack.
     */
    private final List<String> mTempDevices = new ArrayList<>();
    private final GeoSmartDevicesAdapter mMyDevicesAdapter = new GeoSmartDevicesAdapter(mGeoLocation, mTempDevices, this);
    private final GeoSmartDevicesAdapter mFriendDevicesAdapter = new GeoSmartDevicesAdapter(mGeoLocation, mTempDevices, this);
    private EducationalLayerFragment mEducationalLayerFragment = null;

    public GeoSmartDevicesFragment() {
        super(R.layout.geo_enabled_devices_fragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isWizard = getArguments().getBoolean("com.lansalor.app.GEO_WIZARD", false);

            // A base station id takes precedence. The location id is read only when no base
            // station argument is present.
            if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
                mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            } else if (getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null) {
                mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
            }

            // If no base station or location can be resolved, the screen closes at once without
            // storing the still-empty selection on the location.
            if (mBaseLocation != null) {
                // Seeds the working selection with the devices already stored on the location.
                mTempDevices.addAll(mGeoLocation.getSmartDevices());
            } else {
                super.onBack();
            }
        } else {
            super.onBack();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mProgressBar = view.findViewById(R.id.progressBar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The fetch runs only outside the wizard and only for a saved location, and it turns off
        // the status display on both adapters. In the wizard or for a new location, the lists keep
        // the adapters' default display.
        if (!isWizard && mGeoLocation.getId() != null) {
            // Kept so that the toolbar back click can cancel the request while it is still
            // pending.
            mTask = HttpApi.getInstance().getGeoSmartDevices(getAllDevicesResponse);
            mProgressBar.setVisibility(View.VISIBLE);

            mMyDevicesAdapter.setStatusDisplayed(false);
            mFriendDevicesAdapter.setStatusDisplayed(false);
        }
        return view;
    }

    @Override
    protected void initArloToolBar(@NotNull ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        arloToolbar.setTitle(com.lansalor.commonresources.R.string.geo_setup_enabled_devices_pg_title);

        // In the wizard the action button advances to the summary; otherwise it asks the presenter
        // to toggle edit mode.
        if (isWizard) {
            arloToolbar.showActionButton(getNextString(), this::handleNextAction);
        } else {
            arloToolbar.showActionButton(getString(com.lansalor.commonresources.R.string.title_edit), () -> presenter.toggleEditMode());
        }
        arloToolbar.setBackClickListener(this::handleToolbarBackClick);
    }

    @Override
    public void onSmartDeviceRemoved(@NonNull GeoSmartDevice device) {
        // Asks for confirmation first. Confirming drops the device from the "my" adapter, queues
        // it in the presenter and re-enables the toolbar action that setEditMode disabled.
        // Cancelling redraws the whole list so the row appears again.
        GeoSmartDeviceRemovalAlertCreator alertCreator = new GeoSmartDeviceRemovalAlertCreator(requireContext(),
                                                                                               device.getName(),
                                                                                               () -> {
                                                                                                   getArloToolbar().setActionEnabled(true);
                                                                                                   mMyDevicesAdapter.removeItem(device);
                                                                                                   presenter.addToRemovalList(device);
                                                                                                   return Unit.INSTANCE;
                                                                                               },
                                                                                               () -> {
                                                                                                   mAdapter.notifyDataSetChanged();
                                                                                                   return Unit.INSTANCE;
                                                                                               });

        alertCreator.createAndShowAlert(this);
    }

    private void handleNextAction() {
        // Commits the selection before moving on, so the summary screen reads the updated device
        // list.
        mGeoLocation.setSmartDevices(mTempDevices);

        // send user to the Setup Summary page to wrap up the flow
        Bundle bundle = new Bundle(3);
        bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", getArloContext().getTransactionId());
        // Forwards the same identifier kind that opened this screen. Any location that is not a
        // BaseStation is cast to ArloLocation, so mBaseLocation must be one of the two here.
        if (mBaseLocation instanceof BaseStation) {
            bundle.putString("com.lansalor.app.BASESTATION", mBaseLocation.getLocationGatewayDeviceId());
        } else {
            bundle.putString("com.lansalor.app.ARLO_LOCATION", ((ArloLocation) mBaseLocation).getLocationInfo().getLocationId());
        }
        bundle.putBoolean("com.lansalor.app.GEO_WIZARD", true); // true setup flow

        startNextFragment(new SupportFragmentKlassBundle(bundle, GeoModeSummaryFragment.class));
    }

    private void handleToolbarBackClick() {
        if (mTask != null) {
            // Cancels the pending request before the presenter decides how to handle back.
            mTask.cancel(true);
        }
        presenter.handleBackAction();
    }

    @Override
    public void onBack() {
        // update the associated GEO location with the selected devices
        mGeoLocation.setSmartDevices(mTempDevices);
        super.onBack();
    }

    @Override
    public void setDevices(@NonNull List<? extends GeoSmartDevice> my, @NonNull List<? extends GeoSmartDevice> friend) {
        // The factory takes both adapters and is given the friend list before the "my" list. The
        // adapter it returns becomes mAdapter, which every later notifyDataSetChanged call in this
        // class goes through.
        GeoAdapterFactory adapterFactory = new GeoAdapterFactory(mMyDevicesAdapter, mFriendDevicesAdapter);
        mAdapter = adapterFactory.create(friend, my);
        mRecyclerView.setAdapter((RecyclerView.Adapter) mAdapter);
    }

    @Override
    public void showError(@NonNull String error) {
        Util.showToast(requireContext(), error);
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        int titleRes;

        // The button reads Done while editing and Edit otherwise. In both states a click applies
        // the queued removals and then toggles the mode.
        if (isEditMode) {
            titleRes = com.lansalor.commonresources.R.string.activity_done;
        } else {
            titleRes = com.lansalor.commonresources.R.string.title_edit;
        }

        // Entering edit mode disables the action until a removal is confirmed, because
        // onSmartDeviceRemoved enables it again.
        getArloToolbar().setActionEnabled(!isEditMode);
        getArloToolbar().showActionButton(getString(titleRes), () -> {
            presenter.removeDevices();
            presenter.toggleEditMode();
        });

        // Only the "my" devices adapter shows remove buttons; friend devices cannot be removed
        // here.
        mMyDevicesAdapter.setRemoveButtonsVisible(isEditMode);
        mMyDevicesAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onSmartDeviceEnable(@NonNull String serialNumber, boolean enable) {
        // A device can be added only when its geo-enabled flag, loaded by getAllDevicesResponse,
        // is true; otherwise a dialog explains why.
        GeoSmartDevice device = AppSingleton.getInstance().getSmartDevicesManager().getSmartDevice(serialNumber);
        if (enable) {
            if (device.isEnabled()) {
                // For an unsaved location, the toolbar action follows whether anything is
                // selected. Starting from an empty list, adding "A" enables it; removing "A"
                // empties the list and disables it again.
                if (mGeoLocation.getId() == null && mTempDevices.isEmpty()) {
                    setToolbarActionEnabled(true);
                }
                mTempDevices.add(serialNumber);
                mAdapter.notifyDataSetChanged();
            } else {
                // show a message why you cannot enable a device
                showDialog();
            }
        } else {
            mTempDevices.remove(serialNumber);

            if (mGeoLocation.getId() == null && mTempDevices.isEmpty()) {
                setToolbarActionEnabled(false);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside or by pressing back. "Learn
     * more" opens the geofencing help page in a web support popup, and the positive button only
     * closes the dialog.
     */
    private void showDialog() {
        AlertModel alertModel = new AlertModel();
        alertModel.setTitle(getString(com.lansalor.commonresources.R.string.a5a058e1d55a1c92b35b5895111ecc630));
        alertModel.setMessage(getString(com.lansalor.commonresources.R.string.a322796a98e2c4fa536d106763fdb8920));
        alertModel.setNegativeButton(
                new AlertButton(getString(com.lansalor.commonresources.R.string.activity_learn_more), (di, i) -> PopupWebSupportDialog.newInstance(null, getContext().getResources().getString(R.string.kb_geofencing_learn_more))
                        .show(getFragmentManager(), "PopupWebSupportDialog")));
        alertModel.setPositiveButton(
                new AlertButton(getString(com.lansalor.commonresources.R.string.system_arlo_smart_dialog_button_got_it),
                        (di, i) -> {})
        );
        alertModel.setCancelableOnTouchOutside(false);
        alertModel.setCancelable(false);

        new AlertCreator(alertModel).createAndShowAlert(getActivity());
    }

    @Override
    public GeoSmartDevicesPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        return new GeoSmartDevicesPresenter();
    }

    @Override
    public void bindPresenter(GeoSmartDevicesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showExitConfirmation() {
        // Confirming the exit reloads the presenter's content and then toggles edit mode, leaving
        // the edit without applying it.
        new GeoExitConfirmationBottomSheetDialog(requireContext(),
                                                 () -> {
                                                     presenter.refreshContent();
                                                     presenter.toggleEditMode();
                                                 }
        ).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ArloLog.d(TAG_LOG, "APD - onConfigurationChanged  called");
    }

    /**
     * Second stage of loading, which reads the per-location state. The "mode" field maps "home" to
     * true, any other value to false and a missing field to null, and the result is stored against
     * this location's id. Unknown serials are skipped, and a malformed element is logged without
     * stopping the loop.
     */
    OnResultProcessor<JSONArray> getDevicesResponse = new OnResultProcessor<JSONArray>() {
        @Override
        public void onFailure(int status, @NonNull String reason) {
            // On failure the request is forgotten, so a later back click does not try to cancel
            // it. The progress bar is hidden and the list is redrawn with whatever state it
            // already has.
            mTask = null;
            mProgressBar.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSuccess(@NonNull JSONArray response) {
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject json = response.getJSONObject(i);
                    String serial = json.getString("id");
                    GeoSmartDevice smartDevice = AppSingleton.getInstance().getSmartDevicesManager().getSmartDevice(serial);
                    if (smartDevice != null) {
                        Boolean isHome = null;
                        if (json.has("mode")) {
                            isHome = json.getString("mode").equals("home");
                        }
                        smartDevice.setHome(mGeoLocation.getId(), isHome);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Hiding the progress bar here ends the loading that began in onCreateView, because
            // the first stage leaves it visible.
            mProgressBar.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * First stage of loading, which reads the geo-enabled flag of every device. A flag is applied
     * only when the device is known locally and its owner matches. For example, {uuid:"X",
     * ownerId:"o1", geoEnabled:true} enables a local device X owned by "o1" but leaves X unchanged
     * if its owner is "o2".
     */
    OnResultProcessor<JSONArray> getAllDevicesResponse = new OnResultProcessor<JSONArray>() {
        @Override
        public void onFailure(int status, @NonNull String reason) {
            // Stops the chain, so the per-location request is never made after this failure.
            mTask = null;
            mProgressBar.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onSuccess(@NonNull JSONArray response) {
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject json = response.getJSONObject(i);
                    String serial = json.getString("uuid");
                    GeoSmartDevice smartDevice = AppSingleton.getInstance().getSmartDevicesManager().getSmartDevice(serial);
                    if (smartDevice != null && smartDevice.getOwnerId().equals(json.getString("ownerId"))) {
                        smartDevice.setEnabled(json.getBoolean("geoEnabled"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // then request the devices' state for the edited GEO location
            mTask = HttpApi.getInstance().getGeoSmartDevicesForGeoLocation(mGeoLocation.getId(), getDevicesResponse, getArloContext());
        }
    };
}

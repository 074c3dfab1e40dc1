/*
 * Builds a settings list of the user's owned gateway devices and opens the device-capabilities
 * screen for the tapped entry. When locations are enabled, only gateways in the currently selected
 * location are listed. setupDevicesList clears and refills the shared mItems list, which the
 * adapter wraps. It runs when the view is created, on data-model changes while resumed, on camera
 * notifications, and on RATLS init-status changes while started. Base stations whose RATLS init
 * status resolves to true get a right-hand icon that opens their local library.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusChangeInteractor;
import com.lansalor.app.feature.ratls.domain.GetRatlsBaseStationInitStatusInteractor;
import com.lansalor.app.library.data.compose.LibrarySourceFactory;
import com.lansalor.app.library.data.compose.RatlsSource;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.IsDeviceUniqueIdInLocationInteractor;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.device.view.SettingsDeviceCapabilitiesFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.devices.DeviceIconFactory;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.ITEM_TYPE;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.TreeSet;

import kotlin.Unit;

/**
 * This page has a list of the base stations and bridges owned by the user.
 */
public class SettingsBaseStationBridgesFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, DataModelEventClassListener {

    public static final String TAG = "com.lansalor.app.settings.SettingsBaseStationBridgesFragment";

    private ListView mListView;
    /**
     * Adapter for the list view.
     */
    private EntryAdapter mAdapter;

    /**
     * Subscription handle for RATLS init-status changes. It is set in onStart and cancelled and
     * nulled in onStop, so it is non-null only while the fragment is started.
     */
    private Cancellable ratlsInitializedObserverCancellable;

    /**
     * Items for the list.
     */
    private ArrayList<Item> mItems = new ArrayList<Item>();

    public SettingsBaseStationBridgesFragment() {
        super(R.layout.settings_base_station_bridge);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so handleDataModelChange rebuilds the list only
        // while the fragment is resumed.
        VuezoneModel.addDataModelListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VuezoneModel.removeDataModelListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so the list is not rebuilt from init-status changes after the
        // fragment stops.
        startMonitoringRatlsInitializedBasestations();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopMonitoringRatlsInitializedBasestations();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View layout = super.onCreateView(inflater, container, savedInstanceState);

        mListView = layout.findViewById(R.id.listView_base_station_bridge);

        mListView.setDividerHeight(0);

        // The list is filled before the adapter exists, so setupDevicesList skips the notify here.
        // The adapter then wraps the same mItems instance, so later rebuilds change its contents
        // in place.
        setupDevicesList();

        // Create the adapter for the device entries.
        mAdapter = new EntryAdapter(getContext(), mItems);

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);

        return layout;
    }

    /**
     * Moves to the settings fragment for the device clicked if the item in question is a device by itself and not a menu item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View container, int pos, long id) {
        // Only entryItem rows navigate. A null item object marks a base station, which is looked
        // up again by device id. Bridges and security hubs carry the device object itself, so it
        // is passed straight to the capabilities bundle.
        Item item = mAdapter.getItem(pos);
        EntryItem e = null;

        if (item.getType() == ITEM_TYPE.entryItem) {
            e = (EntryItem) item;

            if (e.getItemObject() == null) {
                String deviceID = e.getId();
                // Build and start base station menu list control
                SupportFragmentKlassBundle bundle = SettingsDeviceCapabilitiesFragment.bundleForDevice(DeviceUtils.getInstance().getBaseStation(deviceID));

                startNextFragment(bundle);
            } else {
                if (e.getItemObject() instanceof BridgeInfo) {
                    startNextFragment(SettingsDeviceCapabilitiesFragment.bundleForDevice((BridgeInfo) e.getItemObject()));
                } else if (e.getItemObject() instanceof SecurityHub) {
                    startNextFragment(SettingsDeviceCapabilitiesFragment.bundleForDevice((SecurityHub) e.getItemObject()));
                }
            }


        }
    }

    /**
     * Setup the devices list UI.
     */
    private void setupDevicesList() {

        // The list is cleared rather than replaced because the adapter holds a reference to this
        // exact instance.
        mItems.clear();

        TreeSet<GatewayArloSmartDevice> gateways = DeviceUtils.getInstance().getOwnedSeparateGatewayDevices();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            // The selected location id is read from cache once, before filtering, and shared by
            // every gateway check.
            String currentLocation = new GetCurrentSelectedLocationIdFromCacheInteractor(
                    UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository()
            ).invoke();

            // Keeps only gateways whose unique id belongs to the current location. The survivors
            // are collected into a new TreeSet created with the no-argument constructor.
            gateways = Stream.of(gateways).filter(gateway ->
                    new IsDeviceUniqueIdInLocationInteractor(
                            gateway.getUniqueId(),
                            currentLocation,
                            UserLocationModuleUtilKt.provideUserLocationsRepository()
                    ).invoke()
            ).collect(Collectors.toCollection(TreeSet::new));
        }

        for (GatewayArloSmartDevice gatewayDevice : gateways)
            addDeviceToItemsList(gatewayDevice);

        // The adapter is null on the first call from onCreateView; later calls must notify it so
        // the list redraws.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void addDeviceToItemsList(GatewayArloSmartDevice gatewayDevice) {
        // The item object starts null, and only bridges and security hubs set it below.
        // onItemClick relies on this to treat base stations differently.
        EntryItem item = new EntryItem(gatewayDevice.getDeviceName(), null);
        item.setItemObject(null);
        item.setId(gatewayDevice.getDeviceId());
        item.setArrowVisible(true);

        int iconId = DeviceIconFactory.getDeviceIcon(gatewayDevice);
        // A zero id means no icon is available, so the item keeps its default drawable.
        if (iconId != 0)
            item.setDrawableId(iconId);

        // The alert badge needs both an available update and permission to update the device.
        if (gatewayDevice.isUpdateAvailable() && gatewayDevice.getPermissions().canUpdateDevice()) {
            item.setView(getAlertView());
        }

        if (gatewayDevice instanceof BridgeInfo) {
            item.setItemObject(gatewayDevice);
        }

        if (gatewayDevice instanceof BaseStation) {
            final BaseStation baseStation = (BaseStation)gatewayDevice;

            // The init status is fetched asynchronously and the item is already added by the time
            // onSuccess runs. The callback mutates the item in place and notifies the adapter. A
            // failure leaves the item without the right-hand icon.
            new SuspendInteractorWrapper<>(
                    new GetRatlsBaseStationInitStatusInteractor(baseStation),
                    new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            // A null activity means the fragment is detached, so the theme lookup
                            // and the library launch cannot be made.
                            if (result && getActivity() != null) {
                                item.setRightDrawableId(R.drawable.ic_devices_local_storage_right_ui_color);
                                TypedValue outValue = new TypedValue();
                                // Resolves the theme's selectable background attribute to a
                                // resource id for the touch feedback on the right-hand icon.
                                getActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                                item.setRightBackgroundId(outValue.resourceId);
                                item.setRightImageClickListener(s -> openLibrary(baseStation));
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {

                        }
                    }
            ).invoke();

        }

        if (gatewayDevice instanceof SecurityHub) {
            item.setItemObject(gatewayDevice);
        }

        mItems.add(item);
    }


    @Override
    public void handleDataModelChange(EventObject event) {
        // Rebuild the device list on the UI thread.
        if (mAdapter != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    setupDevicesList();
                }
            });
        }
    }

    @Override
    public void onNotification(IBSNotification iBSNotification) {
        super.onNotification(iBSNotification);

        // Only notifications for the camera resource type trigger a rebuild; all others are left
        // to the base class.
        if (mAdapter != null && getActivity() != null && iBSNotification.getResourceType() == DeviceResource.Cameras.INSTANCE) {
            getActivity().runOnUiThread(() -> setupDevicesList());
        }

    }

    private void openLibrary(BaseStation baseStation) {
        RatlsSource source = new LibrarySourceFactory().createLocal(baseStation);
        MainScreenActivity.Companion.startLibrary(getContext(), source);
        // After launching the library, all activities in this task are finished.
        getActivity().finishAffinity();
    }

    private void startMonitoringRatlsInitializedBasestations() {

        // Cancelling first means a repeated start never leaves two observers registered.
        stopMonitoringRatlsInitializedBasestations();

        ratlsInitializedObserverCancellable =
                new GetRatlsBaseStationInitStatusChangeInteractor(() -> {
                    setupDevicesList();
                    // The callback is a Kotlin function returning Unit, so Java must return
                    // Unit.INSTANCE explicitly.
                    return Unit.INSTANCE;
                }).invoke();
    }

    private void stopMonitoringRatlsInitializedBasestations() {

        if(ratlsInitializedObserverCancellable != null) {
            ratlsInitializedObserverCancellable.cancel();
            ratlsInitializedObserverCancellable = null;
        }
    }
}

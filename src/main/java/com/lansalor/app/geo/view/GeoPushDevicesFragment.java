/*
 * Screen for choosing which smart devices receive push notifications for a geo location. onCreate
 * resolves the base location from the arguments and takes the editing GeoLocation, or the stored
 * one for that base location when none is being edited. It then copies that GeoLocation's
 * push-device ids into a working list. The view shows a header row followed by the device adapter,
 * which shares the working list; each click toggles a UUID in it and rebinds. The GeoLocation
 * itself changes only when Done is pressed.
 */
package com.lansalor.app.geo.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.geo.GeoSmartDevice;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.externalservices.geo.GeoLocation;
import com.lansalor.ui.view.ArloToolbar;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class GeoPushDevicesFragment extends CommonFlowBaseFragment {

    public static final String TAG = GeoPushDevicesFragment.class.getName();

    private RecyclerView mRecyclerView;
    private View mProgressBar;
    private BaseLocation mBaseLocation;
    private GeoLocation mGeoLocation;
    /**
     * Working copy of the push-device ids; the same list object is given to the adapter, so
     * toggles show up on the next bind.
     */
    private List<String> mTempDevices;
    private RecyclerView.Adapter<?> mAdapter;

    public GeoPushDevicesFragment() {
        super(R.layout.geo_enabled_devices_fragment);
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().getString("com.lansalor.app.BASESTATION") != null) {
                mBaseLocation = DeviceUtils.getInstance().getBaseStation(getArguments().getString("com.lansalor.app.BASESTATION"));
            } else if (getArguments().getString("com.lansalor.app.ARLO_LOCATION") != null) {
                mBaseLocation = ArloAutomationConfig.getInstance().getLocationById(getArguments().getString("com.lansalor.app.ARLO_LOCATION"));
            }
            // When neither key matches a location the screen closes and mGeoLocation stays null.
            if (mBaseLocation != null) {
                mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getEditingGeoLocation();
                if (mGeoLocation == null) {
                    mGeoLocation = AppSingleton.getInstance().getGeoLocationManager().getGeoLocation(mBaseLocation);
                }
                // Copied so that toggling leaves the GeoLocation untouched until Done.
                mTempDevices = new ArrayList<>(mGeoLocation.getPushDevices());
            } else {
                onBack();
            }
        } else {
            onBack();
        }
    }


    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        // The device list is copied when the view is created, so devices added to the manager
        // later do not appear until the view is rebuilt.
        GeoPushDevicesAdapter devicesAdapter = new GeoPushDevicesAdapter(mTempDevices, new ArrayList<>(AppSingleton.getInstance().getSmartDevicesManager().getArloSmartDevices()));
        GeoListHeaderAdapter headerAdapter =
                new GeoListHeaderAdapter(
                        CollectionsKt.listOf(new GeoListHeaderAdapter.Item(com.lansalor.commonresources.R.string.geo_setup_enabled_devices_pg_label_select_the_devices))
                );
        // The single header row is placed before the devices; device clicks use binding positions,
        // so this offset does not shift device indices.
        mAdapter = new ConcatAdapter(CollectionsKt.listOf(headerAdapter, devicesAdapter));

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        devicesAdapter.setOnItemClickListener(this::onItemClick);

        mProgressBar = view.findViewById(R.id.progressBar);
        // Nothing is loaded asynchronously here, so the progress bar is hidden and the list shown
        // straight away.
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.mode_wiz_label_push_notification_title);
        arloToolbar.showActionButton(getDoneString(), ()->
        {
            handleDoneAction();
        });
    }

    private void handleDoneAction() {
        // Hands the working list to the GeoLocation; nothing is sent to the server from this
        // screen.
        mGeoLocation.setPushDevices(mTempDevices);
        onBack();
    }

    /**
     * Toggles by UUID: with [A], clicking B gives [A, B] and clicking B again gives [A]. remove
     * takes the String as an Object, and add is guarded by contains, so clicks never create
     * duplicates.
     */
    private void onItemClick(GeoSmartDevice arloSmartDevice) {
        if (mTempDevices.contains(arloSmartDevice.getUUID())) {
            mTempDevices.remove(arloSmartDevice.getUUID());
        } else {
            mTempDevices.add(arloSmartDevice.getUUID());
        }
        // Rebinds every row of the ConcatAdapter, header included, so the changed checkbox reads
        // the updated list.
        mAdapter.notifyDataSetChanged();
    }

}

/*
 * Shows a vertical list of devices supplied by the setup flow and reports the user's choice back
 * to it. The flow itself must implement DevicesForSelectionProvider. The argument bundle sets
 * multi-select, whether an empty choice is allowed, product type, preselected ids, editable
 * display and the arrow. In single-select mode a tap finishes the page at once; in multi-select
 * mode each tap re-checks the next button, and pressing next hands the selected set to the
 * provider before moving on.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.setupnew.adapters.DeviceSelectionAdapter;
import com.lansalor.app.setupnew.enums.ProductType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SetupDeviceSelectionFragment extends SetupInformationalFragment implements DeviceSelectionAdapter.OnDeviceClickedListener {

    public static final String KEY_CAN_MULTISELECT = "CAN_MULTISELECT";
    public static final String KEY_CAN_SELECT_EMPTY_LIST = "CAN_SELECT_EMPTY_LIST";
    public static final String KEY_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String KEY_SELECTED_DEVICES_IDS = "SELECTED_DEVICES_IDS";
    public static final String KEY_CAN_DISPLAY_ITEMS_AS_EDITABLE = "CAN_DISPLAY_ITEMS_AS_EDITABLE";
    public static final String KEY_SHOW_ARROW = "SHOW_ARROW";
    private DevicesForSelectionProvider mDevicesProvider;

    private boolean canMultiselect;
    private boolean canSelectEmptyList;
    /**
     * Defaults to true and changes only when the arguments contain KEY_SHOW_ARROW.
     */
    private boolean showArrow = true;

    private DeviceSelectionAdapter mAdapter;
    private RecyclerView recyclerView;

    /**
     * Contract the setup flow fulfils: it supplies the device list when the view is built and
     * receives the selected set when the user moves on.
     */
    public interface DevicesForSelectionProvider {
        List<ArloSmartDevice> getDevicesForSelection();
        void onDevicesSelected(Set<ArloSmartDevice> data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the current flow does not implement the provider.
        mDevicesProvider = (DevicesForSelectionProvider) getSetupFlow();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateContentView(inflater, container, savedInstanceState);
        setMainContentView(inflater.inflate(R.layout.setup_device_selection_fragment, container, false));

        Bundle bundle = getArguments();

        ArrayList<String> preSelectedDevices = null;
        ProductType productType = null;
        // Without arguments every setting keeps its default: single-select, no empty choice, no
        // product type, nothing preselected, non-editable items and the arrow shown.
        if (bundle != null) {
            canMultiselect = bundle.getBoolean(KEY_CAN_MULTISELECT, false);
            canSelectEmptyList = bundle.getBoolean(KEY_CAN_SELECT_EMPTY_LIST, false);
            if (bundle.containsKey(KEY_PRODUCT_TYPE)) {
                productType = (ProductType) bundle.getSerializable(KEY_PRODUCT_TYPE);
            }
            if (bundle.containsKey(KEY_SELECTED_DEVICES_IDS)) {
                preSelectedDevices = bundle.getStringArrayList(KEY_SELECTED_DEVICES_IDS);
            }
            if (bundle.containsKey(KEY_SHOW_ARROW)) {
                showArrow = bundle.getBoolean(KEY_SHOW_ARROW);
            }
        }

        mAdapter = new DeviceSelectionAdapter(mDevicesProvider.getDevicesForSelection(), productType);
        mAdapter.setOnDeviceClickedListener(this);
        mAdapter.setCanMultiselect(canMultiselect);
        mAdapter.setCanDisplayItemsAsEditable(bundle != null && bundle.getBoolean(KEY_CAN_DISPLAY_ITEMS_AS_EDITABLE, false));
        mAdapter.setShowArrow(showArrow);
        // Preselection is given as device id strings.
        if (preSelectedDevices != null) {
            mAdapter.setSelectedDevices(preSelectedDevices);
        }

        recyclerView = view.findViewById(R.id.setup_selection_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    protected void onNextClick() {
        // The provider receives the selection before the superclass moves on, so the flow already
        // holds it when the next page starts.
        mDevicesProvider.onDevicesSelected(mAdapter.getSelectedDevices());

        super.onNextClick();
    }

    @Override
    public void onDeviceClicked(ArloSmartDevice clickedItem) {
        // In single-select mode the tap is the choice, so it goes straight to onNextClick. In
        // multi-select mode, next is enabled when an empty choice is allowed or at least one
        // device is selected; with canSelectEmptyList false, deselecting the last device disables
        // it.
        if (!canMultiselect) {
            onNextClick();
        } else {
            setNextButtonEnabled(canSelectEmptyList || !mAdapter.isNothingSelected());
        }
    }
}

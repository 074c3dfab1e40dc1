/*
 * Lists devices supplied by the setup flow in a vertical RecyclerView and hands the user's choice
 * back to that flow, which must implement DevicesForSelectionProvider. Fragment arguments
 * configure the adapter: single or multiple selection, editable display, arrow, product type and
 * preselected ids, plus whether Next may stay enabled with nothing selected. In single-select mode
 * a tap acts as Next at once; in multi-select mode taps only update Next's enabled state, and
 * onNextClick passes the adapter's selected set to the provider before the base class continues.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.adapters.DeviceSelectionAdapter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.setup.enums.ProductType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Fragment displaying the list of devices for selection
 */
public class SetupDeviceSelectionFragment extends SetupInformationalFragment implements
        DeviceSelectionAdapter.OnDeviceClickedListener  {
    /**
     * Argument keys read in onCreateContentView; each absent key falls back to false, except the
     * arrow, which defaults to shown.
     */
    public static final String KEY_CAN_MULTISELECT = "CAN_MULTISELECT";
    public static final String KEY_CAN_SELECT_EMPTY_LIST = "CAN_SELECT_EMPTY_LIST";
    public static final String KEY_CAN_DISPLAY_ITEMS_AS_EDITABLE = "CAN_DISPLAY_ITEMS_AS_EDITABLE";
    public static final String KEY_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String KEY_SELECTED_DEVICES_IDS = "SELECTED_DEVICES_IDS";
    public static final String KEY_SHOW_ARROW = "SHOW_ARROW";

    /**
     * Implemented by the setup flow itself; onCreate casts the flow to this type.
     */
    public interface DevicesForSelectionProvider {
        @NonNull List<ArloSmartDevice> getDevicesForSelection();

        /***
         * Called when user selects device(s) and clicks Next button
         * @param devices - selected devices
         */
        void onDevicesSelected(@NonNull Set<ArloSmartDevice> devices);

    }

    private RecyclerView recyclerView;
    private DeviceSelectionAdapter mAdapter;

    private DevicesForSelectionProvider mDevicesProvider;
    private boolean canMultiselect;
    private boolean showArrow = true;
    private boolean canSelectEmptyList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the flow does not implement the provider; it runs
        // in onCreate, so the provider is ready before onCreateContentView needs it.
        mDevicesProvider = (DevicesForSelectionProvider)getSetupFlow();
    }
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.setup_device_selection_fragment, container, false);
        setMainContentView(contentView);
        Bundle bundle = getArguments();
        ProductType productType = null;
        ArrayList<String> selectedDevicesIds = null;
        if (bundle != null) {
            canMultiselect = bundle.getBoolean(KEY_CAN_MULTISELECT, false);
            canSelectEmptyList = bundle.getBoolean(KEY_CAN_SELECT_EMPTY_LIST, false);
            // The containsKey check leaves the product type null when the argument is absent.
            productType = bundle.containsKey(KEY_PRODUCT_TYPE) ? (ProductType)bundle.getSerializable(KEY_PRODUCT_TYPE) : null;
            if (bundle.containsKey(KEY_SELECTED_DEVICES_IDS)){
                selectedDevicesIds = bundle.getStringArrayList(KEY_SELECTED_DEVICES_IDS);
            }
            if (bundle.containsKey(KEY_SHOW_ARROW)){
                showArrow =bundle.getBoolean(KEY_SHOW_ARROW) ;
            }
        }

        // The device list is read from the provider once, when the view is created.
        mAdapter = new DeviceSelectionAdapter(mDevicesProvider.getDevicesForSelection(), productType);
        mAdapter.setOnDeviceClickedListener(this);
        mAdapter.setCanMultiselect(canMultiselect);
        // Without arguments, items are not shown as editable.
        mAdapter.setCanDisplayItemsAsEditable(bundle != null && bundle.getBoolean(KEY_CAN_DISPLAY_ITEMS_AS_EDITABLE, false));
        mAdapter.setShowArrow(showArrow);
        if (selectedDevicesIds != null) {
            mAdapter.setSelectedDevices(selectedDevicesIds);
        }
        recyclerView = view.findViewById(R.id.setup_selection_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void onNextClick() {
        // The selection reaches the flow before the base class handles Next, so the flow already
        // has it when it moves on.
        mDevicesProvider.onDevicesSelected(mAdapter.getSelectedDevices());
        super.onNextClick();
    }

    @Override
    public void onDeviceClicked(ArloSmartDevice device) {
        // Without multi-select, a single tap is the whole choice, so Next runs immediately.
        if (!canMultiselect) {
            onNextClick();
        }
        else {
            boolean nothingSelected = mAdapter.isNothingSelected();
            // With canSelectEmptyList false, deselecting the last device disables Next; with it
            // true, Next stays enabled.
            setNextButtonEnabled(canSelectEmptyList || !nothingSelected);
        }
    }
}

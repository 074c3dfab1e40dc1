/*
 * Abstract base for device pickers. Arguments choose single or multi selection, whether Continue
 * is allowed with nothing selected, the product type, preselected ids, the arrow and editable
 * display. onViewCreated wires the views and a DeviceSelectionAdapter over mDeviceList; each
 * onResume has the subclass fill that same list through getDeviceList and then calls refresh. In
 * single-select mode a tap completes the selection with that one device, while in multi-select
 * mode taps only update Continue, which passes the adapter's selected set to onDevicesSelected.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.setupnew.adapters.DeviceSelectionAdapter;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base fragment for selecting one or more devices.
 */

public abstract class SettingsDeviceSelectionFragment extends SettingsBaseFragment implements DeviceSelectionAdapter.OnDeviceClickedListener {

    private static final String TAG = SettingsDeviceSelectionFragment.class.getName();

    /**
     * Argument keys read in onViewCreated; a missing key counts as false, except the arrow, which
     * defaults to shown.
     */
    public static final String KEY_CAN_MULTISELECT = "CAN_MULTISELECT";
    public static final String KEY_CAN_SELECT_EMPTY_LIST = "CAN_SELECT_EMPTY_LIST";
    public static final String KEY_SELECTED_DEVICES_IDS = "SELECTED_DEVICES_IDS";
    public static final String KEY_PRODUCT_TYPE = "PRODUCT_TYPE";
    public static final String KEY_SHOW_ARROW = "SHOW_ARROW";
    public static final String KEY_CAN_DISPLAY_ITEMS_AS_EDITABLE = "CAN_DISPLAY_ITEMS_AS_EDITABLE";

    private boolean canMultiselect;
    private boolean canSelectEmptyList;

    protected ArloTextView tvTitle, tvDescription, tvSecondaryAction;
    protected ArloButton btnContinue;
    protected ImageView ivClose, ivSecondaryImage;
    private RecyclerView recyclerView;

    private DeviceSelectionAdapter mAdapter;
    /**
     * The adapter is built over this same instance, so getDeviceList must add into it rather than
     * replace it.
     */
    private List<ArloSmartDevice> mDeviceList;

    public SettingsDeviceSelectionFragment() {
        super(R.layout.settings_device_selection_fragment);
    }

    @Override
    public void onViewCreated(View mainView, Bundle savedInstanceState) {
        super.onViewCreated(mainView, savedInstanceState);
        // Close button.
        ivClose = (ImageView) mainView.findViewById(R.id.settings_close_button);
        ivClose.setOnClickListener(v -> onCloseAction());
        // Texts.
        tvTitle = (ArloTextView) mainView.findViewById(R.id.setup_text_title);
        tvTitle.setTypeface(AppTypeface.BOLD);
        tvDescription = (ArloTextView) mainView.findViewById(R.id.setup_text_description);

        tvSecondaryAction = (ArloTextView) mainView.findViewById(R.id.setup_fragment_text_secondary_action);
        tvSecondaryAction.setTypeface(AppTypeface.BOLD);
        tvSecondaryAction.setOnClickListener(v -> onSecondaryAction());

        // Secondary image.
        ivSecondaryImage = (ImageView) mainView.findViewById(R.id.settings_add_image);

        // Continue button.
        btnContinue = (ArloButton) mainView.findViewById(R.id.setup_fragment_button_continue);
        btnContinue.setContentDescription(getString(R.string.auto_continue));
        // Continue hands over whatever set the adapter currently reports as selected.
        btnContinue.setOnClickListener(v -> onDevicesSelected(mAdapter.getSelectedDevices()));

        ProductType productType = null;
        ArrayList<String> selectedDevices = null;

        boolean showArrow = true;
        Bundle bundle = getArguments();
        // Without arguments both flags stay false, giving single selection, and Continue is not
        // disabled here.
        if (bundle != null) {
            canMultiselect = bundle.getBoolean(KEY_CAN_MULTISELECT, false);
            canSelectEmptyList = bundle.getBoolean(KEY_CAN_SELECT_EMPTY_LIST, false);
            productType = bundle.containsKey(KEY_PRODUCT_TYPE) ? ((ProductType) bundle.getSerializable(KEY_PRODUCT_TYPE)) : null;
            selectedDevices = bundle.containsKey(KEY_SELECTED_DEVICES_IDS) ? bundle.getStringArrayList(KEY_SELECTED_DEVICES_IDS) : null;
            showArrow = bundle.containsKey(KEY_SHOW_ARROW) ? bundle.getBoolean(KEY_SHOW_ARROW) : true;

            // Continue starts disabled when an empty selection is not allowed; a multi-select tap
            // or an empty list in refresh() can change that.
            if (!canSelectEmptyList) {
                btnContinue.setEnabled(false);
            }
        }

        mDeviceList = new ArrayList<>();
        mAdapter = new DeviceSelectionAdapter(mDeviceList, productType);
        mAdapter.setOnDeviceClickedListener(this);
        mAdapter.setCanMultiselect(canMultiselect);
        mAdapter.setShowArrow(showArrow);
        mAdapter.setCanDisplayItemsAsEditable(bundle != null && bundle.getBoolean(KEY_CAN_DISPLAY_ITEMS_AS_EDITABLE, false));
        if (selectedDevices != null) {
            mAdapter.setSelectedDevices(selectedDevices);
        }

        recyclerView = (RecyclerView) mainView.findViewById(R.id.setup_selection_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is not cleared here, so whether repeated resumes duplicate entries depends on
        // the subclass's getDeviceList.
        getDeviceList(mDeviceList);
        refresh();
    }

    protected void refresh() {
        mAdapter.notifyDataSetChanged();
        // The button is only touched when the list is empty; otherwise it keeps the state set by
        // the arguments or by taps.
        if (mDeviceList.isEmpty()) {
            btnContinue.setEnabled(canSelectEmptyList);
        }
    }

    @Override
    public void onDeviceClicked(ArloSmartDevice device) {
        // Single selection finishes at once with a one-element set, without using Continue.
        if (!canMultiselect) {
            ArloLog.d(TAG, "Clicked on device " + device.getDeviceId());
            Set<ArloSmartDevice> devices = new HashSet<>();
            devices.add(device);
            onDevicesSelected(devices);
        } else {
            // E.g. with empty selection disallowed, deselecting the last ticked device disables
            // Continue and ticking one enables it again.
            btnContinue.setEnabled(canSelectEmptyList || !mAdapter.isNothingSelected());
        }
    }

    /**
     * Called on every resume with mDeviceList; the adapter is notified right after by refresh().
     */
    protected abstract void getDeviceList(List<ArloSmartDevice> devices);

    protected abstract void onCloseAction();

    protected abstract void onSecondaryAction();

    protected abstract void onDevicesSelected(Set<ArloSmartDevice> devices);

}

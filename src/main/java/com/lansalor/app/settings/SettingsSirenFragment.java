/*
 * Settings screen for one siren, found by the device id that createArguments puts in the
 * arguments. It lists a single row with the device name, taking a cached value before the siren's
 * own name; tapping the row opens SettingsDeviceNameFragment. The remove button asks for
 * confirmation and then removes the device through DeviceProvisioningManager. Server-sent event
 * registration spans view creation to onDestroyView, and data-model registration spans onResume to
 * onPause. A siren change refreshes the row, and a base station going offline finishes the screen.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lansalor.app.R;
import com.lansalor.app.devices.DeviceProvisioningManager;
import com.lansalor.app.serviceplan.ServicePlanModuleUtilKt;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;
import java.util.EventObject;

public class SettingsSirenFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, DataModelEventClassListener {

    private static final String SIREN_DEVICE_ID_BUNDLE_KEY = "SIREN_DEVICE_ID_BUNDLE_KEY";

    private ListView mListView;    ArrayList<Item> mItems = new ArrayList<Item>();  private EntryAdapter mAdapter;  private EntryItem mItemDeviceName;
    private View mButtonRemove;
    private CachedSettings mCachedSettings = new CachedSettings();

    private SirenInfo mSirenInfo;  public SettingsSirenFragment() {
        super(R.layout.settings_siren);
    }

    /**
     * Stores only the device id, under the same key onCreateView reads back.
     */
    public static Bundle createArguments(ArloSmartDevice device) {
        Bundle arguments = new Bundle(1);
        arguments.putString(SIREN_DEVICE_ID_BUNDLE_KEY, device.getDeviceId());
        return arguments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        String serialNumber = getArguments().getString(SIREN_DEVICE_ID_BUNDLE_KEY);
        // The lookup may return null; the click handlers and refresh check for that before using
        // the siren.
        mSirenInfo = DeviceUtils.getInstance().getSiren(serialNumber);  mListView = (ListView) view.findViewById(R.id.listview_siren_settings);
        // The adapter wraps mItems itself, so refresh changes its rows by refilling that list.
        mListView.setOnItemClickListener(this);  mAdapter = new EntryAdapter(getContext(), mItems);
        mButtonRemove = view.findViewById(R.id.settings_siren_button_remove);
        mButtonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the siren was not found.
                if (mSirenInfo == null) {
                    return;
                }
                // Hide the keyboard, if present
                CommonFlowBaseFragment.hideSoftKeyboard(getActivity());
                Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM);
                alert.setPositiveButtonText(getResourceString(R.string.activity_yes));
                alert.setNegativeButtonText(getResourceString(com.lansalor.commonresources.R.string.activity_no));
                // Only the positive button triggers removal; the message embeds the device name.
                alert.show(null, String.format(getResourceString(com.lansalor.commonresources.R.string.settings_siren_label_do_you_want_to_remove_siren), mSirenInfo.getDeviceName()), (dialog, which) -> processSirenRemoval(), null);
            }
        });
        SseUtils.addSSEListener(this);
        refresh();
        return view;
    }

    /**
     * Rebuilds the row list from scratch on each call. The remove button is only ever hidden here,
     * never shown again, and stays visible when the siren is unknown. The name row stays disabled
     * unless a cached or device name is available.
     */
    private void refresh() {
        // The remove button is hidden when the user role is not OWNER.
        if (mSirenInfo != null && mSirenInfo.getUserRole() != USER_ROLE.OWNER) {
            mButtonRemove.setVisibility(View.GONE);
        }
        mItems.clear();
        // A new row object is made each time, and onItemClick compares against whichever one is
        // current.
        mItemDeviceName = new EntryItem(getString(com.lansalor.commonresources.R.string.base_station_settings_label_name), null);
        mItemDeviceName.setEnabled(false);  mItemDeviceName.setArrowVisible(true);
        if (mCachedSettings.containsString(CACHED_SETTING.name)) {
            mItemDeviceName.setSubtitle(mCachedSettings.getString(CACHED_SETTING.name));
            mItemDeviceName.setEnabled(true);
        } else if (mSirenInfo != null) {
            mItemDeviceName.setSubtitle(mSirenInfo.getDeviceName());
            mItemDeviceName.setEnabled(true);
        }  mItems.add(mItemDeviceName);  mListView.setAdapter(mAdapter);  
        if (getActivity() != null) {
            KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
        }
    }  
    /**
     * On success only the progress dialog is hidden; on failure a toast is shown only while the
     * fragment is still attached to a context.
     */
    private void processSirenRemoval() {
        getProgressDialogManager().showProgress();
        DeviceProvisioningManager provisioningManager = new DeviceProvisioningManager(ServicePlanModuleUtilKt.provideServicePlanRepository());
        provisioningManager.removeDevice(mSirenInfo, new DeviceProvisioningManager.RemoveDeviceListener() {
            @Override
            public void onSuccess() {
                getProgressDialogManager().hideProgress();
            }  
            @Override
            public void onFailure(String errorMessage) {
                getProgressDialogManager().hideProgress();
                if (getContext() != null) {
                    Toast.makeText(getContext(), getResourceString(com.lansalor.commonresources.R.string.settings_siren_error_siren_not_removed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }  
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object entry = mAdapter.getItem(position);  
        // Navigates only for the name row and a known siren, passing its unique id.
        if (entry.equals(mItemDeviceName) && mSirenInfo != null) {
            Bundle args = new Bundle();
            args.putString("com.lansalor.app.UNIQUE_ID", mSirenInfo.getUniqueId());
            startNextFragment(new SupportFragmentKlassBundle(args, SettingsDeviceNameFragment.class));
        }
    }  
    @Override
    public void onResume() {
        super.onResume();
        // Data-model events arrive only while resumed and are removed in onPause.
        VuezoneModel.addDataModelListener(this);
    }  
    @Override
    public void onPause() {
        super.onPause();
        VuezoneModel.removeDataModelListener(this);
    }  
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the SSE registration made in onCreateView.
        SseUtils.removeSSEListener(this);
    }  
    @Override
    public void handleDataModelChange(EventObject event) {
        DataModelEventClass dataModelEvent = (DataModelEventClass) event;
        if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.SIREN_CHANGE) {
            if (dataModelEvent.getDeviceID() == null || (mSirenInfo != null && dataModelEvent.getDeviceID().equals(mSirenInfo.getParentId()))) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        } else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {
            if (mSirenInfo != null && (dataModelEvent.getDeviceID() == null || dataModelEvent.getDeviceID().equals(mSirenInfo.getParentId())) && !mSirenInfo.getParentBasestation().isOnline()) {
                delayedFinish();
            }
        }
    }
}

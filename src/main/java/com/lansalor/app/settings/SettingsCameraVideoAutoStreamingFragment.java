/*
 * Shows the auto-stream choices a camera's capabilities offer (manual, Wi-Fi only, or mobile data
 * and Wi-Fi) as a single-select list and applies the chosen one at once. onCreateView looks up the
 * camera from the unique-id argument, and refresh builds a row for each option the capabilities
 * list, then ticks the row matching the camera's quick-stream mode. A tap on a row or on its check
 * goes through refreshSelection. It clears the other ticks, stores the mode on the camera model
 * and saves it to the database asynchronously, so there is no separate save step.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

public class SettingsCameraVideoAutoStreamingFragment extends SettingsBaseFragment
        implements ICheckClickedListener, AdapterView.OnItemClickListener {
    
    public static final String TAG = "com.lansalor.app.settings.SettingsCameraVideoAutoStreamingFragment";
    
    
    /**
     * The mode last applied. It starts as off and is replaced by the camera's mode in refresh.
     */
    private DeviceCapabilities.AutoStreamOption mCurrentMode;
    
    private CameraInfo mCameraInfo;
    private DeviceCapabilities mDeviceCapabilities;
    
    /**
     * Each field stays null when the capabilities lack that option. refreshSelection matches taps
     * against these fields by identity.
     */
    private EntryItemCheck mItemAlways;
    private EntryItemCheck mItemWifi;
    private EntryItemCheck mItemOff;
    
    private ArrayList<Item> mItems = new ArrayList<>();
    private ListView mListView = null;
    private EntryAdapter mAdapter = null;
    
    public SettingsCameraVideoAutoStreamingFragment() {
        super(R.layout.settings_new_camera_video_auto_streaming);
        mCurrentMode = DeviceCapabilities.AutoStreamOption.off;
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        arloToolbar
                .setBackClickListener(() -> getActivity().onBackPressed());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        
        // Expects the "com.lansalor.app.UNIQUE_ID" argument to name a known camera.
        mCameraInfo = DeviceUtils.getInstance()
                .getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        // Every later step reads this, so the argument must resolve to a camera or this line
        // throws.
        mDeviceCapabilities = mCameraInfo.getDeviceCapabilities();
        
        mListView = root.findViewById(R.id.settings_video_streaming_listview);
        mAdapter = new EntryAdapter(getActivity(), mItems);
        mListView.setOnItemClickListener(this);
        mAdapter.setOnCheckClickedListener(this);
        refresh();
        return root;
    }
    
    private void refresh() {
        
        // Resource lookups below need the fragment to be attached, so a detached fragment skips
        // the rebuild.
        if(!isAdded()) {
            return;
        }
        
        // Rows are rebuilt from scratch, so the order shown is always off, Wi-Fi, then always,
        // limited to the supported options.
        mItems.clear();

        if (mDeviceCapabilities.getAutoStream()
                .hasOption(DeviceCapabilities.AutoStreamOption.off)) {
            mItemOff = new EntryItemCheck(getResourceString(R.string.in_recording_gallery_menu_choise_manual),
                        getResourceString(com.lansalor.commonresources.R.string.settings_video_info_manual_livestreaming));
            mItemOff.setTickIcon(true);
            mItemOff.setTextColorIdOnSelected(null);
            mItemOff.setClickable(true);
            mItems.add(mItemOff);
        }

        if (mDeviceCapabilities.getAutoStream()
                .hasOption(DeviceCapabilities.AutoStreamOption.wifi)) {
            mItemWifi = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.adf544c09bf8664ed78f07de790dcfbfd),
                        getResourceString(com.lansalor.commonresources.R.string.settings_video_info_auto_livestreaming_wifi));
            mItemWifi.setTickIcon(true);
            mItemWifi.setTextColorIdOnSelected(null);
            mItemWifi.setClickable(true);
            mItems.add(mItemWifi);
        }

        if (mDeviceCapabilities.getAutoStream()
                .hasOption(DeviceCapabilities.AutoStreamOption.on)) {
            mItemAlways = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.on_mobile_data_and_wifi),
                        getResourceString(com.lansalor.commonresources.R.string.settings_video_info_livestreaming_always));
            mItemAlways.setTickIcon(true);
            mItemAlways.setTextColorIdOnSelected(null);
            mItemAlways.setClickable(true);
            mItems.add(mItemAlways);
        }


        // If the camera's mode has no row because the option is unsupported, no row is ticked.
        mCurrentMode = mCameraInfo.getQuickStreamMode();
        if (mCurrentMode == DeviceCapabilities.AutoStreamOption.off && mItemOff != null) {
            mItemOff.setSelected(true);
        } else if (mCurrentMode == DeviceCapabilities.AutoStreamOption.wifi && mItemWifi != null) {
            mItemWifi.setSelected(true);
        } else if (mCurrentMode == DeviceCapabilities.AutoStreamOption.on && mItemAlways != null) {
            mItemAlways.setSelected(true);
        }

        mListView.setAdapter(mAdapter);
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    private void updateCameraSettings() {

        // update the camera model with the new mode and persist it
        mCameraInfo.setQuickStreamMode(mCurrentMode);
        
        DatabaseModelController db = new DatabaseModelController();
        String userId = VuezoneModel.getUserID();
        // The null callback means the outcome of the database write is not reported here.
        db.saveQuickStreamModeAsync(mCameraInfo.getDeviceId(), userId, mCameraInfo.getQuickStreamMode(),
                null);
    }

    @Override
    public void onPause() {
        hideSoftKeyboard(getActivity());
        super.onPause();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The index is used directly as a position in mItems. Rows that are not check items are
        // ignored.
        Item item = mItems.get(index);
        
        if (!item.isCheck()) {
            return;
        }
        
        refreshSelection((EntryItemCheck) item);
    }

    @Override
    public void onCheckClick(EntryItemCheck item) {
        refreshSelection(item);
    }
    
    private void refreshSelection(EntryItemCheck item) {
        // Stays off when the tapped item matches none of the three fields.
        DeviceCapabilities.AutoStreamOption selectedMode = DeviceCapabilities.AutoStreamOption.off;
        
        if (item == mItemOff) {
            selectedMode = DeviceCapabilities.AutoStreamOption.off;
        } else if (item == mItemWifi) {
            selectedMode = DeviceCapabilities.AutoStreamOption.wifi;
        } else if (item == mItemAlways) {
            selectedMode = DeviceCapabilities.AutoStreamOption.on;
        }
        
        // Tapping the current choice only re-ticks it, in case the check toggle cleared it, and
        // persists nothing.
        if (mCurrentMode == selectedMode) {
            item.setSelected(true);
            mAdapter.notifyDataSetChanged();
            return;
        }
        
        // Every row built by refresh is an EntryItemCheck, so the cast holds. All rows are cleared
        // first to keep a single selection.
        for (Item i : mItems) {
            ((EntryItemCheck) i).setSelected(false);
        }
        
        item.setSelected(true);
        mAdapter.notifyDataSetChanged();

        mCurrentMode = selectedMode;
        
        // Runs only after mCurrentMode holds the new choice, because that value is what gets
        // written.
        updateCameraSettings();
    }
}

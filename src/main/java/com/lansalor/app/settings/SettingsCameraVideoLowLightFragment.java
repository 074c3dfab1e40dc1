/*
 * Shows a camera's low-light settings: a spotlight switch, and while it is on a color switch, a
 * behavior row that opens the animation picker and a brightness seek bar, followed by a
 * night-vision switch. refresh rebuilds all rows from the camera properties, while onSwitchClick
 * inserts or removes the three spotlight sub-rows at positions 1 to 3 without a rebuild. Each
 * switch or seek-bar change is put into mCachedSettings, and saveCameraSettings sends every cached
 * change as one JSON request built by getNewCameraSettings. The cache is cleared only when the
 * HTTP call reports success, so values from a failed send go out again with the next change; a
 * reply for this camera is merged into its CameraInfo properties.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.KeyboardUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCameraVideoLowLightFragment extends SettingsBaseFragment implements
        AdapterView.OnItemClickListener, ISeekBarChangedListener, ISwitchClicked {

    public static final String TAG = SettingsCameraVideoLowLightFragment.class.getName();

    /**
     * Rows backing the adapter, in the order spotlight, then color, behavior and brightness while
     * the spotlight is on, then night vision.
     */
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private CameraInfo mCameraInfo;
    private ListView mListView = null;
    private EntryAdapter mAdapter = null;
    /**
     * Pending changes keyed by CACHED_SETTING; they build up until a send succeeds.
     */
    private CachedSettings mCachedSettings = new CachedSettings();

    /**
     * Camera intensity that seek-bar position 0 stands for; set by createBrightnessEntryItem.
     */
    private int mSpotlightMinIntensity;

    /**
     * The row fields let the callbacks tell, by equality, which row raised an event.
     */
    private EntryItemSwitch mItemSpotlight;
    private EntryItemSwitch mItemColor;
    private EntryItem mItemBehavior;
    private EntryItemSeekBar mItemBrightness;
    private EntryItemSwitch mItemColorNightVision;

    public SettingsCameraVideoLowLightFragment() {
        super(R.layout.settings_new_camera_video_low_light);
    }

    @Override
    public void setupHeader(View v) {
        View header = v.findViewById(R.id.settings_bar_video_low_light);
        if (header == null) return;

        final String[] labels = new String[] {
                getBackString(),    // left button
                getResourceString(R.string.device_settings_label_low_light_settings)    // title
        };
        bar.setup(header, labels, null, this);
    }

    @Override
    public void onTextCmdClick(String caption) {
        if (caption.equals(getBackString())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Same argument key the behavior fragment reads; onItemClick passes these arguments on
        // unchanged.
        String camId = getArguments().getString("com.lansalor.app.CAMERA_ID");
        mCameraInfo = DeviceUtils.getInstance().getCamera(camId);

        mListView = (ListView) view.findViewById(R.id.settings_video_low_light_listview);
        mListView.setDividerHeight(1);
        mListView.setBackground(null);
        mListView.setOnItemClickListener(this);
        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnSeekBarChangedListener(this);
        mAdapter.setOnSwitchClickedListener(this);
        refresh();

        return view;
    }

    private void refresh() {
        // Be sure we're still attached
        if (!isAdded()) return;

        mItems.clear();

        CameraInfo.PropertiesData data = mCameraInfo.getPropertiesData();

        //get spotlight settings
        mItemSpotlight = new EntryItemSwitch(getString(R.string.device_settings_label_spotlight), null);
        // The switch shows on only when the mode equals the auto enum name; any other value,
        // including null, shows off.
        mItemSpotlight.setSwitchOn(DeviceCapabilities.SpotlightMode.auto.name().equals(data.getSpotlightMode()));
        mItems.add(mItemSpotlight);

        // The color, behavior and brightness rows are built only while the spotlight is on.
        if (mItemSpotlight.isSwitchOn()) {
            //Add color setting
            mItemColor = new EntryItemSwitch(getString(R.string.cw_color), null);
            mItemColor.setSwitchOn(DeviceCapabilities.SpotlightStreaming.color.name().equals(data.getSpotlightStreaming()));
            mItems.add(mItemColor);

            mItemBehavior = new EntryItem(getString(R.string.device_settings_label_behavior), null);
            mItemBehavior.setTextColorId(R.color.arlo_green);
            mItemBehavior.setArrowVisible(true);
            // The behavior row shows the current animation name as its value text.
            mItemBehavior.setText(getSpotlightAnimation());
            mItems.add(mItemBehavior);

            //Add brightness option with seekbar
            mItemBrightness = createBrightnessEntryItem();
            mItems.add(mItemBrightness);
        }

        //ADD NIGHT VISION SETTING
        mItemColorNightVision = new EntryItemSwitch(getString(R.string.camera_settings_label_night_vision), null);
        mItemColorNightVision.setSwitchOn(data.getNightVisionModeBoolean());
        mItems.add(mItemColorNightVision);

        // Setting the adapter again redraws the list from the rebuilt mItems.
        mListView.setAdapter(mAdapter);

        // HIDE KEYBOARD
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    @Override
    public void onPause() {
        // Hide soft keyboard on pause
        hideSoftKeyboard(getActivity());

        super.onPause();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Item item = mItems.get(position);
        // Only the behavior row navigates; it forwards this fragment's arguments, so the camera id
        // travels with it.
        if (item.equals(mItemBehavior)) {
            startNextFragment(new SupportFragmentKlassBundle(getArguments(), SettingsCameraVideoLowLightBehaviorFragment.class));
        }
    }

    //region Callbacks
    //Brightness seekbar change callback
    @Override
    public void onSeekBarChanged(EntryItemSeekBar entryItemSeekBar) {
        // The seek-bar value is offset from the minimum, so with a minimum of 10 a position of 40
        // caches an intensity of 50.
        if (entryItemSeekBar == mItemBrightness) {
            mCachedSettings.putSetting(CACHED_SETTING.brightness, entryItemSeekBar.getValue() + mSpotlightMinIntensity);
            saveCameraSettings();
        }
    }

    //Switch state change (on/off) callback
    @Override
    public void onSwitchClick(EntryItemSwitch entryItemSwitch) {
        // The switch state has already been toggled when this is called, so isSwitchOn gives the
        // new value.
        if (entryItemSwitch.equals(mItemSpotlight)) {
            //Add or remove Spotlight sub-settings
            if (entryItemSwitch.isSwitchOn()) {
                CameraInfo.PropertiesData data = mCameraInfo.getPropertiesData();
                //ADD COLOR SETTING
                mItemColor = new EntryItemSwitch(getString(R.string.cw_color), null);
                mItemColor.setSwitchOn(DeviceCapabilities.SpotlightStreaming.color.name().equals(data.getSpotlightStreaming()));
                //second option
                mItems.add(1, mItemColor);

                //ADD BEHAVIOR OPTION
                mItemBehavior = new EntryItem(getString(R.string.device_settings_label_behavior), null);
                mItemBehavior.setTextColorId(R.color.arlo_green);
                mItemBehavior.setArrowVisible(true);
                mItemBehavior.setText(getSpotlightAnimation());
                mItems.add(2, mItemBehavior);

                //ADD BRIGHTNESS SETTING
                mItemBrightness = createBrightnessEntryItem();
                mItems.add(3, mItemBrightness);
            } else {
                //REMOVE OPTIONS IF SPOTLIGHT IS SWITCHED OFF
                mItems.remove(mItemColor);
                mItems.remove(mItemBehavior);
                mItems.remove(mItemBrightness);
            }
            //Save changes to device
            mCachedSettings.putSetting(CACHED_SETTING.spotlight, mItemSpotlight.isSwitchOn());
            saveCameraSettings();
        } else if (entryItemSwitch.equals(mItemColor)) {    //Color switch turned on/off
            //Save changes to device
            mCachedSettings.putSetting(CACHED_SETTING.color, mItemColor.isSwitchOn());
            saveCameraSettings();
        } else if (entryItemSwitch.equals(mItemColorNightVision)) { //Night vision switch turned on/off
            //Save changes to device
            mCachedSettings.putSetting(CACHED_SETTING.nightVision, mItemColorNightVision.isSwitchOn());
            saveCameraSettings();
        }
    }

    //Create EntryItemSeekBar for camera spotlight intensity (brightness)
    private EntryItemSeekBar createBrightnessEntryItem() {
        int maxIntensity = 100;
        // Defaults to a range of 1 to 100 when the camera has no capabilities object or no
        // intensity range.
        mSpotlightMinIntensity = 1;
        CameraInfo.PropertiesData data = mCameraInfo.getPropertiesData();
        DeviceCapabilities deviceCapability = mCameraInfo.getDeviceCapabilities();
        if (deviceCapability != null) {
            DeviceCapabilities.RangeHolder spotlightIntensity = deviceCapability.getSpotlightIntensity();
            if (spotlightIntensity != null) {
                mSpotlightMinIntensity = spotlightIntensity.getMin();
                maxIntensity = spotlightIntensity.getMax();
            }
        }
        //CREATE SEEKBAR ITEM
        EntryItemSeekBar seekBar = new EntryItemSeekBar(getString(R.string.cw_brightness), null,
                data.getSpotlightIntensity() - mSpotlightMinIntensity, 0, maxIntensity - mSpotlightMinIntensity);
        // The lambda reads the field each time it formats a value, so it uses the minimum set by
        // the last call.
        seekBar.setStringifier(value -> value + mSpotlightMinIntensity + "%");
        seekBar.setCustomLayoutResource(R.layout.custom_view_seekbar);

        return seekBar;
    }

    //Get animation name from camera properties
    private String getSpotlightAnimation() {
        // Starts from the capitalized property value; a capability name that matches it ignoring
        // case replaces it in capitalized form, and otherwise the value is kept.
        String currentAnimation = VuezoneModel.capitalizeFirstChar(mCameraInfo.getPropertiesData().getSpotlightAnimation());
        // Checks that the camera has a capabilities object, like createBrightnessEntryItem does.
        DeviceCapabilities deviceCapability = mCameraInfo.getDeviceCapabilities();
        DeviceCapabilities.EnumHolder<DeviceCapabilities.SpotlightAnimation> spotlightAnimationList = deviceCapability != null ? deviceCapability.getSpotlightAnimations() : null;
        if (spotlightAnimationList != null) {
            for (DeviceCapabilities.SpotlightAnimation animation : spotlightAnimationList.getValues()) {
                if (animation.name().equalsIgnoreCase(currentAnimation)) {
                    currentAnimation = VuezoneModel.capitalizeFirstChar(animation.name());
                    break;
                }
            }
        }

        return currentAnimation;
    }
    //endregion

    //region DATA MODULE METHODS
    private void saveCameraSettings() {
        // Nothing is sent when no change is cached.
        if (!mCachedSettings.isEmpty()) {
            try {
                // Show busy dialog
                getProgressDialogManager().showProgress();
                HttpApi.getInstance()
                        .setCamera(getNewCameraSettings(), mCameraInfo, new IAsyncSSEResponseProcessor() {

                            @Override
                            public void onHttpFinished(boolean success, int responseCode, String status) {
                                // On failure the cache is kept, so those values are sent again
                                // with the next change.
                                if (!success) {
                                    // hide busy dialog
                                    getProgressDialogManager().hideProgress();
                                    // display error message
                                    VuezoneModel.reportUIError(null, status == null ? CommonFlowBaseFragment.getResourceString(R.string.error_operation_failed) : status);
                                } else {
                                    clearCachedSettings();
                                }
                            }

                            @Override
                            public void parseJsonResponseObject(JSONObject jsonResponse) {
                                try {
                                    // "new" maps to NEW, other action strings go through valueOf,
                                    // and an unknown one throws into the catch below.
                                    HttpApi.BS_ACTION api_action = jsonResponse.getString("action").equals("new") ? HttpApi.BS_ACTION.NEW : HttpApi.BS_ACTION.valueOf(jsonResponse.getString("action"));
                                    if (api_action == HttpApi.BS_ACTION.is) {
                                        String resourceId = jsonResponse.getString("resource");
                                        // Takes the text after the first slash of the resource as
                                        // the device id.
                                        String deviceId = resourceId.substring(resourceId.indexOf("/") + 1);
                                        if (deviceId.equals(mCameraInfo.getDeviceId())) {
                                            final JSONObject properties = jsonResponse.optJSONObject("properties");
                                            if (properties != null) {
                                                mCameraInfo.parsePropertiesJsonObject(properties);
                                            }
                                        } else {
                                            ArloLog.e(TAG_LOG, "Response camera ID doesn't match requested");
                                            new OperationFaliedErrorAlertCreator(jsonResponse.toString(2), getContext()).createAndShowAlert(getActivity());
                                        }
                                    } else {
                                        ArloLog.e(TAG_LOG, "Response action is not type is");
                                        new OperationFaliedErrorAlertCreator(jsonResponse.toString(2), getContext()).createAndShowAlert(getActivity());
                                    }
                                } catch (Throwable e) {
                                    try {
                                        ArloLog.e(TAG_LOG, "Mode parsing failed", e);
                                        new OperationFaliedErrorAlertCreator(jsonResponse.toString(2), getContext()).createAndShowAlert(getActivity());
                                        // hide busy dialog
                                        getProgressDialogManager().hideProgress();
                                        // Returns once the dialog is hidden, skipping the final
                                        // hide below.
                                        return;
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                        // hide busy dialog
                                        getProgressDialogManager().hideProgress();
                                    }
                                }
                                // hide busy dialog
                                getProgressDialogManager().hideProgress();
                            }

                            @Override
                            public void parseJsonResponseArray(JSONArray jsonResponse) {
                            }

                            @Override
                            public void onHttpSSEFailed(boolean timeout, int responseCode, String status, String errorMessage) {
                                // hide busy dialog
                                getProgressDialogManager().hideProgress();
                                // display error message
                                VuezoneModel.reportUIError(null, status == null ? CommonFlowBaseFragment.getResourceString(timeout ? R.string.status_timeout_no_response : R.string.error_operation_failed) : status);

                            }
                        });

            } catch (Throwable t) {
                t.printStackTrace();
                // hide busy dialog
                getProgressDialogManager().hideProgress();
            }
        }
    }

    //Get updated cached settings in the required JSON format
    private JSONObject getNewCameraSettings() throws JSONException {
        JSONObject json = new JSONObject();
        // The spotlight object is added only when one of its three keys is cached; caching only a
        // brightness of 50 gives {"spotlight":{"intensity":50}}.
        if (mCachedSettings.containsBoolean(CACHED_SETTING.spotlight) || mCachedSettings.containsInteger(CACHED_SETTING.brightness) || mCachedSettings.containsBoolean(CACHED_SETTING.color)) {
            JSONObject spotlight = new JSONObject();
            if (mCachedSettings.containsBoolean(CACHED_SETTING.spotlight)) {
                spotlight.put("mode", (mCachedSettings.getBoolean(CACHED_SETTING.spotlight) ? DeviceCapabilities.SpotlightMode.auto : DeviceCapabilities.SpotlightMode.off).name());
            }
            if (mCachedSettings.containsInteger(CACHED_SETTING.brightness)) {
                spotlight.put("intensity", mCachedSettings.getInteger(CACHED_SETTING.brightness));
            }
            if (mCachedSettings.containsBoolean(CACHED_SETTING.color)) {
                spotlight.put("streaming", (mCachedSettings.getBoolean(CACHED_SETTING.color) ? DeviceCapabilities.SpotlightStreaming.color : DeviceCapabilities.SpotlightStreaming.bw).name());
            }
            json.put("spotlight", spotlight);
        }
        if (mCachedSettings.containsBoolean(CACHED_SETTING.nightVision)) {
            // Night vision is sent as the value field of the SpotlightMode constant, not as its
            // name().
            json.put("nightVisionMode", (mCachedSettings.getBoolean(CACHED_SETTING.nightVision) ? DeviceCapabilities.SpotlightMode.auto : DeviceCapabilities.SpotlightMode.off).value);
        }
        return json;
    }

    private void clearCachedSettings() {
        // Called only from the success branch of onHttpFinished.
        mCachedSettings.clear();
    }
    //endregion
}

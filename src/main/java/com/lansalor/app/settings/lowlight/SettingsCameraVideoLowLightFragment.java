/*
 * Shows and edits the low-light settings of one camera: the spotlight on/off switch, color
 * streaming, brightness, the animation ("behavior") and night vision. The camera is looked up from
 * the unique id in the fragment arguments. refresh fills mItems, a list that the EntryAdapter
 * renders, with one of two layouts depending on whether locations are enabled and on what the
 * device capabilities report. Switch and seek-bar changes are first put into mCachedSettings;
 * saveCameraSettings then turns the cache into one JSON properties request. A spinner selection
 * instead sends only the animation through updateCameraSettings. Both requests check the response
 * and parse the returned properties back into the shared CameraInfo.
 */
package com.lansalor.app.settings.lowlight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.CACHED_SETTING;
import com.lansalor.app.settings.CachedSettings;
import com.lansalor.app.settings.VideoSettingsListener;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.communication.device.api.error.RequestTimedOutException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSeekBar;
import com.lansalor.ui.entryadapter.EntryItemSwitch;
import com.lansalor.ui.entryadapter.ISeekBarChangedListener;
import com.lansalor.ui.entryadapter.ISwitchClicked;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter;
import com.lansalor.ui.entryadapter.SpinnerModel;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCameraVideoLowLightFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, ISeekBarChangedListener, ISwitchClicked {

    public static final String TAG = SettingsCameraVideoLowLightFragment.class.getName();

    /**
     * Fallback lower bound for spotlight intensity, used when the capabilities report no intensity
     * range.
     */
    private static final int BRIGHTNESS_DEFAULT_MIN_VALUE = 1;

    /**
     * Offset between seek-bar progress, which always starts at 0, and the device intensity. For
     * example, with a range of 1..100 and a current intensity of 40, the bar runs 0..99 at
     * progress 39. Moving it to 59 sends 60 and shows "60%".
     */
    private int mSpotlightMinIntensity;
    /**
     * The adapter is built over this same list instance, so adding and removing items here changes
     * what the list view renders, and list positions index straight into it.
     */
    private ArrayList<Item> mItems = new ArrayList<>();

    private ListView mListView = null;
    private EntryAdapter mAdapter = null;

    private CameraInfo mCameraInfo;
    /**
     * Collects pending changes until a save succeeds. It is cleared only in saveCameraSettings'
     * onSuccess, so after a failed request the earlier keys are sent again with the next change.
     */
    private CachedSettings mCachedSettings = new CachedSettings();
    private EntryItemSwitch mItemSpotlight;
    private EntryItemSeekBar mItemBrightness;
    private EntryItemSwitch mItemColor;
    private EntryItemSwitch mItemColorNightVision;
    private EntryItem mItemBehavior;
    private SeparatorItem mItemBehaviorSeparator;
    private TextView spotlightTitle;

    /**
     * Animation value sent by updateCameraSettings. It is read from the properties on each
     * refresh, replaced by the spinner title on selection, and set to null when a spinner request
     * fails.
     */
    private String mCurrentAnimation = null;

    public SettingsCameraVideoLowLightFragment() {
        super(R.layout.settings_new_camera_video_low_light);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            arloToolbar.setTitle(R.string.app_device_settings_light_settings_item_title);
        } else {
            arloToolbar.setTitle(com.lansalor.commonresources.R.string.device_settings_label_low_light_settings);
        }
        arloToolbar.setBackClickListener(() -> {
            getActivity().onBackPressed();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);

        String uniqueId = getArguments().getString("com.lansalor.app.UNIQUE_ID");

        DeviceUtils devicesUtil = DeviceUtils.getInstance();
        mCameraInfo = devicesUtil.getCameraByUniqueId(uniqueId);

        mListView = (ListView) layout.findViewById(R.id.settings_video_low_light_listview);
        mListView.setBackground(null);
        mListView.setOnItemClickListener(this);

        // create adapter and set custom switch clicked interface
        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnSeekBarChangedListener(this);
        mAdapter.setOnSwitchClickedListener(this);
        spotlightTitle = layout.findViewById(R.id.spotlight_title);
        // With locations enabled, the spotlight switch carries its own description, so the
        // separate heading is hidden.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            spotlightTitle.setVisibility(View.GONE);
        }
        refresh();

        return layout;
    }

    private void refresh() {
        // getString and the other resource lookups need the fragment to be attached, so refresh
        // does nothing when it is not. mItems is cleared first so that the items are rebuilt
        // rather than duplicated.
        if (!isAdded()) return;

        mItems.clear();

        mCurrentAnimation = mCameraInfo.getPropertiesData().getSpotlightAnimation();

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            createItemsForApp4();
        } else {
            CameraInfo.PropertiesData data = mCameraInfo.getPropertiesData();

            DeviceCapabilities deviceCapabilities = mCameraInfo.getDeviceCapabilities();
            if (deviceCapabilities != null) {
                if (deviceCapabilities.hasSpotlight()) {
                    // spotlight on/off
                    mItemSpotlight = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.device_settings_label_spotlight), null);
                    // The switch is on only when the stored mode equals the name of
                    // SpotlightMode.auto; any other mode, or none at all, shows it as off.
                    mItemSpotlight.setSwitchOn(DeviceCapabilities.SpotlightMode.auto.name().equals(data.getSpotlightMode()));
                    mItems.add(mItemSpotlight);
                    // The dependent rows go in as color, behavior, brightness at positions 1 to 3,
                    // which is the same order onSwitchClick inserts them when the spotlight is
                    // turned on later.
                    if (mItemSpotlight.isSwitchOn()) {
                        // color (Image type)
                        mItemColor = new EntryItemSwitch(getString(R.string.cw_color), null);
                        mItemColor.setSwitchOn(DeviceCapabilities.SpotlightStreaming.color.name().equals(data.getSpotlightStreaming()));
                        mItems.add(mItemColor);
                        // behavior
                        mItemBehavior = new EntryItem(getString(com.lansalor.commonresources.R.string.device_settings_label_behavior), null);
                        mItemBehavior.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                        mItemBehavior.setArrowVisible(true);
                        mItemBehavior.setText(getSpotlightAnimation());
                        mItems.add(mItemBehavior);
                        // Brightness
                        mItemBrightness = createBrightnessEntryItem(null);
                        mItems.add(mItemBrightness);
                    }
                }
                // Night vision is added after the spotlight rows, so it stays last when those rows
                // are inserted or removed at positions 1 to 3.
                if (deviceCapabilities.hasNightVision()) {
                    // night vision separate Color
                    mItemColorNightVision = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.camera_settings_label_night_vision), null);
                    mItemColorNightVision.setSwitchOn(data.getNightVisionModeBoolean());
                    mItems.add(mItemColorNightVision);
                }
                // update the list view
                mListView.setAdapter(mAdapter);
                KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
            }
        }
    }

    private void createItemsForApp4() {
        // The locations layout contains only the spotlight switch and, when it is on, the
        // brightness, separator and spinner behavior rows; color and night vision are not offered
        // here.
        CameraInfo.PropertiesData data = mCameraInfo.getPropertiesData();
        DeviceCapabilities deviceCapabilities = mCameraInfo.getDeviceCapabilities();
        if (deviceCapabilities != null && deviceCapabilities.hasSpotlight()) {
            // spotlight on/off
            mItemSpotlight = new EntryItemSwitch(getString(com.lansalor.commonresources.R.string.device_settings_label_spotlight), getString(com.lansalor.commonresources.R.string.a0324d56978e108ef24f6213b638e11ec));
            mItemSpotlight.setSwitchOn(DeviceCapabilities.SpotlightMode.auto.name().equals(data.getSpotlightMode()));
            mItems.add(mItemSpotlight);
            if (mItemSpotlight.isSwitchOn()) {
                createBrightnessAndBehaviorItem();
            }
            // update the list view
            mListView.setAdapter(mAdapter);
        }
    }

    private void createBrightnessAndBehaviorItem() {
        // Brightness
        mItemBrightness = createBrightnessEntryItem(getString(com.lansalor.commonresources.R.string.device_settings_brightness_description));
        mItems.add(mItemBrightness);
        mItemBehaviorSeparator = createSeparatorItem(20);
        mItems.add(mItemBehaviorSeparator);
        if (mCameraInfo.getDeviceCapabilities() != null) {
            // behavior
            mItemBehavior = createBehaviorEntryItem(mCameraInfo.getDeviceCapabilities());
            mItems.add(mItemBehavior);
        }
    }

    /**
     * Creates separator item
     *
     * @return SeparatorItem instance
     */
    protected SeparatorItem createSeparatorItem(int height) {
        SeparatorItem separatorItem = new SeparatorItem();
        separatorItem.setHeightSeparator(height);
        separatorItem.setSectionColor(AttrUtil.getColorFromAttr(getContext(), com.lansalor.routines.R.attr.routinesMainBackground));
        return separatorItem;
    }

    private EntryItem createBehaviorEntryItem(DeviceCapabilities deviceCapabilities) {
        // Besides returning the row, this also assigns mItemBehavior, which onItemClick and
        // onSwitchClick compare against.
        mItemBehavior = new EntryItem(getString(com.lansalor.commonresources.R.string.device_settings_label_behavior), null);
        mItemBehavior.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
        mItemBehavior.setArrowVisible(true);
        mItemBehavior.setText(getSpotlightAnimation());

        View customView = View.inflate(getContext(), R.layout.custom_entry_view_spinner, null);
        TextView selectedMode = customView.findViewById(R.id.spinnerSelectedLabel);
        Spinner spinner = customView.findViewById(R.id.behaviorSpinner);

        // When no animations are listed, the row is returned without the spinner view; tapping it
        // then goes through onItemClick to the behavior screen.
        if (deviceCapabilities.getSpotlightAnimations() != null) {
            var spotlightAnimationsList = deviceCapabilities.getSpotlightAnimations().getValues();
            final var adapter = new SettingsSpotlightAnimationToStringAdapter(requireContext());

            // The spinner entries are the converted animation labels, in the order the
            // capabilities list them. selectedIndex records the position of the entry that matches
            // the current animation.
            int selectedIndex = 0;
            int index = 0;
            List<SpinnerModel> spinnerModelList = new ArrayList<>();
            for (DeviceCapabilities.SpotlightAnimation spotlightAnimation : spotlightAnimationsList) {
                var animation = adapter.convert(spotlightAnimation);
                // The match uses the enum name or the converted label text. If nothing matches,
                // index 0 is selected and the label keeps its inflated text.
                boolean isSelected = spotlightAnimation.name().equalsIgnoreCase(mCurrentAnimation) || animation.equals(mCurrentAnimation);

                spinnerModelList.add(new SpinnerModel(animation, null, isSelected, null));


                if (isSelected) {
                    selectedMode.setText(animation);
                    selectedIndex = index;
                }

                index++;
            }

            // The adapter is given the same index, so that its highlighted entry agrees with the
            // spinner selection.
            final var arrayAdapter = new SpinnerArrayAdapter(getContext(), spinnerModelList, selectedIndex);
            spinner.setAdapter(arrayAdapter);

            // Avoid the onItemSelected being called multiple times
            final var oldValue = new int[]{selectedIndex};

            spinner.setSelection(selectedIndex);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The label changes at once to show the pick; the error callback later posts
                    // the title at oldValue back onto it.
                    selectedMode.setText(spinnerModelList.get(position).getTitle());
                    if (position != oldValue[0]) {
                        VideoSettingsListener listener = new VideoSettingsListener() {
                            @Override
                            public void onSuccess() {
                                oldValue[0] = position;
                                arrayAdapter.setSelectedIndex(position);
                            }

                            @Override
                            public void onError() {
                                // restore oldValue
                                selectedMode.post(
                                        () -> selectedMode.setText(spinnerModelList.get(oldValue[0]).getTitle())
                                );
                            }
                        };
                        // mCurrentAnimation must be set before the request, because
                        // getNewSpotlightCameraSettings reads it when it builds the payload.
                        mCurrentAnimation = spinnerModelList.get(position).getTitle();
                        updateCameraSettings(listener);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // A tap anywhere on the custom row opens the spinner dropdown.
            customView.setOnClickListener(v -> spinner.performClick());
            mItemBehavior.setCustomView(customView);
        }
        return mItemBehavior;
    }

    private void updateCameraSettings (VideoSettingsListener callback) {
        // Sends only the animation and reports back through the callback. The response must
        // convert to the "is" action and name this camera in its resource; the returned properties
        // are then parsed into mCameraInfo before onSuccess runs. A mismatched camera or another
        // action calls onError, clears mCurrentAnimation and shows an alert containing the
        // response indented by 2.
        ArloContext arloContext = ArloContext.withNewTransId();
        try {
            getProgressDialogManager().showProgress();
            DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(getNewSpotlightCameraSettings(), arloContext.getTransactionId(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject jobj) {
                    try {
                        final DeviceAction action = new DeviceActionAdapter().convert(jobj.getString("action"));
                        if(action == DeviceAction.Is.INSTANCE) {
                            String cameraId = jobj.getString("resource");
                            // cameraId return response is UUID followed by cameraId
                            cameraId = cameraId.substring(cameraId.indexOf("/") + 1);
                            // check received cameraId is the same as initial one
                            if (cameraId.equals(mCameraInfo.getDeviceId())) {
                                // get properties object
                                JSONObject propsJobj = jobj.optJSONObject("properties");
                                if (propsJobj != null) {
                                    mCameraInfo.parsePropertiesJsonObject(propsJobj);
                                    callback.onSuccess();
                                }
                            }
                            else {
                                callback.onError();
                                mCurrentAnimation = null;
                                OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jobj.toString(2), getContext());
                                alertCreator.createAndShowAlert(getActivity());
                            }
                        } else {
                            callback.onError();
                            mCurrentAnimation = null;
                            OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jobj.toString(2), getContext());
                            alertCreator.createAndShowAlert(getActivity());
                        }
                    }
                    catch (Throwable e) {
                        try {
                            callback.onError();
                            ArloLog.e(TAG, "Parsing failed", e);
                            mCurrentAnimation = null;
                            OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jobj.toString(2), getContext());
                            alertCreator.createAndShowAlert(getActivity());
                            getProgressDialogManager().hideProgress();
                        } catch (Throwable e2) {
                            callback.onError();
                            e2.printStackTrace();
                        }
                    }

                    // This runs after both the normal path and the handled failure path.
                    getProgressDialogManager().hideProgress();
                }

                @Override
                public void onError(DeviceMessengerException error) {
                    // The callback runs first, so the spinner label is restored before the error
                    // is reported.
                    callback.onError();
                    getProgressDialogManager().hideProgress();
                    VuezoneModel.reportUIError("", error.getMessage());
                }
            });
        }
        catch (Throwable t) {
            ArloLog.w(TAG, t.getLocalizedMessage(), t, false, arloContext);
        }
    }

    private JSONObject getNewSpotlightCameraSettings() throws JSONException {
        // The payload has the form {"spotlight":{"animations":<mCurrentAnimation>}}.
        JSONObject settings = new JSONObject();

        JSONObject cameraSettings = new JSONObject();
        cameraSettings.put("animations", mCurrentAnimation);

        settings.put("spotlight", cameraSettings);

        return settings;
    }

    @Override
    public void onPause() {
        // The keyboard is hidden while the fragment is still attached, before the superclass
        // pauses it.
        hideSoftKeyboard(getActivity());
        super.onPause();
    }

    /**
     * ListView item clicked event
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mItems directly, which holds because the adapter renders that same
        // list.
        final Item item = mItems.get(position);

        // Behavior item clicked -> open behavior screen
        if (item.equals(mItemBehavior)) {
            // The behavior screen gets the same arguments, so it resolves the same camera from the
            // unique id.
            SupportFragmentKlassBundle fragmentBehaviour =
                    new SupportFragmentKlassBundle(getArguments(), SettingsCameraVideoLowLightBehaviorFragment.class);

            startNextFragment(fragmentBehaviour);
        }
    }

    @Override
    public void onSeekBarChanged(EntryItemSeekBar seekBar) {
        // Progress is turned back into a device intensity by adding the minimum before caching.
        // With a minimum of 1, progress 49 is sent as 50. The change is sent at once.
        if (seekBar == mItemBrightness) { // Brightness
            mCachedSettings.putSetting(CACHED_SETTING.brightness, seekBar.getValue() + mSpotlightMinIntensity);
            saveCameraSettings();
        }
    }

    @Override
    public void onSwitchClick(EntryItemSwitch switchItem) {
        // Turning the spotlight on adds its dependent rows: in the locations layout they are
        // appended, otherwise they are inserted at positions 1 to 3 directly under the switch,
        // which is at position 0. Turning it off removes all four dependent rows; a row that is
        // absent from the list, such as the separator in the other layout, leaves the list
        // unchanged.
        if (switchItem.equals(mItemSpotlight)) { // Spotlight on/off
            if (switchItem.isSwitchOn()) {

                if (UserLocationsStateUtils.isLocationsEnabled()) {
                    createBrightnessAndBehaviorItem();
                } else {
                    final CameraInfo.PropertiesData data = mCameraInfo.getPropertiesData();
                    // color
                    mItemColor = new EntryItemSwitch(getString(R.string.cw_color), null);
                    mItemColor.setSwitchOn(DeviceCapabilities.SpotlightStreaming.color.name().equals(data.getSpotlightStreaming()));
                    mItems.add(1, mItemColor);
                    // behavior
                    mItemBehavior = new EntryItem(getString(com.lansalor.commonresources.R.string.device_settings_label_behavior), null);
                    mItemBehavior.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                    mItemBehavior.setArrowVisible(true);
                    mItemBehavior.setText(getSpotlightAnimation());
                    mItems.add(2, mItemBehavior);
                    // Brightness
                    mItemBrightness = createBrightnessEntryItem(null);

                    mItems.add(3, mItemBrightness);
                }
            } else {
                mItems.remove(mItemColor);
                mItems.remove(mItemBehavior);
                mItems.remove(mItemBrightness);
                mItems.remove(mItemBehaviorSeparator);
            }
            // The new switch state is cached and sent; getNewCameraSettings turns it into mode
            // auto or off.
            mCachedSettings.putSetting(CACHED_SETTING.spotlight, mItemSpotlight.isSwitchOn());
            saveCameraSettings();
        } else if (switchItem.equals(mItemColor)) { // Color on/off
            // Cached as a boolean; getNewCameraSettings sends it as streaming color or bw.
            mCachedSettings.putSetting(CACHED_SETTING.color, mItemColor.isSwitchOn());
            saveCameraSettings();

        } else if (switchItem.equals(mItemColorNightVision)) { // Night vision separate color on/off
            // Sent as a top-level nightVisionMode rather than inside the spotlight object.
            mCachedSettings.putSetting(CACHED_SETTING.nightVision, mItemColorNightVision.isSwitchOn());
            saveCameraSettings();
        }
    }

    private EntryItemSeekBar createBrightnessEntryItem(String description) {
        // The minimum is reset on every call, so a range from an earlier build cannot carry over.
        // The capabilities range supplies the minimum and maximum; otherwise the bar uses 1..100.
        mSpotlightMinIntensity = BRIGHTNESS_DEFAULT_MIN_VALUE;
        final CameraInfo.PropertiesData data = mCameraInfo.getPropertiesData();
        final DeviceCapabilities deviceCapabilities = mCameraInfo.getDeviceCapabilities();
        DeviceCapabilities.RangeHolder range;
        int totalCount;
        //default value
        if (deviceCapabilities != null && (range = deviceCapabilities.getSpotlightIntensity()) != null) {
            mSpotlightMinIntensity = range.getMin();
            totalCount = range.getMax();
        } else {
            totalCount = 100;
        }

        // The bar runs from 0 to max minus min and starts at the current intensity minus min.
        // Without a range and at intensity 50, that is 0..99 starting at 49, shown as "50%".
        mItemBrightness = new EntryItemSeekBar(getString(R.string.cw_brightness), null, data.getSpotlightIntensity() - mSpotlightMinIntensity, 0, totalCount - mSpotlightMinIntensity);
        mItemBrightness.setStringifier(progress -> progress + mSpotlightMinIntensity + "%");
        mItemBrightness.setContent(description);
        return mItemBrightness;
    }

    private String getSpotlightAnimation() {
        // get UI string value
        String animation = VuezoneModel.capitalizeFirstChar(mCameraInfo.getPropertiesData().getSpotlightAnimation());

        DeviceCapabilities.EnumHolder<DeviceCapabilities.SpotlightAnimation> animations = mCameraInfo.getDeviceCapabilities().getSpotlightAnimations();
        if (animations != null) {
            for (DeviceCapabilities.SpotlightAnimation spotlightAnimation : animations.getValues()) {
                if (spotlightAnimation.name().equalsIgnoreCase(animation)) {
                    animation = new SettingsSpotlightAnimationToStringAdapter(requireContext()).convert(spotlightAnimation);
                    break;
                }
            }
        }
        return animation;
    }

    private void saveCameraSettings() {
        // An empty cache means there is nothing to send, so neither a request nor the progress
        // indicator is started.
        if (!mCachedSettings.isEmpty()) {
            ArloContext arloContext = ArloContext.withNewTransId();
            try {
                getProgressDialogManager().showProgress();
                DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(getNewCameraSettings(), arloContext.getTransactionId(), new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject jobj) {
                        // The cache is cleared as soon as any reply arrives, before validation. A
                        // reply for the wrong camera or with a wrong action therefore still drops
                        // the pending values.
                        clearCachedSettings();

                        try {
                            final DeviceAction action = new DeviceActionAdapter().convert(jobj.getString("action"));
                            if(action == DeviceAction.Is.INSTANCE) {
                                String cameraId = jobj.getString("resource");
                                // cameraId return response is UUID followed by cameraId
                                cameraId = cameraId.substring(cameraId.indexOf("/") + 1);
                                // check received cameraId is the same as initial one
                                if (!cameraId.equals(mCameraInfo.getDeviceId())) {
                                    ArloLog.w(TAG_LOG, "Response camera ID doesn't match requested", null, false, arloContext);

                                    OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jobj.toString(2), getContext());
                                    alertCreator.createAndShowAlert(getActivity());

                                }
                                else {
                                    // get properties object
                                    JSONObject propsJobj = jobj.optJSONObject("properties");
                                    if (propsJobj != null) {
                                        mCameraInfo.parsePropertiesJsonObject(propsJobj);
                                    }
                                }

                            } else {
                                ArloLog.w(TAG_LOG, "Response action is not type is", null, false, arloContext);

                                OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jobj.toString(2), getContext());
                                alertCreator.createAndShowAlert(getActivity());
                            }
                        } catch (Throwable e) {
                            try {
                                ArloLog.w(TAG_LOG, "Mode parsing failed", e, false, arloContext);

                                OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jobj.toString(2), getContext());
                                alertCreator.createAndShowAlert(getActivity());

                                getProgressDialogManager().hideProgress();
                                // Returns early because the progress indicator was already hidden
                                // in this path.
                                return;
                            } catch (Throwable e2) {
                                ArloLog.e(TAG_LOG, e2.getLocalizedMessage(), e2, false, arloContext);
                            }
                        }

                        getProgressDialogManager().hideProgress();
                    }

                    @Override
                    public void onError(DeviceMessengerException exception) {
                        getProgressDialogManager().hideProgress();

                        // The exception's message is preferred. Without one, a
                        // RequestTimedOutException maps to the timeout string and any other error
                        // to the try-again string.
                        String posMsg = exception.getMessage() != null?exception.getMessage():CommonFlowBaseFragment.getResourceString(exception instanceof RequestTimedOutException?R.string.status_timeout_no_response:R.string.error_try_again);
                        VuezoneModel.reportUIError(null, posMsg);
                    }
                });
            } catch (Throwable t) {
                ArloLog.w(TAG_LOG, t.getLocalizedMessage(), t, false, arloContext);
                getProgressDialogManager().hideProgress();
            }
        }
    }

    private JSONObject getNewCameraSettings() throws JSONException {
        // Only cached keys are written. For example, a cached spotlight true and brightness 60
        // give {"spotlight":{"mode":"auto","intensity":60}}.
        final JSONObject settings = new JSONObject();

        if (mCachedSettings.containsBoolean(CACHED_SETTING.spotlight) ||
                mCachedSettings.containsInteger(CACHED_SETTING.brightness) ||
                mCachedSettings.containsBoolean(CACHED_SETTING.color)) {
            final JSONObject spotlightSettings = new JSONObject();

            if (mCachedSettings.containsBoolean(CACHED_SETTING.spotlight)) {
                spotlightSettings.put("mode", (mCachedSettings.getBoolean(CACHED_SETTING.spotlight) ? DeviceCapabilities.SpotlightMode.auto : DeviceCapabilities.SpotlightMode.off).name());
            }
            if (mCachedSettings.containsInteger(CACHED_SETTING.brightness)) {
                spotlightSettings.put("intensity", mCachedSettings.getInteger(CACHED_SETTING.brightness));
            }
            if (mCachedSettings.containsBoolean(CACHED_SETTING.color)) {
                spotlightSettings.put("streaming", (mCachedSettings.getBoolean(CACHED_SETTING.color) ? DeviceCapabilities.SpotlightStreaming.color : DeviceCapabilities.SpotlightStreaming.bw).name());
            }

            settings.put("spotlight", spotlightSettings);
        }
        if (mCachedSettings.containsBoolean(CACHED_SETTING.nightVision)) {
            // Night vision uses the value field of SpotlightMode, while the spotlight mode above
            // uses the enum name.
            settings.put("nightVisionMode", mCachedSettings.getBoolean(CACHED_SETTING.nightVision) ? DeviceCapabilities.SpotlightMode.auto.value : DeviceCapabilities.SpotlightMode.off.value);
        }

        return settings;
    }

    /** Clears cached settings */
    private void clearCachedSettings() {
        mCachedSettings.clear();
    }
}

package com.lansalor.app.settings.lowlight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.base.function.Adapter;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings page for the camera's video low-light behavior (spotlight animation).
 */
public class SettingsCameraVideoLowLightBehaviorFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, ICheckClickedListener {

    public static final String TAG = SettingsCameraVideoLowLightBehaviorFragment.class.getName();

    private ArrayList<Item> mItems = new ArrayList<>();
    private ListView mListView = null;
    private EntryAdapter mAdapter = null;

    private CameraInfo mCameraInfo;
    private DeviceCapabilities mCapabilities;

    private List<DeviceCapabilities.SpotlightAnimation> mAnimationList = new ArrayList<>();
    private String mCurrentAnimation = null;

    private IBSNotification.ConnectionState mCurrentConnectionState;

    public SettingsCameraVideoLowLightBehaviorFragment() {
        super(R.layout.settings_new_camera_video_low_light_behavior);
    }

    @Override
    protected void initArloToolBar(ArloToolbar toolbar) {
        super.initArloToolBar(toolbar);

        toolbar.setBackClickListener(() -> {
            getActivity().onBackPressed();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle arguments = getArguments();

        // Arguments must hold this key. If getCameraByUniqueId returns null, the next line throws
        // NullPointerException.
        String uniqueId = arguments.getString("com.lansalor.app.UNIQUE_ID");
        mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(uniqueId);
        mCapabilities = mCameraInfo.getDeviceCapabilities();


        mListView = view.findViewById(R.id.settings_video_low_light_behavior_listview);
        mListView.setOnItemClickListener(this);

        // The adapter is given mItems. refresh() fills that list and then binds the adapter to the
        // ListView.
        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnCheckClickedListener(this);

        refresh();

        return view;
    }

    /***
     * Prepare the view
     */
    private void refresh() {

        // Fragment has already been removed
        if (!isAdded()) {
            return;
        }

        mItems.clear();
        // Both values are read from the camera's last known properties, so the ticked row mirrors
        // the device.
        mCurrentConnectionState = mCameraInfo.getPropertiesData().getConnectionState();
        mCurrentAnimation = mCameraInfo.getPropertiesData().getSpotlightAnimation();

        // If the capabilities list no spotlight animations, no rows are shown and mAnimationList
        // is left as it was.
        if (mCapabilities.getSpotlightAnimations() != null) {
            List<DeviceCapabilities.SpotlightAnimation> animationList = mCapabilities.getSpotlightAnimations().getValues();

            mAnimationList.clear();
            mAnimationList.addAll(animationList);

            SettingsSpotlightAnimationToStringAdapter spotlightToStringAdapter = new SettingsSpotlightAnimationToStringAdapter(requireContext());
            for (DeviceCapabilities.SpotlightAnimation animation : animationList) {

                EntryItemCheck currentItem = createEntryItemBasedOnSpotlightAnimation(animation, spotlightToStringAdapter);
                mItems.add(currentItem);
            }
        }

        // The adapter is re-set after mItems has been cleared and refilled, so the ListView
        // rebinds to the new rows.
        mListView.setAdapter(mAdapter);

        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    private void postRefresh() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::refresh);
        }
    }

    /**
     * Construct items for ListView - each row is a EntryItemCheck.
     */
    private EntryItemCheck createEntryItemBasedOnSpotlightAnimation(DeviceCapabilities.SpotlightAnimation spotlightAnimation,
                                                                    Adapter<DeviceCapabilities.SpotlightAnimation, String> adapter) {
        String nameForItem = adapter.convert(spotlightAnimation);

        final EntryItemCheck currentItem = new EntryItemCheck(nameForItem, null);
        currentItem.itemObject = spotlightAnimation;
        currentItem.setClickable(true);
        currentItem.setTickIcon(true);

        // keep the current selection
        if (spotlightAnimation.name().equalsIgnoreCase(mCurrentAnimation)) {
            currentItem.setSelected(true);
        }

        return currentItem;
    }

    /**
     * Update the camera settings with desired changes.
     */
    private void updateCameraSettings() {

        synchronized (mCurrentConnectionState) {
            // Changes are sent only while the camera is available. Otherwise nothing is sent and
            // the rows are rebuilt from the camera's current properties.
            if (mCurrentConnectionState == IBSNotification.ConnectionState.available) {
                // New transaction context used for the request and for logging
                ArloContext arloContext = ArloContext.withNewTransId();
                // Any failure while building or sending the request is only logged, with the same
                // transaction context.
                try {
                    // Show progress bar
                    getProgressDialogManager().showProgress();

                    // Prepare and send the payload
                    DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo)
                            .setCameraProperties(getNewCameraSettings(), arloContext.getTransactionId(), bsResponseProcessor);
                } catch (Throwable e) {
                    ArloLog.w(TAG_LOG, e.getLocalizedMessage(), e, false, arloContext);
                }
            } else {
                refresh();
            }
        }
    }

    /**
     * <pre>
     * {
     *   "spotlight":{
     *     "animations":"&lt;current animation&gt;"
     *   }
     * }
     * </pre>
     *
     * @return {@link JSONObject}
     *
     * @throws JSONException
     */
    private JSONObject getNewCameraSettings() throws JSONException {
        // The only shown caller sets mCurrentAnimation to a non-null enum name just before this
        // runs.
        JSONObject payload = new JSONObject();

        JSONObject spotlightJsonObject = new JSONObject();
        spotlightJsonObject.put("animations", mCurrentAnimation);

        // Put the spotlightJsonObject into payload
        payload.put("spotlight", spotlightJsonObject);
        return payload;
    }

    /**
     * Callback handler used by firmware API whenever server receives message from base station
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                // Check what was the action
                String action = jsonObject.getString("action");
                DeviceAction deviceAction = new DeviceActionAdapter().convert(action);

                // Only an `is` reply counts as success; any other action is treated as a failed
                // update.
                if (deviceAction == DeviceAction.Is.INSTANCE) {
                    String responseAttrUniqueId = jsonObject.getString("resource");
                    // Takes the text after the first '/': "cameras/ABC" gives "ABC". With no '/',
                    // indexOf returns -1, so the whole string is compared.
                    String deviceUniqueId = responseAttrUniqueId.substring(responseAttrUniqueId.indexOf("/") + 1);
                    if (deviceUniqueId.equals(mCameraInfo.getDeviceId())) {
                        // Whenever `is` command is received from BS - update the camera properties
                        JSONObject properties = jsonObject.optJSONObject("properties");
                        if (properties != null) {
                            // A reply without properties leaves camera data untouched but is still
                            // treated as success.
                            mCameraInfo.parsePropertiesJsonObject(properties);
                        }
                    } else {
                        // Action is `is` but it is for other camera

                        // Request for settings update from BS has failed so rebuild the rows from the camera and let user know
                        postRefresh();
                        // toString(2) indents the whole response by two spaces for display in the
                        // alert.
                        OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jsonObject.toString(2), getContext());
                        alertCreator.createAndShowAlert(getActivity());
                    }
                } else {
                    // Action is not `is`

                    // Request for settings update from BS has failed so rebuild the rows from the camera and let user know
                    postRefresh();
                    OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jsonObject.toString(2), getContext());
                    alertCreator.createAndShowAlert(getActivity());
                }

            } catch (Throwable e) {
                // Showing the alert can itself throw, so a second catch keeps the callback from
                // failing.
                try {
                    ArloLog.e(TAG, "Parsing failed", e);

                    // Request for settings update from BS has failed so rebuild the rows from the camera and let user know
                    postRefresh();
                    OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(jsonObject.toString(2), getContext());
                    alertCreator.createAndShowAlert(getActivity());

                    // Hide progress bar
                    getProgressDialogManager().hideProgress();
                } catch (Throwable tt) {
                    tt.printStackTrace();
                }
            }
            // Hide progress bar
            getProgressDialogManager().hideProgress();
        }

        // Unlike the onSuccess failures, the rows are not rebuilt here, so the new selection
        // stays.
        @Override
        public void onError(DeviceMessengerException e) {
            // Hide progress bar
            getProgressDialogManager().hideProgress();

            // Report error
            VuezoneModel.reportUIError("", e.getMessage());
        }
    };

    @Override
    public void onPause() {

        // The keyboard is hidden before super.onPause() runs.
        hideSoftKeyboard(getActivity());

        super.onPause();
    }

    /**
     * Used for row selection
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // The list position indexes mItems directly; each row maps to one item.
        Item item = mItems.get(position);
        if (item.isCheck())
            refreshSelection((EntryItemCheck) item);
    }

    @Override
    public void onCheckClick(EntryItemCheck entryItemCheck) {
        // Ticking the icon and clicking the row share the same selection logic.
        refreshSelection(entryItemCheck);
    }

    /**
     * Refresh the selected items
     */
    private void refreshSelection(EntryItemCheck selectedItem) {

        DeviceCapabilities.SpotlightAnimation selectedAnimationItem = (DeviceCapabilities.SpotlightAnimation) selectedItem.getItemObject();
        // A row without an animation, or a camera whose current animation is unknown, is ignored.
        if (selectedAnimationItem == null || mCurrentAnimation == null) {
            return;
        }

        if (selectedAnimationItem.name().equalsIgnoreCase(mCurrentAnimation)) {
            // unchanged, no need to update anything
            selectedItem.setSelected(true);
            mAdapter.notifyDataSetChanged();
        } else {

            // something changed, remove from all items and set as selected for new item
            for (Item item : mItems) {
                if (item.isCheck()) {
                    ((EntryItemCheck) item).setSelected(false);
                }
            }
            selectedItem.setSelected(true);
            mAdapter.notifyDataSetChanged();

            // Set the animation as current one
            mCurrentAnimation = selectedAnimationItem.name();

            // Update the camera settings
            updateCameraSettings();
        }
    }

}

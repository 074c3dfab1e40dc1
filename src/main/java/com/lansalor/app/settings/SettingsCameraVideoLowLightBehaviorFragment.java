/*
 * Lists the spotlight animations a camera supports as tick rows, marks the one matching the
 * camera's current animation, and sends a newly chosen animation to the camera. onCreateView looks
 * up the camera from the fragment's camera id argument and wires the adapter to mItems, then
 * refresh rebuilds the rows from the camera's properties and capabilities. A tap from either the
 * list or the check callback goes through refreshSelection, which updates mCurrentAnimation and
 * calls updateCameraSettings to show progress and post a JSON spotlight request. Replies arrive at
 * bsResponseProcessor: a reply for this camera is merged into its properties, and any other reply
 * refreshes the rows on the UI thread and shows an error alert.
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
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.KeyboardUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCameraVideoLowLightBehaviorFragment extends SettingsBaseFragment implements
        AdapterView.OnItemClickListener, ICheckClickedListener {

    /**
     * Used as the log tag by the response callbacks.
     */
    public static final String TAG = SettingsCameraVideoLowLightBehaviorFragment.class.getName();

    /**
     * Rows shown by the adapter, which holds this same list, so a click position indexes straight
     * into it; refresh clears and refills it in place.
     */
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private CameraInfo mCameraInfo;
    private DeviceCapabilities mCapabilities;
    /**
     * Connection state read at the last refresh; updateCameraSettings decides from it whether to
     * send and also locks on it.
     */
    private IBSNotification.ConnectionState mCurrentConnectionState;
    private ListView mListView = null;
    private EntryAdapter mAdapter = null;
    /**
     * Copy of the supported animations, kept so refreshSelection can map a row title back to an
     * animation name.
     */
    private List<DeviceCapabilities.SpotlightAnimation> mAnimationList = new ArrayList<>();
    /**
     * Name of the animation treated as active: read from the camera properties in refresh, and set
     * to the lower-case enum name in refreshSelection just before the request is built.
     */
    private String mCurrentAnimation = null;

    public SettingsCameraVideoLowLightBehaviorFragment() {
        super(R.layout.settings_new_camera_video_low_light_behavior);
    }

    @Override
    public void setupHeader(View v) {
        View header = v.findViewById(R.id.settings_bar_video_low_light_behavior);
        if (header == null) return;

        // Back label first, then the title; onTextCmdClick compares the tapped caption against the
        // back string.
        final String[] labels = new String[] {
                getBackString(),    // left button
                getResourceString(R.string.device_settings_label_low_light_settings)    // title
        };
        bar.setup(header, labels, null, this);
    }

    @Override
    public void onTextCmdClick(String caption) {
        // Only the back caption is handled; any other caption is ignored.
        if (caption.equals(getBackString())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The arguments must carry a camera id that resolves to a known camera, because its
        // capabilities are read on the next line.
        String camId = getArguments().getString("com.lansalor.app.CAMERA_ID");
        mCameraInfo = DeviceUtils.getInstance().getCamera(camId);
        mCapabilities = mCameraInfo.getDeviceCapabilities();

        mListView = (ListView) view.findViewById(R.id.settings_video_low_light_behavior_listview);
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
        // The adapter gets the same list object that refresh mutates, so the rebuilt rows show
        // without handing it a new list.
        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnCheckClickedListener(this);
        refresh();

        return view;
    }

    private void refresh() {
        // Be sure we're still attached
        if (!isAdded()) return;

        //CLEAR LIST
        mItems.clear();
        // Re-read on each rebuild so updateCameraSettings decides from the latest state.
        mCurrentConnectionState = mCameraInfo.getPropertiesData().getConnectionState();
        mCurrentAnimation = mCameraInfo.getPropertiesData().getSpotlightAnimation();
        EntryItemCheck entryItemCheck;
        // Without an animation capability no rows are built, and mAnimationList keeps whatever it
        // held before.
        if (mCapabilities.getSpotlightAnimations() != null) {
            List<DeviceCapabilities.SpotlightAnimation> spotlightList = mCapabilities.getSpotlightAnimations().getValues();
            mAnimationList.clear();
            mAnimationList.addAll(spotlightList);
            for (DeviceCapabilities.SpotlightAnimation spotlight : spotlightList) {
                // Each row title is the enum name with its first character capitalized;
                // refreshSelection compares titles ignoring case, so this capitalization does not
                // break the lookup.
                entryItemCheck = new EntryItemCheck(VuezoneModel.capitalizeFirstChar(spotlight.name()), null);
                entryItemCheck.setClickable(true);
                entryItemCheck.setTickIcon(true);
                //Check which option is currently selected which has a matching spotlightanimation with current spotlight animation
                if (spotlight.name().equalsIgnoreCase(mCurrentAnimation)) {
                    entryItemCheck.setSelected(true);
                }
                mItems.add(entryItemCheck);
            }
        }
        // Setting the adapter again makes the list redraw from the rebuilt mItems.
        mListView.setAdapter(mAdapter);

        // HIDE KEYBOARD
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    private void postRefresh() {
        if (getActivity() != null) {
            // refresh touches views, so it is posted to the UI thread; nothing happens once the
            // fragment has no activity.
            getActivity().runOnUiThread(this::refresh);
        }
    }

    /**
     * Sends the new animation only when the last read connection state is available. Otherwise
     * nothing is sent and the rows are rebuilt from the camera's current properties.
     */
    private void updateCameraSettings() {
        // Locks on the enum constant held in mCurrentConnectionState.
        synchronized (mCurrentConnectionState) {
            // check if camera is online
            if (mCurrentConnectionState == IBSNotification.ConnectionState.available) {
                try {
                    // Show busy dialog
                    getProgressDialogManager().showProgress();
                    // The request carries only the spotlight animation; its replies go to
                    // bsResponseProcessor, which hides the progress dialog.
                    HttpApi.getInstance()
                            .setCamera(getNewCameraSettings(), mCameraInfo, bsResponseProcessor);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                // Offline, the rows are rebuilt from the unchanged properties, so the tick moves
                // back: choosing B while A is stored re-ticks A.
                refresh();
            }
        }
    }

    /**
     * Builds {"spotlight":{"animations":<mCurrentAnimation>}}, so mCurrentAnimation must already
     * hold the new choice.
     */
    private JSONObject getNewCameraSettings() throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject spotlight = new JSONObject();
        spotlight.put("animations", mCurrentAnimation);
        json.put("spotlight", spotlight);
        return json;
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
        // Only check rows react to a tap.
        if (item.isCheck()) {
            refreshSelection((EntryItemCheck) item);
        }
    }


    //region CALLBACKS
    IAsyncSSEResponseProcessor bsResponseProcessor = new IAsyncSSEResponseProcessor() {

        @Override
        public void onHttpFinished(boolean success, int responseCode, String status) {
            if (success) {
                getProgressDialogManager().hideProgress();
            } else {
                // UI operation failure
                getProgressDialogManager().hideProgress();
            }
        }

        @Override
        public synchronized void parseJsonResponseObject(JSONObject jsonResponse) {
            try {
                // hide busy dialog
                getProgressDialogManager().hideProgress();
                // The action "new" maps to the NEW constant; any other string goes through
                // valueOf, which throws for an unknown name and lands in the catch below.
                HttpApi.BS_ACTION api_action = jsonResponse.getString("action").equals("new") ? HttpApi.BS_ACTION.NEW : HttpApi.BS_ACTION.valueOf(jsonResponse.getString("action"));

                if (api_action == HttpApi.BS_ACTION.is) {
                    String resourceId = jsonResponse.getString("resource");
                    // The device id is the text after the first slash, so "cameras/ABC" gives
                    // "ABC"; with no slash, indexOf returns -1 and the whole string is kept.
                    String deviceId = resourceId.substring(resourceId.indexOf("/") + 1);
                    if (deviceId.equals(mCameraInfo.getDeviceId())) {
                        final JSONObject properties = jsonResponse.optJSONObject("properties");
                        if (properties != null) {
                            // Merges the returned properties into the shared CameraInfo; the rows
                            // are not rebuilt here.
                            mCameraInfo.parsePropertiesJsonObject(properties);
                        }
                    } else {
                        // On a failed or mismatched response, the rows are rebuilt from the
                        // camera's current properties on the UI thread.
                        postRefresh();
                        // toString(2) indents the reply by two spaces for display in the alert.
                        new OperationFaliedErrorAlertCreator(jsonResponse.toString(2),
                                getContext()).createAndShowAlert(getActivity());
                    }
                } else {
                    postRefresh();
                    new OperationFaliedErrorAlertCreator(jsonResponse.toString(2),
                            getContext()).createAndShowAlert(getActivity());
                }
            } catch (Throwable e) {
                // Nested because building the alert text can throw again; a second failure is only
                // printed.
                try {
                    ArloLog.e(TAG, "Parsing failed", e);
                    postRefresh();
                    new OperationFaliedErrorAlertCreator(jsonResponse.toString(2),
                            getContext()).createAndShowAlert(getActivity());
                    getProgressDialogManager().hideProgress();
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
            // Hides the dialog once more after either the normal or the error path.
            getProgressDialogManager().hideProgress();
        }

        @Override
        public void parseJsonResponseArray(JSONArray jsonResponse) {
            // An array reply is only logged and otherwise ignored.
            ArloLog.e(TAG, "Array returned from BaseStation not expected!");
        }

        @Override
        public void onHttpSSEFailed(boolean timeout, int responseCode, String status, String errorMessage) {
            //Hide busy dialog
            getProgressDialogManager().hideProgress();
            // report error
            VuezoneModel.reportUIError("", status);
        }
    };
    //endregion

    //region CHECK CALLBACKS
    @Override
    public void onCheckClick(EntryItemCheck entryItemCheck) {
        refreshSelection(entryItemCheck);
    }

    private void refreshSelection(EntryItemCheck entryItemCheck) {

        // Finds the animation whose name matches the row title ignoring case and keeps its
        // lower-case name.
        String selectedOption = null;
        for (DeviceCapabilities.SpotlightAnimation spotlightAnimation : mAnimationList) {
            if (spotlightAnimation.name().equalsIgnoreCase(entryItemCheck.getTitle())) {
                selectedOption = spotlightAnimation.name().toLowerCase();
                break;
            }
        }
        // Nothing happens if the title matches no animation, or if the current animation is
        // unknown.
        if ((selectedOption != null) && (mCurrentAnimation != null)) {
            // Tapping the row that is already active just re-ticks it; no request is sent.
            if (selectedOption.equalsIgnoreCase(this.mCurrentAnimation)) {
                entryItemCheck.setSelected(true);
                mAdapter.notifyDataSetChanged();
            } else {
                //Deselect all options and update
                for (Item item : mItems) {
                    if (item.isCheck()) {
                        ((EntryItemCheck) item).setSelected(false);
                    }
                }

                entryItemCheck.setSelected(true);
                mAdapter.notifyDataSetChanged();
                // Set before updateCameraSettings, because getNewCameraSettings reads this field
                // to build the request.
                mCurrentAnimation = selectedOption;
                updateCameraSettings();
            }
        }
    }
    //endregion
}

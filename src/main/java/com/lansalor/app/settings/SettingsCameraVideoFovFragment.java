/*
 * Shows a camera's supported field-of-view values as a single-choice checklist above a live
 * position stream, and sends the chosen value to the device. onCreateView looks up the camera from
 * the unique-id argument, builds the list adapter and video layout, then refresh fills the rows
 * from the capability values and ticks the current one. A row tap or check click goes through
 * refreshSelection, which updates mCurrentFov and calls updateCameraSettings only when the value
 * changed. The device reply lands in bsResponseProcessor. onStart opens the stream only for an
 * idle, available camera and schedules a finish after five minutes; onStop tears the stream down
 * and cancels that timer.
 */
package com.lansalor.app.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkStreamSession;
import com.lansalor.app.timeline.IsCvrEnabledInteractor;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.app.widget.player.record.StreamMode;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.ActivityState;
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
import com.lansalor.ui.utils.LocaleUtils;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsCameraVideoFovFragment extends SettingsBaseFragment
        implements ICheckClickedListener, AdapterView.OnItemClickListener {

    public static final String TAG = SettingsCameraVideoFovFragment.class.getName();

    /**
     * Stream time limit: five minutes is 300 seconds, which onStart turns into 300000 ms before
     * posting delayedFinish.
     */
    private static final long MAX_DURATION_SECONDS = TimeUnit.MINUTES.toSeconds(5);

    private DeviceCapabilities mCapabilities;
    private CameraInfo mCameraInfo;

    /**
     * Rows backing mAdapter, refilled by refresh; refreshSelection casts every entry to
     * EntryItemCheck, so only check rows may be added.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    private ListView mListView = null;
    private EntryAdapter mAdapter = null;

    /**
     * Capability values in the same order as the rows; refreshSelection matches a row id against
     * these.
     */
    private List<Integer> mFovList = new ArrayList<>();
    /**
     * Value sent as "fov"; reset to 0 on every failure path of the device reply.
     */
    private int mCurrentFov = 0;

    /**
     * Drives the timed finish; onStop removes all of its pending callbacks.
     */
    private Handler mHandler = new Handler();

    private VideoViewLayout videoViewLayout;
    private LinearLayout mContainer;
    /**
     * Captured in refresh and used by updateCameraSettings both as its lock and as its send guard.
     */
    private IBSNotification.ConnectionState mCurrentConnectionState;
    /**
     * Player session from startPosition, bound to the video layout and dropped in onStop.
     */
    private IjkStreamSession mSession;

    public SettingsCameraVideoFovFragment() {
        super(R.layout.settings_new_camera_video_fov);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // Toolbar back arrow behaves like the system back key.
        arloToolbar.setBackClickListener(() -> getActivity().onBackPressed());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup superContainer, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, superContainer, savedInstanceState);

        // The argument must carry the camera's unique id before the fragment is shown.
        mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        mCapabilities = mCameraInfo.getDeviceCapabilities();
        //Widgets Init
        mListView = (ListView) view.findViewById(R.id.settings_camera_fov_listview);
        mListView.setOnItemClickListener(this);
        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnCheckClickedListener(this);
        BlockableScrollView blockableScrollView = (BlockableScrollView) view.findViewById(R.id.settings_camera_fov_scrollview);
        mContainer = (LinearLayout) view.findViewById(R.id.settings_camera_fov_video_container);
        videoViewLayout = new VideoViewLayoutUX3(getActivity(), mCameraInfo, StreamMode.CAMERA_POSITION, false, true);
        videoViewLayout.setBlockableScrollView(blockableScrollView);
        mContainer.addView(videoViewLayout);
        videoViewLayout.setId(mCameraInfo.getDeviceId());
        // Runs last because it sets mAdapter on mListView, which must already exist.
        refresh();

        return view;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////

    private void refresh() {
        // Skips work once the fragment is detached, since later steps use the activity.
        if (!isAdded()) {
            return;
        }

        mItems.clear();
        mCurrentConnectionState = mCameraInfo.getPropertiesData().getConnectionState();
        // Read before the rows are built so the matching row can be pre-ticked.
        mCurrentFov = mCameraInfo.getPropertiesData().getFieldOfView();
        List<Integer> values = mCapabilities.getFieldOfViewValues().getValues();
        mFovList.clear();
        mFovList.addAll(values);

        for (Integer fieldOfView : values) {
            // A value of 110 is shown as "110°", formatted with the display locale.
            EntryItemCheck fieldOfViewCheck = new EntryItemCheck(String.format(LocaleUtils.getDefaultDisplayLocale(), "%d\u00b0", fieldOfView), null);
            fieldOfViewCheck.setClickable(true);
            fieldOfViewCheck.setTickIcon(true);
            // Row id is the bare number ("110"); refreshSelection compares it with String.valueOf
            // of each list value.
            fieldOfViewCheck.setId(String.valueOf(fieldOfView));
            if (mCurrentFov == fieldOfView) {
                fieldOfViewCheck.setSelected(true);
            }
            mItems.add(fieldOfViewCheck);
        }

        // Setting the adapter again makes the list redraw with the rebuilt rows.
        mListView.setAdapter(mAdapter);

        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    /**
     * Receives the device reply to the request sent in updateCameraSettings.
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {
        @Override
        public synchronized void onSuccess(JSONObject response) {
            try {
                getProgressDialogManager().hideProgress();
                String resource;
                String action = response.getString("action");
                DeviceAction messageAction = new DeviceActionAdapter().convert(action);

                if (messageAction == DeviceAction.Is.INSTANCE) {
                    resource = response.getString("resource");
                    // Keeps the text after the first slash, so "cameras/ABC" gives "ABC"; with no
                    // slash, indexOf returns -1 and the whole resource is compared.
                    String camId = resource.substring(resource.indexOf("/") + 1);
                    if (camId.equals(mCameraInfo.getDeviceId())) {
                        if (response.has("properties")) {
                            // Merges the reported properties into mCameraInfo, so the next refresh
                            // shows the device's value.
                            mCameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties"));
                        }
                    } else {
                        // A reply for another device, or any action other than Is, resets the
                        // value and shows the reply as JSON indented by two spaces; the ticked row
                        // is left as it is.
                        mCurrentFov = 0;
                        OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(response.toString(2), getContext());
                        alertCreator.createAndShowAlert(getActivity());
                    }
                } else {
                    mCurrentFov = 0;
                    OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(response.toString(2), getContext());
                    alertCreator.createAndShowAlert(getActivity());
                }
            } catch (Throwable rr) {
                // Parsing failures take the same reset-and-alert path; the inner catch covers the
                // alert itself failing.
                try {
                    ArloLog.e(TAG, "Mode parsing failed", rr);
                    mCurrentFov = 0;
                    OperationFaliedErrorAlertCreator alertCreator = new OperationFaliedErrorAlertCreator(response.toString(2), getContext());
                    alertCreator.createAndShowAlert(getActivity());
                    getProgressDialogManager().hideProgress();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Hides the progress on every path, including after exceptions.
            getProgressDialogManager().hideProgress();
        }

        @Override
        public void onError(DeviceMessengerException e) {
            // Transport failures log, reset the value and report the message without an alert.
            ArloLog.w(TAG, "Basestation setCameraActivityState request failed.", e);
            mCurrentFov = 0;
            VuezoneModel.reportUIError("", e.getMessage());
            getProgressDialogManager().hideProgress();
        }
    };

    private void updateCameraSettings() {
        // Checks the state captured at the last refresh, not a fresh one.
        synchronized (mCurrentConnectionState) {
            //Connection to basestation is not valid anymore - don't try to send settings
            if (mCurrentConnectionState != IBSNotification.ConnectionState.available) {
                return;
            }
            try {
                getProgressDialogManager().showProgress();
                // Each request gets a new transaction id.
                ArloContext context = ArloContext.withNewTransId();
                // Payload comes from getNewCameraSettings; the progress shown above is hidden in
                // bsResponseProcessor.
                DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo)
                        .setCameraProperties(getNewCameraSettings(), context.getTransactionId(), bsResponseProcessor);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For mCurrentFov 110 this yields {"fov":110}.
     */
    private JSONObject getNewCameraSettings() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("fov", mCurrentFov);
        return obj;
    }

    /////////////////////////////////////////////////////////////////////////////
    //ACTIVITY LIFECYCLE

    @Override
    public void onStop() {
        super.onStop();
        //Reset Player
        mSession = null;
        // Stops the device stream, frees the player and cancels the pending timed finish.
        StreamUtils.getInstance().stopPosition(mCameraInfo.getDeviceId());
        videoViewLayout.release();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Streams only when the camera is idle and available; otherwise the screen is closed.
        if (!canCameraPositionStream()) {
            delayedFinish();
            return;//Can't stream;
        }
        mSession = StreamUtils.getInstance().startPosition(mCameraInfo.getDeviceId());
        videoViewLayout.bindPlayerSession(mSession);
        // Closes the screen once the five-minute limit passes.
        mHandler.postDelayed(this::delayedFinish, TimeUnit.SECONDS.toMillis(MAX_DURATION_SECONDS));
    }

    @Override
    public void onPause() {
        hideSoftKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Video width is recomputed after rotation or other configuration changes.
        videoViewLayout.resetWidth();
    }

    /////////////////////////////////////////////////////////////////////////////
    //WIDGET CALLBACKS

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        final Item item = mItems.get(position);

        // Non-check rows are ignored.
        if (item.isCheck()) {
            EntryItemCheck cameraItemCheck = (EntryItemCheck) item;
            refreshSelection(cameraItemCheck);
        }
    }

    @Override
    public void onCheckClick(EntryItemCheck myCheck) {
        refreshSelection(myCheck);
    }

    private void refreshSelection(EntryItemCheck myCheck) {
        //finding the selected fov
        int newSelectedFov = 0;
        // Finds the value whose text equals the row id; if none matches, 0 remains.
        for (int fov : mFovList) {
            if (myCheck.getId().equals(String.valueOf(fov))) {
                newSelectedFov = fov;
                break;
            }
        }
        //Check if check item is already selected
        if (mCurrentFov == newSelectedFov) {
            // Same value tapped again: only re-ticks the row and sends nothing.
            myCheck.setSelected(true);
            mAdapter.notifyDataSetChanged();
        }
        //A different fov was chosen
        else {
            //Deselect all items
            for (Item item : mItems) {
                // Clears every row first so only one stays ticked.
                EntryItemCheck check = (EntryItemCheck) item;
                check.setSelected(false);
            }
            //Select current check
            myCheck.setSelected(true);
            mAdapter.notifyDataSetChanged();
            // Set before updateCameraSettings because getNewCameraSettings reads this field.
            mCurrentFov = newSelectedFov;

            //Parse and send message
            updateCameraSettings();
        }
    }

    @Override
    public void onNotification(IBSNotification notification) {
        // Notifications arriving before onCreateView has set the camera are ignored.
        if (mCameraInfo == null) {
            return;
        }

        // Each notification re-checks the camera state and may close the screen.
        if (shouldStopPlayback()) {
            delayedFinish();
        }
    }

    /**
     * Idle and available are both required for the position stream to start.
     */
    private boolean canCameraPositionStream() {
        CameraInfo.PropertiesData pd = mCameraInfo.getPropertiesData();
        return pd.getActivityState() == ActivityState.idle &&
                pd.getConnectionState() == IBSNotification.ConnectionState.available;
    }

    private boolean shouldStopPlayback() {
        CameraInfo.PropertiesData pd = mCameraInfo.getPropertiesData();
        // True when the camera is not available, or when it is idle and IsCvrEnabledInteractor
        // reports CVR off.
        return (!new IsCvrEnabledInteractor(mCameraInfo, VuezoneModel.getArloSmart()).invoke() &&
                pd.getActivityState() == ActivityState.idle) ||
                pd.getConnectionState() != IBSNotification.ConnectionState.available;
    }
}

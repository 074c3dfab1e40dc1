/*
 * Shows a settings screen where the user picks a camera's video mode (field of view), with a
 * snapshot preview of the camera. refresh builds the mode rows from the camera's capabilities and
 * ticks the row that matches the camera's current properties. A tap on a different row stores the
 * new mode in mCurrentMode and sends it to the camera. bsResponseProcessor then either applies the
 * returned properties and fetches a new full-frame snapshot, or resets the mode and shows an
 * alert. The list, the adapter and the click handlers all share mItems, and matching device
 * notifications rebuild it on the UI thread.
 */
package com.lansalor.app.settings;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.camera.CameraSnapshotFetcher;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.utils.glide.GlideRequest;
import com.lansalor.app.utils.glide.SnapshotFovTransformation;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.videomode.CameraVideoMode;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.adapter.DeviceActionAdapter;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.alert.OperationFaliedErrorAlertCreator;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.DescriptionItem;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list row listener and check listener, so row taps and check taps both end in
 * refreshSelection.
 */
public class SettingsCameraVideoModeFragment extends SettingsBaseFragment implements ICheckClickedListener, AdapterView.OnItemClickListener {
    public static final String TAG = SettingsCameraVideoModeFragment.class.getCanonicalName();

    /**
     * Rows in display order; the adapter is built on this same list, so refresh changes it in
     * place instead of making a new list.
     */
    private ArrayList<Item> mItems = new ArrayList<>();
    private ListView mListView = null;
    private EntryAdapter mAdapter = null;
    /**
     * Row objects for each mode; a field is only assigned when the camera reports that mode, so a
     * mode that was never reported leaves it null.
     */
    private EntryItemCheck mItemStandard, mItemFull, mItemOptimized, mItemSuperWide;
    private CameraInfo mCameraInfo;
    /**
     * Starts as superWide until refresh reads the camera's properties; it is also set back to
     * superWide when an update fails.
     */
    private CameraInfo.VIDEO_MODE mCurrentMode = CameraInfo.VIDEO_MODE.superWide;
    private ProgressBar mProgressBar;
    private ImageView mSnapshotImageView;
    private CameraSnapshotFetcher snapshotFetcher;
    /**
     * While false, a notification for this camera may start a new full-frame snapshot, provided
     * the fetcher says the camera can take one.
     */
    private boolean hadTakeFFSnapshotOnceFailed = false;

    public SettingsCameraVideoModeFragment() {
        super(R.layout.settings_new_camera_video_mode);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);

        // The toolbar's back button uses the activity's normal back handling.
        arloToolbar.setBackClickListener(() -> {
            getActivity().onBackPressed();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Needs arguments carrying the unique id; the camera is looked up from the device registry
        // by that id.
        mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(this.getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        snapshotFetcher = new CameraSnapshotFetcher(mCameraInfo, getContext());
        mProgressBar = (ProgressBar) view.findViewById(R.id.settings_camera_mode_progress);
        mListView = (ListView) view.findViewById(R.id.settings_camera_mode_listview);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(this);

        // The adapter wraps mItems directly; refresh attaches it to the list.
        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnCheckClickedListener(this);
        mSnapshotImageView = (ImageView) view.findViewById(R.id.settings_camera_mode_imageview);

        // Builds the rows before any snapshot work starts, so the list shows even before the
        // preview arrives.
        refresh();

        // Shows the last known snapshot at once, so the preview is not empty while a fresh one is
        // fetched.
        String presignedURL = mCameraInfo.getPreviousPresignedSnapshotUrl();
        if (presignedURL != null) {
            GlideApp.with(this).asBitmap().load(presignedURL).into(mSnapshotImageView);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for a fresh full-frame snapshot each time the fragment becomes visible.
        this.callFullFrameSnapshot();
    }

    /**
     * Rebuilds the rows in a fixed order: super wide, wide, standard, full. Each row but full is
     * followed by a separator, and the info row always comes last. For example, a camera with wide
     * and full gives wide, separator, full, info. Without capabilities only the info row is shown.
     */
    private void refresh() {
        // Callbacks can arrive after the fragment is detached, when getContext returns null and
        // resources can't be read.
        if (!isAdded()) {
            return;
        }

        // Cleared in place because the adapter holds a reference to this list.
        mItems.clear();

        if (mCameraInfo != null && mCameraInfo.getDeviceCapabilities() != null) {
            CameraVideoMode mode = mCameraInfo.getDeviceCapabilities().getVideoMode();

            if (mode != null) {
                if (mode.contains(CameraInfo.VIDEO_MODE.superWide)) {
                    mItemSuperWide = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.cw_Super_Wide),
                            getResourceString(com.lansalor.commonresources.R.string.settings_gen5_video_mode_label_horizontal_fov, mode.getFieldOfViewValue(CameraInfo.VIDEO_MODE.superWide)));
                    mItemSuperWide.setTickIcon(true);
                    // The row id is the enum name, so refreshSelection can turn it back into a
                    // mode with valueOf.
                    mItemSuperWide.setId(CameraInfo.VIDEO_MODE.superWide.name());
                    mItemSuperWide.setClickable(true);
                    if (UserLocationsStateUtils.isLocationsEnabled()) {
                        mItemSuperWide.setTextColorIdOnSelected(null);
                    }
                    mItems.add(mItemSuperWide);
                    mItems.add(new SeparatorItem());
                }

                if (mode.contains(CameraInfo.VIDEO_MODE.wide)) {
                    mItemOptimized = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.cw_Wide),
                            getResourceString(com.lansalor.commonresources.R.string.settings_gen5_video_mode_label_horizontal_fov, mode.getFieldOfViewValue(CameraInfo.VIDEO_MODE.wide)));
                    mItemOptimized.setTickIcon(true);
                    mItemOptimized.setId(CameraInfo.VIDEO_MODE.wide.name());
                    mItemOptimized.setClickable(true);
                    if (UserLocationsStateUtils.isLocationsEnabled()) {
                        mItemOptimized.setTextColorIdOnSelected(null);
                    }
                    mItems.add(mItemOptimized);
                    mItems.add(new SeparatorItem());
                }

                if (mode.contains(CameraInfo.VIDEO_MODE.standard)) {
                    mItemStandard = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.adf544c09bf8664ed78f07de790dcfbfd),
                            getResourceString(com.lansalor.commonresources.R.string.settings_gen5_video_mode_label_horizontal_fov, mode.getFieldOfViewValue(CameraInfo.VIDEO_MODE.standard)));
                    mItemStandard.setTickIcon(true);
                    mItemStandard.setId(CameraInfo.VIDEO_MODE.standard.name());
                    mItemStandard.setClickable(true);
                    if (UserLocationsStateUtils.isLocationsEnabled()) {
                        mItemStandard.setTextColorIdOnSelected(null);
                    }
                    mItems.add(mItemStandard);
                    mItems.add(new SeparatorItem());
                }

                if (mode.contains(CameraInfo.VIDEO_MODE.full)) {
                    mItemFull = new EntryItemCheck(getResourceString(com.lansalor.commonresources.R.string.system_settings_sd_storage_label_status_full),
                            getResourceString(com.lansalor.commonresources.R.string.settings_gen5_video_mode_label_horizontal_fov, mode.getFieldOfViewValue(CameraInfo.VIDEO_MODE.full)));
                    mItemFull.setTickIcon(true);
                    mItemFull.setId(CameraInfo.VIDEO_MODE.full.name());
                    mItemFull.setClickable(true);
                    if (UserLocationsStateUtils.isLocationsEnabled()) {
                        mItemFull.setTextColorIdOnSelected(null);
                    }
                    mItems.add(mItemFull);
                }

                // Syncs mCurrentMode from the camera's properties. Each case also checks that its
                // row was built, so a mode without a row leaves nothing ticked.
                mCurrentMode = mCameraInfo.getPropertiesData().getVideoMode();
                if ((mCurrentMode == CameraInfo.VIDEO_MODE.superWide) && mItemSuperWide != null)
                    mItemSuperWide.setSelected(true);
                else if ((mCurrentMode == CameraInfo.VIDEO_MODE.wide) && mItemOptimized != null)
                    mItemOptimized.setSelected(true);
                else if ((mCurrentMode == CameraInfo.VIDEO_MODE.full) && mItemFull != null)
                    mItemFull.setSelected(true);
                else if ((mCurrentMode == CameraInfo.VIDEO_MODE.standard) && mItemStandard != null)
                    mItemStandard.setSelected(true);
            }
        }

        // The explanation row is added whatever modes the camera supports.
        DescriptionItem item = new DescriptionItem(getResourceString(com.lansalor.commonresources.R.string.settings_gen5_video_mode_info_change_effect));
        item.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), R.attr.uiColorBackground));
        mItems.add(item);

        // Setting the adapter again rebinds the list to the rebuilt rows.
        mListView.setAdapter(mAdapter);
    }

    /**
     * Loads the new snapshot through the field-of-view transformation. The previous snapshot URL,
     * run through the same transformation via the cloned request, is shown as a thumbnail until
     * the new image is ready.
     */
    private void updateSnapshot(Drawable drawable) {
        GlideRequest<Bitmap> builder = GlideApp.with(this).asBitmap()
                .transform(new SnapshotFovTransformation(mCameraInfo));
        builder.load(drawable)
                .thumbnail(builder.clone().load(mCameraInfo.getPreviousPresignedSnapshotUrl()))
                .into(mSnapshotImageView);
    }

    /**
     * Shows the spinner and starts a fetch. The callback may run off the main thread, so image
     * work is posted to the UI thread. If the activity is gone by then, the drawable is dropped.
     */
    private void callFullFrameSnapshot() {
        displaySnapshotProgress(true);
        snapshotFetcher.fetch(new Function1<Drawable, Unit>() {
            @Override
            public Unit invoke(Drawable drawable) {
                displaySnapshotProgress(false);
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateSnapshot(drawable);
                        }
                    });
                }
                // Returning null satisfies the Function1<Drawable, Unit> signature from Java.
                return null;
            }
        });
    }

    /**
     * Posts to the UI thread itself, so callers on any thread can use it; it does nothing once the
     * activity is gone. INVISIBLE keeps the spinner's layout space.
     */
    private void displaySnapshotProgress(final boolean visible) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            });
        }
    }

    private void updateCameraSettings() {
        // A new transaction id ties this request to its log entries; the same context is passed to
        // the error log below.
        ArloContext arloContext = ArloContext.withNewTransId();
        try {
            // The progress dialog shown here is hidden in both callbacks of bsResponseProcessor.
            getProgressDialogManager().showProgress();
            DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(getNewCameraSettings(), arloContext.getTransactionId(), bsResponseProcessor);
        } catch (Throwable e) {
            ArloLog.e(TAG_LOG, e.getLocalizedMessage(), e, false, arloContext);
        }
    }

    /**
     * Builds a body with only the mode, for example {"videoMode":"wide"} when mCurrentMode is
     * wide.
     */
    private JSONObject getNewCameraSettings() throws JSONException {
        JSONObject properties = new JSONObject();

        properties.put("videoMode", mCurrentMode.name());

        return properties;
    }

    /**
     * Handles the camera's reply to the properties update. Only an "Is" action for this camera
     * counts as success. Any other reply, or any parse failure, resets mCurrentMode to superWide
     * and shows the reply in an alert.
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            getProgressDialogManager().hideProgress();

            try {
                final String action = response.getString("action");
                if (new DeviceActionAdapter().convert(action) == DeviceAction.Is.INSTANCE) {
                    final String resource = response.getString("resource");
                    // Takes the part after the first slash, so "cameras/ABC" gives "ABC". With no
                    // slash, indexOf gives -1, so the whole string is compared.
                    if (resource.substring(resource.indexOf("/") + 1).equals(mCameraInfo.getDeviceId())) {
                        if (response.has("properties")) {
                            // Stores the returned properties, then fetches a new snapshot so the
                            // preview reflects the new field of view.
                            mCameraInfo.parsePropertiesJsonObject(response.getJSONObject("properties"));
                            callFullFrameSnapshot();
                        }
                    } else {
                        mCurrentMode = CameraInfo.VIDEO_MODE.superWide;
                        (new OperationFaliedErrorAlertCreator(response.toString(2), getContext())).createAndShowAlert(getActivity());
                    }
                } else {
                    mCurrentMode = CameraInfo.VIDEO_MODE.superWide;
                    (new OperationFaliedErrorAlertCreator(response.toString(2), getContext())).createAndShowAlert(getActivity());
                }
            } catch (Throwable e) {
                try {
                    ArloLog.e(TAG, "Mode parsing failed", e);
                    mCurrentMode = CameraInfo.VIDEO_MODE.superWide;
                    (new OperationFaliedErrorAlertCreator(response.toString(2), getContext())).createAndShowAlert(getActivity());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onError(DeviceMessengerException exception) {
            getProgressDialogManager().hideProgress();
            VuezoneModel.reportUIError("", exception.getMessage());
            // Rebuilds the rows from the camera's properties so the mode and tick match the camera.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> refresh());
            }
        }
    };

    /**
     * The position indexes mItems directly, since the adapter wraps that same list. Separator and
     * info rows are not check rows, so they are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
        Item item = mItems.get(position);

        if (item.isCheck()) { // if row is CHECK type
            refreshSelection((EntryItemCheck) item);
        }
    }

    @Override
    public void onCheckClick(EntryItemCheck cb) {
        refreshSelection(cb);
    }

    @Override
    public void onNotification(IBSNotification notification) {
        if (mCameraInfo != null && isAdded() && getActivity() != null) {
            try {
                if ((notification.getDeviceId() != null && notification.getDeviceId().equalsIgnoreCase(mCameraInfo.getDeviceId())) ||
                        (notification.getSmartDevice() != null && notification.getSmartDevice().getUniqueId().equalsIgnoreCase(mCameraInfo.getUniqueId()))) {
                    // refresh is posted to the UI thread, while the snapshot fetch starts here;
                    // the fetch routes its own UI work to the UI thread.
                    getActivity().runOnUiThread(this::refresh);
                    if (snapshotFetcher.isCameraCanTakeSnapshot() && !hadTakeFFSnapshotOnceFailed) {
                        callFullFrameSnapshot();
                    }
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Exception caught in onNotification(): ", e);
            }
        }
    }

    /**
     * Choosing the mode that is already current only keeps its row ticked and redraws, with no
     * request.
     */
    private void refreshSelection(EntryItemCheck mySelectedItem) {
        CameraInfo.VIDEO_MODE newMode = CameraInfo.VIDEO_MODE.valueOf(mySelectedItem.getId());
        if (mCurrentMode == newMode) {
            mySelectedItem.setSelected(true);
            mAdapter.notifyDataSetChanged();
            return;
        }

        // Clears every check row first, so only one tick remains.
        for (Item item : mItems) {
            if (item.isCheck()) {
                ((EntryItemCheck) item).setSelected(false);
            }
        }

        mySelectedItem.setSelected(true);
        mAdapter.notifyDataSetChanged();
        // Must be set before updateCameraSettings, because getNewCameraSettings reads mCurrentMode
        // for the request body.
        mCurrentMode = newMode;
        updateCameraSettings();
    }
}

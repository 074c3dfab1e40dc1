/*
 * Lists the resolutions from the camera's capabilities as tickable rows, ticks the one matching
 * the camera's cached resolution, and sends a newly picked resolution to the camera. onCreateView
 * looks up the camera, then refresh() rebuilds the rows and the parallel resolution list from
 * cached properties and capabilities. A tap arrives through onItemClick or onCheckClick and goes
 * to refreshSelection, which maps the row title back to a Resolution, stores it in
 * mCurrentResolution and calls updateCameraSettings. That method sends a width/height JSON through
 * the firmware API, and bsResponseProcessor merges the reply's properties into the camera. A
 * rejected or unparsable reply rebuilds the rows on the UI thread through postRefresh.
 */
package com.lansalor.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ConvertUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.Resolution;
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
 * A fragment for choosing camera video quality.
 */
public class SettingsCameraVideoQualityFragment extends SettingsBaseFragment implements ICheckClickedListener, AdapterView.OnItemClickListener {

    public static final String TAG = SettingsCameraVideoQualityFragment.class.getName();

    /**
     * Rows shown by mAdapter; the adapter is built over this same list instance, so refresh()
     * clears and refills it rather than replacing it.
     */
    private ArrayList<Item> mItems = new ArrayList<Item>();
    private ListView mListView = null;
    private EntryAdapter mAdapter = null;

    /**
     * Resolutions from the last refresh, in the same order as the rows; refreshSelection searches
     * it by display name to find the Resolution behind a tapped row.
     */
    private List<Resolution> mResolutionList = new ArrayList<>();

    // Hold the ui widget resolution value
    private Resolution mCurrentResolution = null;

    /**
     * Captured at each refresh; updateCameraSettings uses it both as its lock object and to decide
     * whether to send.
     */
    private IBSNotification.ConnectionState mCurrentConnectionState;
    private CameraInfo mCameraInfo;
    private DeviceCapabilities mCapabilities;

    public SettingsCameraVideoQualityFragment() {
        super(R.layout.settings_new_camera_video_quality);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // Back click listener.
        arloToolbar.setBackClickListener(() -> getActivity().onBackPressed());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Requires the "com.lansalor.app.UNIQUE_ID" argument; the camera must be found here, because
        // refresh() reads its properties and capabilities.
        mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
        mCapabilities = mCameraInfo.getDeviceCapabilities();

        mListView = (ListView) root.findViewById(R.id.settings_video_quality_listview);
        mListView.setOnItemClickListener(this);

        mAdapter = new EntryAdapter(getContext(), mItems);
        mAdapter.setOnCheckClickedListener(this);
        refresh();
        return root;
    }

    /**
     * Refresh the settings UI based on local cached values
     */
    private void refresh() {
        // Skip when the fragment is no longer attached.
        if (!isAdded())
            return;
        mItems.clear();

        // The state and resolution come from the camera's cached properties, not from a fresh
        // request, so the rows show whatever was last parsed into mCameraInfo.
        mCurrentConnectionState = mCameraInfo.getPropertiesData().getConnectionState();
        mCurrentResolution = mCameraInfo.getPropertiesData().getResolution();

        List<Resolution> list = mCapabilities.getResolutions();
        mResolutionList.clear();
        mResolutionList.addAll(list);

        // Each row's title is the converted display name, and refreshSelection matches on that
        // title and stops at the first hit, so resolutions sharing a display name resolve to the
        // earliest one.
        for (Resolution item : list) {
            EntryItemCheck entry = new EntryItemCheck(ConvertUtils.convertResolutionToName(item.getName()), null);
            entry.setClickable(true);
            entry.setTickIcon(true);
            // Compared by name, not by object, because the cached resolution and the capability
            // entries are separate objects; with no cached resolution no row is ticked.
            if (mCurrentResolution != null && mCurrentResolution.getName().equals(item.getName())) {
                entry.setSelected(true);
            }
            mItems.add(entry);
        }
        // Setting the adapter again makes the list re-read the refilled rows.
        mListView.setAdapter(mAdapter);
        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    private void postRefresh() {
        if (getActivity() != null) {
            // refresh() touches views, so it is posted to the UI thread; when the fragment has no
            // activity the rebuild is skipped.
            getActivity().runOnUiThread(this::refresh);
        }
    }

    private void updateCameraSettings() {
        synchronized (mCurrentConnectionState) {
            // Sends only when the state read at the last refresh was available; otherwise nothing
            // is sent and the rows are rebuilt from the cached properties.
            if (mCurrentConnectionState == IBSNotification.ConnectionState.available) {
                // One transaction id is shared by the request and by the warning logged if sending
                // fails.
                ArloContext context = ArloContext.withNewTransId();
                try {
                    getProgressDialogManager().showProgress();
                    // Example body for a 1280x720 choice:
                    // {"resolution":{"width":1280,"height":720}}. Any throw here, including from
                    // building the JSON, is caught below, which hides the progress and rebuilds
                    // the rows.
                    DeviceFirmwareApiUtils.getFirmwareApi(mCameraInfo).setCameraProperties(getNewCameraSettings(), context.getTransactionId(), bsResponseProcessor);
                } catch (Throwable t) {
                    ArloLog.w(TAG_LOG, t.getLocalizedMessage(), t, false, context);
                    getProgressDialogManager().hideProgress();
                    refresh();
                }
            } else {
                refresh();
            }
        }
    }

    /**
     * Returns an empty object when mCurrentResolution is null; otherwise a single "resolution"
     * entry holding width and height.
     */
    private JSONObject getNewCameraSettings() throws JSONException {
        JSONObject settingsJson = new JSONObject();
        if (mCurrentResolution != null) {
            JSONObject nested = new JSONObject();
            nested.put("width", mCurrentResolution.getWidth());
            nested.put("height", mCurrentResolution.getHeight());
            settingsJson.put("resolution", nested);
        }
        return settingsJson;
    }

    @Override
    public void onPause() {
        hideSoftKeyboard(getActivity());
        super.onPause();
    }

    /**
     * On every path the finally block hides the progress. A reply whose action is not Is, or that
     * names another device, rebuilds the rows from the cached properties and shows the raw reply
     * as an alert.
     */
    DeviceMessageCallback bsResponseProcessor = new DeviceMessageCallback() {
        @Override
        public void onSuccess(final JSONObject reply) {
            try {
                getProgressDialogManager().hideProgress();
                // A reply missing "action" or "resource" throws JSONException, which lands in the
                // catch below and shows the raw reply as an alert.
                String action = reply.getString("action");
                DeviceAction deviceAction = new DeviceActionAdapter().convert(action);
                if (deviceAction != DeviceAction.Is.INSTANCE) {
                    postRefresh();
                    new OperationFaliedErrorAlertCreator(reply.toString(2), getContext()).createAndShowAlert(getActivity());
                    return;
                }

                String resource = reply.getString("resource");
                // Drops everything up to the first slash, e.g. "cameras/ABC123" becomes "ABC123";
                // with no slash indexOf gives -1 and the whole string is kept.
                resource = resource.substring(resource.indexOf("/") + 1);
                if (!resource.equals(mCameraInfo.getDeviceId())) {
                    // we receive property change event for another device
                    postRefresh();
                    new OperationFaliedErrorAlertCreator(reply.toString(2), getContext()).createAndShowAlert(getActivity());
                    return;
                }

                // On success the rows are not rebuilt; the tapped row was already ticked in
                // refreshSelection, and the merged properties are read at the next refresh.
                if (reply.has("properties")) {
                    JSONObject properties = reply.getJSONObject("properties");
                    mCameraInfo.parsePropertiesJsonObject(properties);
                }

            } catch (Throwable t) {
                // The recovery is wrapped again so a failure while refreshing or alerting is only
                // printed.
                try {
                    ArloLog.e(TAG, "Mode parsing failed", t);
                    postRefresh();
                    new OperationFaliedErrorAlertCreator(reply.toString(2), getContext()).createAndShowAlert(getActivity());
                    getProgressDialogManager().hideProgress();

                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
            } finally {
                getProgressDialogManager().hideProgress();
            }
        }

        @Override
        public void onError(DeviceMessengerException error) {
            // No refresh happens on this path, so the newly ticked row and mCurrentResolution keep
            // the value that was not applied.
            ArloLog.w(TAG, "Basestation setCameraActivityState request failed.", error);
            getProgressDialogManager().hideProgress();
            VuezoneModel.reportUIError("", error.getMessage());
        }
    };

    @Override
    public void onCheckClick(EntryItemCheck check) {
        refreshSelection(check);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mItems directly; the isCheck test guards the cast.
        Item item = mItems.get(position);
        if (item.isCheck()) {
            refreshSelection((EntryItemCheck) item);
        }
    }

    private void refreshSelection(EntryItemCheck operation) {
        // The analytics event is sent on every tap, including a tap on the row already ticked.
        AppSingleton.getInstance().sendEventGA("DeviceSettings_VideoSettings", "QualityManagement", null);

        Resolution selected = null;
        for (Resolution resolution : mResolutionList) {
            String name = ConvertUtils.convertResolutionToName(resolution.getName());
            if (name.equals(operation.getTitle())) {
                selected = resolution;
                break;
            }
        }

        // Nothing changes while mCurrentResolution is null (no current resolution is known)
        // until refresh() runs again.
        if (selected != null && mCurrentResolution != null) {
            // we selected the same item
            if (selected.getName().equals(mCurrentResolution.getName())) {
                operation.setSelected(true);
                mAdapter.notifyDataSetChanged();
            } else { // Otherwise select the new item and send it to the camera
                // The cast holds because refresh() adds only EntryItemCheck rows.
                for (Item item : mItems) {
                    ((EntryItemCheck) item).setSelected(false);
                }
                operation.setSelected(true);
                mAdapter.notifyDataSetChanged();
                // Stored before sending because getNewCameraSettings reads mCurrentResolution to
                // build the request.
                mCurrentResolution = selected;
                updateCameraSettings();
            }
        }
    }
}

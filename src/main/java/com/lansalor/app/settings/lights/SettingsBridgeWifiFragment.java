/*
 * Shows a settings screen for one bridge's Wi-Fi: a single list row with the network name, a
 * firmware-update status line, and a button that opens the setup flow to change the network. The
 * bridge is looked up by the id string stored in the fragment arguments under
 * "com.lansalor.app.BRIDGE", both when the view is created and on every resume, and a failed
 * lookup logs an error and finishes the screen. Between onStart and onStop the fragment listens
 * for SSE notifications, and any notification whose gateway device id matches the bridge rebuilds
 * the row on the UI thread. A successful result from the setup activity shows a confirmation
 * alert.
 */
package com.lansalor.app.settings.lights;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;

public class SettingsBridgeWifiFragment extends CommonFlowBaseFragment implements AdapterView.OnItemClickListener, INotificationListener {

    private static final String TAG_LOG = SettingsBridgeWifiFragment.class.getName();

    /**
     * Created once in onCreateView over mItems; refresh changes mItems in place and sets this same
     * adapter on the list again.
     */
    private EntryAdapter mAdapter;
    private ArrayList<Item> mItems = new ArrayList<>();

    /**
     * The list's only row, recreated on every refresh.
     */
    private EntryItem mWiFiInfo;

    private ListView mListView;
    private View mButtonChange;
    private ArloTextView mTextViewStatus;
    private BridgeInfo mBridgeInfo;

    /**
     * Sent with the setup intent and checked in onActivityResult to recognise the change-network
     * result.
     */
    private int REQUEST_CODE_CHANGE_WIFI_NETWORK = 123;

    public SettingsBridgeWifiFragment() {
        super(R.layout.settings_bridge_wifi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mListView = view.findViewById(R.id.settings_bridge_listview);
        mListView.setOnItemClickListener(this);

        mAdapter = new EntryAdapter(getContext(), mItems);

        mButtonChange = view.findViewById(R.id.settings_bridge_button_change);
        // The click does not start setup at once: runAfterInitialized defers run(), and its load
        // callbacks show and hide the progress dialog or report the error message.
        mButtonChange.setOnClickListener(v -> DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
            @Override
            public void onLoadStarted() {
                getProgressDialogManager().showProgress();
            }

            @Override
            public void onLoadFinished() {
                getProgressDialogManager().hideProgress();
            }

            @Override
            public void onLoadFailed(String errorMessage) {
                VuezoneModel.reportUIError(null, errorMessage);
            }

            @Override
            public void run() {
                // Starts setup jumped ahead to the bridge network change step; the outcome comes
                // back to onActivityResult under REQUEST_CODE_CHANGE_WIFI_NETWORK.
                Intent intent = SetupActivity.fastForward(FastForward.BRIDGE_NETWORK_CHANGE, getActivity(), null);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_WIFI_NETWORK);
            }
        }));

        // When the lookup returns null the screen is finished with delayedFinish, and the status
        // view is left unset.
        mBridgeInfo = DeviceUtils.getInstance().getBridge(getArguments().getString("com.lansalor.app.BRIDGE"));
        if(mBridgeInfo == null) {
            ArloLog.e(TAG_LOG, "Bridge not found!");
            delayedFinish();
        } else {
            mTextViewStatus = view.findViewById(R.id.settings_bridge_status_textview);
            mTextViewStatus.setText(getString(com.lansalor.commonresources.R.string.status_firmware_update_in_progress));
            // The status is read once here and refresh does not update it; the line shows only
            // while an update is in progress, otherwise GONE so it takes no space.
            mTextViewStatus.setVisibility(mBridgeInfo.isUpdateInProgress() ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Looked up again on each resume, so a bridge that can no longer be found ends the screen
        // before refresh dereferences it.
        mBridgeInfo = DeviceUtils.getInstance().getBridge(getArguments().getString("com.lansalor.app.BRIDGE"));
        if(mBridgeInfo == null) {
            ArloLog.e(TAG_LOG, "Bridge not found!");
            delayedFinish();
            return;
        }

        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three checks must pass; a cancelled flow or a result without data shows nothing.
        if(requestCode == REQUEST_CODE_CHANGE_WIFI_NETWORK && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra reads as false, so no alert appears.
            boolean success = data.getBooleanExtra("com.lansalor.app.SUCCESS", false);
            if(success) {
                //Bridge has been successfully configured with WiFi - that's all the SettingsBridgeWifiFragment has to do
                Alert alert = new Alert(getActivity(), Alert.ALERT_TYPE.CONFIRM);
                alert.setPositiveButtonText(getString(com.lansalor.commonresources.R.string.activity_ok_got_it));
                alert.show(null, getString(com.lansalor.commonresources.R.string.bridge_setup_dialog_text_bridge_connected));
            }
        }
    }

    /**
     * Rebuilds the single row from the current bridge: with a null SSID the row shows a "getting
     * status" subtitle and no text, otherwise the SSID as text and no subtitle. Needs mListView
     * from onCreateView and a non-null mBridgeInfo, which both callers check first.
     */
    private void refresh() {
        mItems.clear();

        mWiFiInfo = new EntryItem(getString(R.string.camera_settings_label_wifi_network), null);
        mWiFiInfo.setEnabled(true);
        if(mBridgeInfo.getSSID() == null) {
            mWiFiInfo.setSubtitle(getString(com.lansalor.commonresources.R.string.status_label_getting_status));
            mWiFiInfo.setText(null);
        } else {
            mWiFiInfo.setSubtitle(null);
            mWiFiInfo.setText(mBridgeInfo.getSSID());
        }
        mItems.add(mWiFiInfo);

        // Setting the adapter again makes the list redraw from the rebuilt mItems.
        mListView.setAdapter(mAdapter);

        //hide Keyboard initially and on touch outside of EditText views
        if(getActivity() != null)
            KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so notifications are handled only between start and
        // stop.
        SseUtils.addSSEListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNotification(IBSNotification notification) {

        // Only notifications about this bridge's device id pass; the activity check skips them
        // once the fragment is detached, and refresh is posted to the UI thread because it touches
        // views.
        if(getActivity() != null && mBridgeInfo != null && notification.getGatewayDevice() != null && notification.getGatewayDevice().getDeviceId().equals(mBridgeInfo.getDeviceId())) {
            getActivity().runOnUiThread(this::refresh);
        }
    }
}

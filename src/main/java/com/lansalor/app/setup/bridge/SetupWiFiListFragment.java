/*
 * Lets the user pick a 2.4 GHz network from a list that a bridge scans over BLE during bridge
 * setup. onCreate runs GATT service discovery, and success calls onRefresh, which asks the bridge
 * for its SSID list. The results come back through mWiFiScanCallback, are posted to the main
 * thread, then sorted and shown. One main-thread Handler runs two timers: a refresh timeout that
 * only stops the spinner, and a bridge timeout that disconnects BLE, flags the timeout on the flow
 * and moves on with onNextClick. The chosen SSID is kept in the adapter and copied into the flow
 * before continuing.
 */
package com.lansalor.app.setup.bridge;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.ArloRadioButton;
import com.lansalor.ble.connect.ServiceDiscoveryCallback;
import com.lansalor.ble.model.SSIDResult;
import com.lansalor.ble.scan.WiFiScanCallback;
import com.lansalor.logger.ArloLog;
import com.lansalor.networking.wifi.ArloWiFiManager;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SetupWiFiListFragment extends SetupSimpleFragment
        implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SetupWiFiListFragment.class.getName();

    /**
     * Cast from getSetupFlow, so this fragment throws ClassCastException under any flow other than
     * BridgeSetupFlow.
     */
    private BridgeSetupFlow bridgeSetupFlow;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Also the adapter's backing list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<SSIDResult> mSSIDList = new ArrayList<>();
    private WiFiListAdapter mAdapter;
    private ListView mListView;
    private ArloButton mContinueButton;
    /**
     * Main-looper handler. Callback results and both timeouts go through it, so view updates run
     * on the UI thread and removeCallbacks can cancel any pending timer.
     */
    private Handler mHandler;
    private Runnable mBridgeTimeoutRunnable;
    private Runnable mRefreshTimeoutRunnable;
    private WiFiScanCallback mWiFiScanCallback;
    private ArloTextView tvNetworkLabel;
    /**
     * Both values are milliseconds: 30 s for a scan, 120 s for the bridge connection.
     */
    private static final int REFRESH_TIMEOUT = 30000;
    private static final int BRIDGE_TIMEOUT = 120000;
    private ArloWiFiManager arloWiFiManager = AppSingleton.getInstance().getModuleProvider().getArloWiFiManager();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
        // Created before the early returns, so later lifecycle methods can always post to it. Each
        // early return also skips creating mWiFiScanCallback below.
        mHandler = new Handler(Looper.getMainLooper());
        if (bridgeSetupFlow.getBleDeviceManager() == null) {
            ArloLog.e(TAG, "No BLE connection to Gatt service! Cannot start service discovery!");
            return;
        }

        if (bridgeSetupFlow.getBridgeGattService() == null) {
            ArloLog.e(TAG, "Gatt service not initialized! Cannot start service discovery!");
            return;
        }

        // When GATT has already timed out, discovery is skipped and the code takes the same
        // disconnect-and-advance path as the bridge timer.
        if (!bridgeSetupFlow.getBridgeGattService().isBluetoothGattTimeOut()) {
            bridgeSetupFlow.getBleDeviceManager().discoverService(new ServiceDiscoveryCallback() {
                @Override
                public void onServiceDiscoverySuccess() {
                    ArloLog.d(TAG, "Starting WiFi Scan", true);
                    // The first scan starts only after discovery succeeds; it uses the same path
                    // as a swipe refresh.
                    onRefresh();
                }

                @Override
                public void onServiceDiscoveryFailure(int status) {
                    ArloLog.w(TAG, "Service Discovery Failed! Status = " + status);
                }
            });
        } else {

            ArloLog.d(TAG, "Bridge timed out", true);
            bridgeSetupFlow.getBleDeviceManager().disconnect();
            bridgeSetupFlow.setBridgeBLETimeout(true);
            onNextClick();
        }

        // Results are posted to the handler before any view is touched. Only the refresh timer is
        // cancelled here; the bridge timer keeps running.
        mWiFiScanCallback = ssids -> mHandler.post(() -> {
            ArloLog.d(TAG, "Got scan results", true);

            //request for wifi scan completed.
            mHandler.removeCallbacks(mRefreshTimeoutRunnable);
            mSwipeLayout.setRefreshing(false);

            //populating AP list.
            displayWiFiList(ssids);
        });
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        View mainContentView = inflater.inflate(R.layout.setup_wifi_list_fragment, null);
        setMainContentView(mainContentView);
        tvNetworkLabel = mainContentView.findViewById(R.id.tvNetworkLabel);
        // Appends the 2.4 GHz frequency text to the label text taken from the layout.
        tvNetworkLabel.setText(tvNetworkLabel.getText() + " " + getResources().getString(R.string.system_network_frequency_2_4_ghz));
        mSwipeLayout = mainContentView.findViewById(R.id.setup_wifi_swipe_refresh);
        mSwipeLayout.setOnRefreshListener(this);

        mContinueButton = mainContentView.findViewById(R.id.setup_fragment_btn_continue);
        // Disabled until a selection exists. onItemClick enables it, and so does getView when it
        // binds the preselected SSID.
        mContinueButton.setEnabled(false);
        // Cancels both timers and nulls them, so a later onResume arms a fresh bridge timer.
        mContinueButton.setOnClickListener(v -> {
            mHandler.removeCallbacks(mRefreshTimeoutRunnable);
            mHandler.removeCallbacks(mBridgeTimeoutRunnable);
            mBridgeTimeoutRunnable = null;
            mRefreshTimeoutRunnable = null;
            // The adapter's selection may be the phone's current SSID preselected below, even if
            // the user never tapped a row.
            bridgeSetupFlow.setSSIDName(mAdapter.getSelectedSSID());
            onNextClick();
        });

        mListView = mainContentView.findViewById(R.id.setup_wifi_list_listview);
        String wifiSSID = arloWiFiManager.getSSID();
        mAdapter = new WiFiListAdapter(getActivity(), 0, mSSIDList);
        // The phone's current network is preselected. If it appears in the scan results, getView
        // checks its row and enables Continue.
        mAdapter.setSelectedSSID(wifiSSID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the bridge timer stops on pause. Nulling it lets onResume re-arm it with the time
        // left.
        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        mBridgeTimeoutRunnable = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //add bridge time out
        if (mBridgeTimeoutRunnable == null && bridgeSetupFlow.getBleDeviceManager() != null) {
            // The deadline is counted from the timestamp kept in the flow, so it survives a pause.
            // Example: stamp 100 000, now 150 000 gives 100 000 + 120 000 − 150 000 = 70 000 ms
            // left; a result below zero is replaced by the full 120 000.
            long timeRemaining = bridgeSetupFlow.getBridgeTimestamp() + BRIDGE_TIMEOUT - System.currentTimeMillis();
            if (timeRemaining < 0) {
                timeRemaining = BRIDGE_TIMEOUT;
            }
            ArloLog.d(TAG, "Remaining time until bridge timesout: " + (timeRemaining / 1000) + " secs", true);

            mBridgeTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ArloLog.d(TAG, "Bridge timed out", true);
                    bridgeSetupFlow.getBleDeviceManager().disconnect();
                    bridgeSetupFlow.setBridgeBLETimeout(true);
                    onNextClick();
                }
            };

            mHandler.postDelayed(mBridgeTimeoutRunnable, timeRemaining);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the sorted mSSIDList.
        SSIDResult ssidResult = mAdapter.getItem(position);
        mAdapter.setSelectedSSID(ssidResult.getSsid());
        // Name and flag go into the flow right away, so the flow already holds the tapped network
        // before Continue is pressed.
        bridgeSetupFlow.setSSIDFlag(ssidResult.getFlag());
        bridgeSetupFlow.setSSIDName(ssidResult.getSsid());
        mAdapter.notifyDataSetChanged();
        mContinueButton.setEnabled(mAdapter.getSelectedSSID() != null);
    }

    @Override
    public void onRefresh() {
        ArloLog.d(TAG, "onRefresh: SSID scan restarted", true);

        // Posted so that clearing the list and showing the spinner run on the main thread.
        mHandler.post(() -> {
            mSSIDList.clear();
            mAdapter.notifyDataSetChanged(); //clears the listview.
            mSwipeLayout.setRefreshing(true);
        });

        // Set a timeout for the SSID scan
        mHandler.removeCallbacks(mRefreshTimeoutRunnable);
        mRefreshTimeoutRunnable = () -> {
            ArloLog.d(TAG, "Refresh timed out", true);
            mSwipeLayout.setRefreshing(false);
        };
        mHandler.postDelayed(mRefreshTimeoutRunnable, REFRESH_TIMEOUT);
        // Set a timeout for the bridge
        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        bridgeSetupFlow.setBridgeTimestamp(System.currentTimeMillis());
        mBridgeTimeoutRunnable = () -> {
            ArloLog.d(TAG, "Bridge timed out", true);
            bridgeSetupFlow.getBleDeviceManager().disconnect();
            bridgeSetupFlow.setBridgeBLETimeout(true);
            onNextClick();
        };
        bridgeSetupFlow.setBridgeTimestamp(System.currentTimeMillis());
        mHandler.postDelayed(mBridgeTimeoutRunnable, BRIDGE_TIMEOUT);
        // The results arrive in mWiFiScanCallback, which cancels the refresh timer and fills the
        // list.
        bridgeSetupFlow.getBleDeviceManager().getWifiList(mWiFiScanCallback);
    }

    private void displayWiFiList(Set<SSIDResult> ssids) {
        // A null or empty set leaves mSSIDList unchanged.
        if (ssids != null && ssids.size() > 0) {
            ArloLog.d(TAG, "APD BLE - displayWiFiList with WiFi count: " + ssids.size(), true);

            //if there are SSIDs, we will display
            String connectedSSID = arloWiFiManager.getSSID();

            //clear and repopulate the list.
            mSSIDList.clear();

            //sort the list. connected SSID is moved to the top with the rest based on RSSI.
            List<SSIDResult> sortSSID = Stream.of(ssids)
                    .sorted((o1, o2) -> {
                        if (o1.getSsid().equals(connectedSSID) && !o2.getSsid().equals(connectedSSID)) {
                            return -1;
                        }
                        if (o2.getSsid().equals(connectedSSID) && !o1.getSsid().equals(connectedSSID)) {
                            return 1;
                        }
                        return Integer.valueOf(o2.getLevel()).compareTo(o1.getLevel());
                    })
                    .collect(Collectors.toList());

            mSSIDList.addAll(sortSSID);
            mAdapter.notifyDataSetChanged();

        } else {
            ArloLog.d(TAG, "APD BLE - onWiFiScanFinished. No SSIDs!", true);

        }

    }



    /**
     * Both timers are cancelled before the parent's secondary action runs, so neither can fire
     * afterwards.
     */
    @Override
    protected void onSecondaryActionClick() {
        ArloLog.d(TAG, "Bridge cancel time out", true);
        mHandler.removeCallbacks(mRefreshTimeoutRunnable);
        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        mBridgeTimeoutRunnable = null;
        mRefreshTimeoutRunnable = null;
        super.onSecondaryActionClick();
    }


    /**
     * Tracks the selection by SSID string rather than by position, so it holds across re-sorting
     * and refreshes.
     */
    private class WiFiListAdapter extends ArrayAdapter<SSIDResult> {
        private String mSelectedSSID;

        public WiFiListAdapter(Context context, int resource, List<SSIDResult> objects) {
            // The resource id is never used, because getView inflates its own row layout.
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(getContext(), R.layout.wifi_list_item_ux3_layout, null);
            }

            ImageView imgStrength = convertView.findViewById(R.id.wifi_list_item_image);
            ArloTextView tvSSID = convertView.findViewById(R.id.wifi_list_item_textview);
            ArloRadioButton rbSelect = convertView.findViewById(R.id.wifi_list_item_rb);
            SSIDResult networkSSID = getItem(position);

            // WifiManager.calculateSignalLevel turns the RSSI into one of 4 buckets, 0 to 3, which
            // selects the signal image level.
            int wifiStrengthLevel = WifiManager.calculateSignalLevel(networkSSID.getLevel(), 4);
            imgStrength.setImageLevel(wifiStrengthLevel);
            tvSSID.setText(networkSSID.getSsid());
            // Binding the selected row also pushes its flag to the flow and enables Continue; this
            // is how the preselected network enables Continue without a tap.
            if (networkSSID.getSsid().equals(mSelectedSSID)) {
                bridgeSetupFlow.setSSIDFlag(networkSSID.getFlag());
                rbSelect.setChecked(true);
                mContinueButton.setEnabled(true);
            } else {
                rbSelect.setChecked(false);
            }

            return convertView;
        }

        /**
         * Does not redraw the list; callers call notifyDataSetChanged themselves when needed.
         */
        public void setSelectedSSID(String ssid) {
            mSelectedSSID = ssid;
        }

        public String getSelectedSSID() {
            return mSelectedSSID;
        }
    }
}

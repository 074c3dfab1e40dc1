/*
 * Shows the Wi-Fi networks a bridge reports over BLE, lets the user pick one, and hands the chosen
 * SSID to the bridge GATT service and the bridge setup flow before moving to the next step.
 * onCreate gets the BLE connection and GATT service from the BridgeSetupFlow and runs service
 * discovery. On success it calls onRefresh, which clears the list, arms a 30-second refresh
 * timeout and a 120-second bridge timeout on a main-looper handler, and starts a scan. Results
 * come back through mWiFiScanCallback, are posted to the main thread, and are sorted and shown by
 * displayWiFiList. The bridge timeout uses the flow's bridge timestamp and is shared with onResume
 * and onPause; when it fires it disconnects BLE, marks the flow as timed out and advances, while
 * continue and the secondary action cancel both timeouts first.
 */
package com.lansalor.app.setupnew.fragments;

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
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.ble.BLEConnection;
import com.lansalor.app.setupnew.ble.BridgeGattService;
import com.lansalor.app.setupnew.ble.BridgeWiFiScanCallback;
import com.lansalor.app.setupnew.ble.SSIDResult;
import com.lansalor.app.setupnew.ble.ServiceDiscoveryCallback;
import com.lansalor.app.setupnew.flow.BridgeSetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloRadioButton;
import com.lansalor.app.widget.ArloTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Setup WiFi List fragment
 *
 * Displays WiFi List to User
 */

public class SetupWiFiListFragment extends SetupSimpleFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = SetupWiFiListFragment.class.getName();
    /**
     * Delay before the pull-to-refresh spinner is hidden when no scan results arrive: 30 * 1000 =
     * 30000 ms.
     */
    private static final int REFRESH_TIMEOUT = 30 * 1000;
    /**
     * Length of the window after the flow's bridge timestamp, 120 * 1000 = 120000 ms, after which
     * the bridge is treated as timed out and the BLE link is dropped.
     */
    private static final int BRIDGE_TIMEOUT = 120 * 1000;

    private WiFiListAdapter mAdapter;
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<SSIDResult> mSSIDList = new ArrayList<SSIDResult>();
    private ListView mListView;
    private BridgeSetupFlow bridgeSetupFlow;

    private BLEConnection mBLEConnection;
    private BridgeGattService mBridgeGattService;
    private BridgeWiFiScanCallback mWiFiScanCallback;
    /**
     * Hides the spinner if a scan gives no answer in time; it is replaced on every refresh.
     */
    private Runnable mRefreshTimeoutRunnable;
    /**
     * Pending bridge-timeout task; null means none is scheduled, which is what onResume checks
     * before scheduling a new one.
     */
    private Runnable mBridgeTimeoutRunnable;
    private SwipeRefreshLayout mSwipeLayout;
    private ArloButton mContinueButton;
    /**
     * Main-looper handler, created in onCreate only for a bridge flow whose connection and GATT
     * service both exist; every BLE result and timeout that touches views runs through it.
     */
    private Handler mHandler;
    private ArloTextView tvNetworkLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a bridge flow supplies a BLE connection; for any other flow the BLE fields, the
        // handler and the scan callback all stay null.
        if (getSetupFlow() instanceof BridgeSetupFlow) {
            bridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
            mBLEConnection = bridgeSetupFlow.getBleConnection();
            if (mBLEConnection == null) {
                ArloLog.e(TAG, "No BLE connection to Gatt service! Cannot start service discovery!", true);
                return;
            }
            mBridgeGattService = (BridgeGattService) mBLEConnection.getGattService();
            if (mBridgeGattService == null) {
                ArloLog.e(TAG, "Gatt service not initialized! Cannot start service discovery!", true);
                return;
            }

            // If the GATT link has already timed out, discovery is skipped and the flow is sent
            // straight down its timeout path with the timeout flag set.
            if (!mBridgeGattService.isBluetoothGattTimeOut()) {
                mBridgeGattService.discoverServices(new ServiceDiscoveryCallback() {
                    @Override
                    public void onServiceDiscoverySuccess() {
                        ArloLog.d(TAG, "Starting WiFi Scan", true);

                        // The first scan is started by a successful discovery, not by the user
                        // pulling to refresh.
                        onRefresh();
                    }

                    @Override
                    public void onServiceDiscoveryFailure(int status) {
                        ArloLog.e(TAG, "Service Discovery Failed! Status = " + status, true);
                    }
                });
            }
            else {
                ArloLog.d(TAG, "Bridge timed out", true);
                mBLEConnection.disconnect();
                bridgeSetupFlow.setBridgeBLETimeout(true);
                onNextClick();
            }

            mHandler = new Handler(Looper.getMainLooper());
            // Scan results are posted to the main looper before the swipe layout and the adapter
            // are touched.
            mWiFiScanCallback = results -> mHandler.post(() -> {
                ArloLog.d(TAG, "Got scan results", true);
                // reset the refresh timeout and progress bar
                mHandler.removeCallbacks(mRefreshTimeoutRunnable);
                mSwipeLayout.setRefreshing(false);

                // display the ssids
                displayWiFiList(results);
            });
        }
        else {
            ArloLog.e(TAG, "Cannot get BridgeSetupFlow!", true);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = super.onCreateContentView(inflater, container, savedInstanceState);

        // Inflated without a parent and given to setMainContentView, which places it inside the
        // base view v that is returned.
        View wiFiView = inflater.inflate(R.layout.setup_wifi_list_fragment, null);

        setMainContentView(wiFiView);

        tvNetworkLabel = wiFiView.findViewById(R.id.tvNetworkLabel);
        // Appends a space and the 2.4 GHz frequency string to whatever label text the layout
        // defines.
        tvNetworkLabel.setText(tvNetworkLabel.getText() + " " + getResources().getString(R.string.system_network_frequency_2_4_ghz));

        // get the xml and set the proper strings and onClickListener
        mSwipeLayout = wiFiView.findViewById(R.id.setup_wifi_swipe_refresh);
        mSwipeLayout.setOnRefreshListener(this);

        mContinueButton = wiFiView.findViewById(R.id.setup_fragment_btn_continue);
        // Stays disabled until a network is selected; onItemClick, or getView for a row that
        // matches the preselected SSID, enables it.
        mContinueButton.setEnabled(false);
        mContinueButton.setOnClickListener( v1 -> {
                // Both timeouts are removed and nulled before leaving, so neither can call
                // onNextClick again after the user has moved on.
                mHandler.removeCallbacks(mRefreshTimeoutRunnable);
                mHandler.removeCallbacks(mBridgeTimeoutRunnable);
                mBridgeTimeoutRunnable = null;
                mRefreshTimeoutRunnable = null;
                // The SSID comes from the adapter, so it may be the phone's connected network that
                // was preselected, with no tap needed.
                mBridgeGattService.setWifiName(mAdapter.getSelectedSSID());
                bridgeSetupFlow.setSSIDName(mAdapter.getSelectedSSID());
                onNextClick();
            }
        );

        // set up the list
        mListView = wiFiView.findViewById(R.id.setup_wifi_list_listview);
        String connectedSSID = AppSingleton.getInstance().getWifiNetworkSSID();
        // The resource id is 0 because getView inflates its own row layout.
        mAdapter = new WiFiListAdapter(getActivity(), 0 /*unused*/, mSSIDList);
        // Preselects the phone's current Wi-Fi SSID; if a scan returns it, getView checks that
        // row, stores its flag and enables continue.
        mAdapter.setSelectedSSID(connectedSSID);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel the timeout
        if (mHandler != null) {
            // Cancels the pending timeout while paused; nulling it lets onResume schedule a fresh
            // one from the flow timestamp.
            mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        }
        mBridgeTimeoutRunnable = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mHandler is null when onCreate did not finish the bridge setup, and then no timeout is
        // scheduled.
        if(mBridgeTimeoutRunnable == null && mHandler != null) {
            // setup timeout for scanning so if the bridge times out we have a clean exit path
            long delta = bridgeSetupFlow.getBridgeTimestamp() + BRIDGE_TIMEOUT - System.currentTimeMillis();
            if (delta < 0) {
                delta = BRIDGE_TIMEOUT;
            }

            ArloLog.d(TAG, "Remaining time until bridge timesout: " + delta / 1000 + " secs", true);

            mBridgeTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ArloLog.d(TAG, "Bridge timed out", true);

                    bridgeSetupFlow.getBleConnection().disconnect();
                    bridgeSetupFlow.setBridgeBLETimeout(true);
                    onNextClick();
                }
            };

            mHandler.postDelayed(mBridgeTimeoutRunnable, delta);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // remember the touched AP as the selection
        final SSIDResult item = mAdapter.getItem(i);
        // The tapped row's flag is stored on the GATT service, alongside the SSID that continue
        // sends later.
        mBridgeGattService.setSSIDFlag(item.getFlag());
        mAdapter.setSelectedSSID(item.getSsid());
        bridgeSetupFlow.setSSIDName(item.getSsid());
        mAdapter.notifyDataSetChanged();
        // The selected SSID was just set from the item, so continue is enabled whenever that SSID
        // is non-null.
        mContinueButton.setEnabled(mAdapter.getSelectedSSID() != null);
    }



    @Override
    public void onRefresh() {
        // Called when the user pulls down on listview to refresh
        // re-start the scan
        ArloLog.d(TAG, "onRefresh: SSID scan restarted", true);
        // Clearing the list and showing the spinner are posted, so they run on the main thread
        // even when onRefresh is called from the discovery callback.
        mHandler.post(() -> {
            mSSIDList.clear();
            mAdapter.notifyDataSetChanged();
            mSwipeLayout.setRefreshing(true);
        });
        // The previous refresh timeout is removed first, so repeated pulls leave only one pending.
        mHandler.removeCallbacks(mRefreshTimeoutRunnable);
        mRefreshTimeoutRunnable = () -> {
            ArloLog.d(TAG, "Refresh timed out", true);
            mSwipeLayout.setRefreshing(false);
        };
        mHandler.postDelayed(mRefreshTimeoutRunnable, REFRESH_TIMEOUT);

        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        // Each refresh restarts the bridge window: the timestamp is set to now, and onResume and
        // the password fragment measure the time left from this scan.
        bridgeSetupFlow.setBridgeTimestamp(System.currentTimeMillis());
        mBridgeTimeoutRunnable = () -> {
            ArloLog.d(TAG, "Bridge timed out", true);
            mBLEConnection.disconnect();
            bridgeSetupFlow.setBridgeBLETimeout(true);
            onNextClick();
        };
        bridgeSetupFlow.setBridgeTimestamp(System.currentTimeMillis());
        mHandler.postDelayed(mBridgeTimeoutRunnable, BRIDGE_TIMEOUT);

        // Results arrive later through mWiFiScanCallback, which cancels the refresh timeout and
        // fills the list.
        mBridgeGattService.startWiFiScan(mWiFiScanCallback);
    }

    /**
     * Null or empty results leave mSSIDList untouched, and it has already been cleared by
     * onRefresh.
     */
    private void displayWiFiList(Set<SSIDResult> wifis) {
        // if we found some SSIDs, update the list
        if(wifis != null && wifis.size() > 0) {
            ArloLog.d(TAG, "APD BLE - displayWiFiList with WiFi count: " + wifis.size(), true);
            String currentNetwork = AppSingleton.getInstance().getWifiNetworkSSID();
            mSSIDList.clear();
            // The phone's current network sorts first; the rest follow by level, highest first,
            // because result1 is compared against result. For example, the current network at -70
            // and others at -40 and -60 give the order: current, -40, -60.
            mSSIDList.addAll(Stream.of(wifis).sorted((result, result1) ->
                    result.getSsid().equals(currentNetwork) != result1.getSsid().equals(currentNetwork) ? (result.getSsid().equals(currentNetwork) ? -1 : 1) : Integer.valueOf(result1.getLevel()).compareTo(result.getLevel())
            ).collect(Collectors.toList()));
            mAdapter.notifyDataSetChanged();
        }

        // if no SSIDs were returned, only log it
        else {
            ArloLog.d(TAG, "APD BLE - onWiFiScanFinished. No SSIDs!", true);
        }
    }

    @Override
    protected void onSecondaryActionClick() {
        ArloLog.d(TAG, "Bridge cancel time out", true);
        // cancel the timeouts
        mHandler.removeCallbacks(mRefreshTimeoutRunnable);
        mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        mBridgeTimeoutRunnable = null;
        mRefreshTimeoutRunnable = null;

        super.onSecondaryActionClick();
    }

    /**
     * Adapter over mSSIDList that remembers one selected SSID by name and shows that row with a
     * checked radio button.
     */
    private class WiFiListAdapter extends ArrayAdapter<SSIDResult> {

        private String mSelectedSSID;


        public WiFiListAdapter(Context context, int resource, List<SSIDResult> objects) {
            super(context, resource, objects);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Create a new view for each item if we don't have one.
            if(convertView == null) {
                convertView = View.inflate(getContext(), R.layout.wifi_list_item_ux3_layout, null);
            }

            ImageView mImageView = convertView.findViewById(R.id.wifi_list_item_image);
            ArloTextView mSSIDText = convertView.findViewById(R.id.wifi_list_item_textview);
            ArloRadioButton radioButton = convertView.findViewById(R.id.wifi_list_item_rb);

            // load up the views
            final SSIDResult item = getItem(position);
            // calculateSignalLevel maps the RSSI onto 4 levels, 0 to 3, which are used as the
            // signal icon's drawable level.
            mImageView.setImageLevel(WifiManager.calculateSignalLevel(item.getLevel(), 4));
            mSSIDText.setText(item.getSsid());


            // Matching is by name, so rows that share the selected SSID are all checked. Binding a
            // matching row also stores its flag and enables continue, which makes a preselected
            // network usable without a tap.
            if(item.getSsid().equals(mSelectedSSID)) {
                mBridgeGattService.setSSIDFlag(item.getFlag());
                radioButton.setChecked(true);
                mContinueButton.setEnabled(true);
            } else {
                // Rows are recycled, so a view that was checked earlier must be unchecked here.
                radioButton.setChecked(false);
            }

            return convertView;
        }

        /**
         * Only stores the name; the caller must call notifyDataSetChanged for the radio buttons to
         * redraw.
         */
        public void setSelectedSSID(String selectedSSID) {
            mSelectedSSID = selectedSSID;
        }

        public String getSelectedSSID() {
            return mSelectedSSID;
        }
    }
}

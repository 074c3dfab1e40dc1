/*
 * Setup step where the user types the bridge's Wi-Fi network name by hand. It reuses the BLE
 * connection and BridgeGattService the flow already holds, and enables continue only for
 * non-blank, valid input. On continue it sends the name with the WPA2 flag to the GATT service,
 * stores it on the flow and moves on. While the fragment is resumed, a timeout measured from the
 * flow's bridge timestamp is pending; when it fires it disconnects, marks the flow as timed out
 * and advances, and pausing cancels it.
 */
package com.lansalor.app.setupnew.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.ble.BLEConnection;
import com.lansalor.app.setupnew.ble.BridgeGattService;
import com.lansalor.app.setupnew.ble.SSIDResult;
import com.lansalor.app.setupnew.flow.BridgeSetupFlow;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.EditTextHintMaterial;

public class SetupBridgeManualWifiFragment extends SetupSimpleFragment {

    private final static String TAG = SetupBridgeManualWifiFragment.class.getName();
    /**
     * Two minutes in milliseconds: 2 * 1000 * 60 = 120000.
     */
    private final static int BRIDGE_TIMEOUT = 2 * 1000 * 60;

    private BridgeSetupFlow bridgeSetupFlow;

    private ArloButton btnContinue;
    private EditTextHintMaterial ssidName;

    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread.
     */
    private Handler mHandler;
    private Runnable mBridgeTimeoutRunnable;

    private BLEConnection mBLEConnection;
    private BridgeGattService mBridgeGattService;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if ( getSetupFlow() instanceof BridgeSetupFlow ) {

            bridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();

            mBLEConnection = bridgeSetupFlow.getBleConnection();

            // On early return mHandler and mBridgeGattService stay null, which pause, resume and the
            // click handler check for.
            if (mBLEConnection == null) {
                ArloLog.e(TAG, "No BLE connection to Gatt service! Cannot start service discovery!", true);
                return;
            }

            mBridgeGattService = (BridgeGattService) mBLEConnection.getGattService();

            if(mBridgeGattService == null) {
                ArloLog.e(TAG, "Gatt service not initialized! Cannot start service discovery!", true);
                return;
            }

            // Created only when both the connection and the GATT service exist, so the timeout is
            // armed only in that case.
            mHandler = new Handler(Looper.getMainLooper());

        } else {
            ArloLog.e(TAG, "Cannot get BridgeSetupFlow!", true);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);
        View fragmentView = inflater.inflate(R.layout.activity_setup_wifi_manual_ssid, null);

        ssidName = fragmentView.findViewById(R.id.tvSSID);
        btnContinue = fragmentView.findViewById(R.id.setup_manual_wifi_btn_continue);
        // Stays disabled until the watcher sees valid text.
        btnContinue.setEnabled(false);

        setMainContentView(fragmentView);

        ssidName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Trimming keeps a whitespace-only name such as "   " from enabling continue; the
                // widget's own validity check must also pass.
                if(!s.toString().trim().isEmpty() && ssidName.isInputValid()){
                    btnContinue.setEnabled(true);
                } else {
                    btnContinue.setEnabled(false);
                }
            }
        });

        ssidName.requestFocus();
        // Focus lands on the field, but the soft keyboard is hidden; HIDE_NOT_ALWAYS leaves it
        // open if the user opened it explicitly.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(ssidName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        btnContinue.setOnClickListener(v -> {

            imm.hideSoftInputFromWindow(ssidName.getWindowToken(), 0);

            // The timeout is cancelled first so it cannot fire after the user has already
            // continued.
            if (mHandler != null) {
                mHandler.removeCallbacks(mBridgeTimeoutRunnable);
            }
            mBridgeTimeoutRunnable = null;

            if (mBridgeGattService != null) {
                mBridgeGattService.setSSIDFlag(SSIDResult.SSID_FLAG.wpa2);
                mBridgeGattService.setWifiName(ssidName.getText().toString());
            }

            // The name is stored as typed, without trimming, which matches what was sent to the
            // GATT service.
            bridgeSetupFlow.setSSIDName(ssidName.getText().toString());

            onNextClick();

        });

        return contentView;
    }

    @Override
    public void onPause() {

        super.onPause();

        if (mHandler != null) {
            mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        }
        // Cleared so that onResume schedules a fresh timeout.
        mBridgeTimeoutRunnable = null;
    }

    @Override
    public void onResume() {

        super.onResume();

        // The guard prevents a second posting, and a null handler means no timeout is ever
        // scheduled.
        if ( mBridgeTimeoutRunnable == null && mHandler != null ) {

            // Remaining time is timestamp + 120000 - now; a timestamp 30 s ago gives 90000 ms. One
            // 150 s ago gives -30000, which is reset below to a full 120000 instead of firing at
            // once.
            long timeout = bridgeSetupFlow.getBridgeTimestamp() + BRIDGE_TIMEOUT - System.currentTimeMillis();

            if ( timeout < 0) {

                timeout = BRIDGE_TIMEOUT;
            }

            ArloLog.d(TAG, "Remaining time until bridge timesout: " + timeout / 1000 + " secs", true);

            mBridgeTimeoutRunnable = new Runnable() {
                @Override
                public void run() {

                    // Time out. Disconnect and return to bridge search

                    ArloLog.d(TAG, "Bridge timed out", true);
                    // The connection is read from the flow again at firing time, rather than from
                    // mBLEConnection.
                    bridgeSetupFlow.getBleConnection().disconnect();
                    // The flag is set before onNextClick, so it is already true when the flow
                    // moves on.
                    bridgeSetupFlow.setBridgeBLETimeout(true);
                    onNextClick();
                }
            };

            mHandler.postDelayed(mBridgeTimeoutRunnable, timeout );
        }
    }
}

/*
 * Lets the user type a Wi-Fi network name by hand during bridge setup and stores it on the
 * BridgeSetupFlow, while a main-looper timer bounds the BLE session with the bridge. onCreate
 * creates the handler only when the flow has both a BLE device manager and a GATT service.
 * onResume schedules the timeout and onPause cancels it, so the timer runs only while the screen
 * is in the foreground. Pressing Continue and the timer firing both end in onNextClick.
 */
package com.lansalor.app.setup.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.widget.EditTextHintMaterial;
import com.lansalor.ble.model.SSIDResult;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloButton;

public class SetupBridgeManualWifiFragment extends SetupSimpleFragment {
    private final static String TAG = SetupBridgeManualWifiFragment.class.getName();

    /**
     * Two minutes in milliseconds (2 × 60 × 1000 = 120000), counted from the flow's bridge
     * timestamp rather than from when this screen opened.
     */
    private static final int BRIDGE_TIMEOUT = 2 * 60 * 1000;

    private BridgeSetupFlow bridgeSetupFlow;

    private EditTextHintMaterial ssidName;
    private ArloButton btnContinue;

    private Handler mHandler;
    private Runnable mBridgeTimeoutRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
        if (bridgeSetupFlow.getBleDeviceManager() == null) {
            ArloLog.w(TAG, "No BLE connection to Gatt service! Cannot start service discovery!");
            return;
        }

        if (bridgeSetupFlow.getBridgeGattService() == null) {
            ArloLog.w(TAG, "Gatt service not initialized! Cannot start service discovery!");
            return;
        }
        // Reached only when both checks pass; a null mHandler is what the lifecycle methods test
        // to skip the timeout entirely.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateContentView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(R.layout.activity_setup_wifi_manual_ssid, null);

        ssidName = (EditTextHintMaterial) contentView.findViewById(R.id.tvSSID);
        btnContinue = (ArloButton) contentView.findViewById(R.id.setup_manual_wifi_btn_continue);
        btnContinue.setContentDescription(getString(R.string.auto_continue));
        btnContinue.setEnabled(false);

        setMainContentView(contentView);

        ssidName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Continue is enabled only for a non-blank name that the field also reports as
                // valid; three spaces, for example, keep it disabled.
                if (s.toString().trim().isEmpty() || !ssidName.isInputValid()) {
                    btnContinue.setEnabled(false);
                } else {
                    btnContinue.setEnabled(true);
                }
            }
        });

        ssidName.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps the keyboard closed on entry unless the user opened it explicitly.
        imm.hideSoftInputFromWindow(ssidName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        btnContinue.setOnClickListener(view -> {
            imm.hideSoftInputFromWindow(ssidName.getWindowToken(), 0);

            // remove bridge timeout runnable
            if (mHandler != null) {
                // The timer is cancelled before advancing so it cannot fire a second onNextClick
                // after the user has continued.
                mHandler.removeCallbacks(mBridgeTimeoutRunnable);
            }
            mBridgeTimeoutRunnable = null;

            // The security type is fixed to wpa2 for any manually entered network; only the name
            // comes from the user.
            bridgeSetupFlow.setSSIDFlag(SSIDResult.SSID_FLAG.wpa2);
            bridgeSetupFlow.setSSIDName(ssidName.getText().toString());

            onNextClick();
        });

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // remove bridge timeout runnable
        if (mHandler != null) {
            mHandler.removeCallbacks(mBridgeTimeoutRunnable);
        }
        // Clearing the field lets onResume schedule a fresh timer on return.
        mBridgeTimeoutRunnable = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mBridgeTimeoutRunnable == null && mHandler != null) {
            // start bridge timeout runnable
            long timeUntilTimeout = bridgeSetupFlow.getBridgeTimestamp() + BRIDGE_TIMEOUT - System.currentTimeMillis();
            if (timeUntilTimeout < 0) {
                // fallback on full timeout
                timeUntilTimeout = BRIDGE_TIMEOUT;
            }
            ArloLog.d(TAG, "Remaining time until bridge timesout: " + (timeUntilTimeout) / 1000 + " secs", true);

            mBridgeTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    ArloLog.d(TAG, "Bridge timed out", true);

                    // On expiry the BLE link is dropped and the flow's BLE timeout flag is set
                    // before advancing.
                    bridgeSetupFlow.getBleDeviceManager().disconnect();
                    bridgeSetupFlow.setBridgeBLETimeout(true);

                    onNextClick();
                }
            };
            mHandler.postDelayed(mBridgeTimeoutRunnable, timeUntilTimeout);
        }
    }
}

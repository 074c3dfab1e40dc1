/*
 * Collects the Wi-Fi password, and the SSID when location permission is missing, and stores them
 * in the active setup flow. An IWifiSetupFlow receives the SSID, read from the current connection
 * or from the typed text, plus the trimmed password; a BridgeSetupFlow receives only the trimmed
 * password. On creation it asks for fine location permission on API levels above O, and the result
 * decides whether the SSID is read from the system or typed. For a bridge flow it also schedules
 * the bridge timeout, which next, back and destroy cancel. Connection changes from
 * ConnectionChangeReceiver, listened to from onResume until onStop, rerun refreshUI on the view's
 * thread.
 */
package com.lansalor.app.setupnew.fragments;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.setupnew.flow.BridgeSetupFlow;
import com.lansalor.app.setupnew.flow.IWifiSetupFlow;
import com.lansalor.app.utils.ConnectionChangeReceiver;
import com.lansalor.app.utils.ConnectionStatus;
import com.lansalor.app.utils.IConnectionChangeListener;

/**
 * Fragment to get the wifi password
 */
public class SetupWiFiPasswordFragment extends WiFiPasswordFragment implements IConnectionChangeListener {
    private static final String TAG = SetupWiFiPasswordFragment.class.getName();

    private Runnable mBridgeTimeout;
    private static final int BRIDGE_TIMEOUT = 120 * 1000;

    private Handler mHandler;
    /**
     * When true, the SSID comes from the device's current connection and the SSID field is hidden;
     * when false, the user must type it.
     */
    private boolean isLocationPermissionGranted = false;
    private BridgeSetupFlow bridgeSetupFlow;
    private IWifiSetupFlow setupWiFiDeviceFlow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only API levels above O, with O itself excluded, check ACCESS_FINE_LOCATION; lower
        // levels count as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            if (!((IPermissionChecker) getActivity()).isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                ((IPermissionChecker) getActivity()).checkPermissionsAndRun(null, () -> {
                    isLocationPermissionGranted = true;
                    refreshUI();
                }, null, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                isLocationPermissionGranted = true;
            }
        } else {
            isLocationPermissionGranted = true;
        }

        // IWifiSetupFlow is checked first, so a flow that is both is handled as a Wi-Fi device
        // flow and gets no bridge timeout.
        if(setupFlow instanceof IWifiSetupFlow) {
            setupWiFiDeviceFlow = (IWifiSetupFlow) setupFlow;
        } else if(setupFlow instanceof BridgeSetupFlow) {

            bridgeSetupFlow = (BridgeSetupFlow) setupFlow;
            // setup timeout for scanning so if the bridge times out we have a clean exit path

            long delta = bridgeSetupFlow.getBridgeTimestamp() + BRIDGE_TIMEOUT - System.currentTimeMillis();
            if (delta < 0) {
                delta = BRIDGE_TIMEOUT;
            }

            ArloLog.d(TAG, "Remaining time until bridge timesout: " + delta / 1000  + " secs", true);

            mBridgeTimeout = new Runnable() {
                @Override
                public void run() {
                    ArloLog.d(TAG, "Bridge timed out", true);
                    bridgeSetupFlow.getBleConnection().disconnect();
                    bridgeSetupFlow.setBridgeBLETimeout(true);
                    onNextClick();
                }
            };
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(mBridgeTimeout, delta);
        }
    }


    @Override
    public void refreshUI() {

        // For a bridge flow refreshUI changes nothing, so the continue button and title keep their
        // current state.
        if(bridgeSetupFlow != null) {
            return;
        }
        if(isLocationPermissionGranted) {
            // With the SSID read from the system, continue is enabled only while Wi-Fi is
            // available.
            setContinueButtonEnabled(NetworkUtils.getInstance().isWiFiAvailable());

            String ssid = NetworkUtils.getInstance().getCurrentSsid(getActivity());
            setTitle(getString(R.string.setup_bridge_tittle_conneting_to_dynamic_name,
                    ssid == null ? "" : ssid));

            getEditTextSSID().setVisibility(View.GONE);
        } else {
            // Without permission, continue is disabled while the SSID field is empty; the SSID
            // text watcher enables it once text is typed.
            if (getEditTextSSID().getText().isEmpty()) {
                setContinueButtonEnabled(false);
            }

            getEditTextSSID().setVisibility(View.VISIBLE);

            setTitle(getString(R.string.bridge_setup_title_connecting_to_wifi));

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onStop, so connection changes are only handled
        // while the fragment is started.
        ConnectionChangeReceiver.addConnectionChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ConnectionChangeReceiver.removeConnectionChangeListener(this);
    }

    @Override
    public void onDestroy() {
        // cancel the bridge timeout
        if (mHandler != null) {
            mHandler.removeCallbacks(mBridgeTimeout);
        }
        super.onDestroy();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();

        // cancel the bridge timeout
        if(bridgeSetupFlow != null && mHandler != null) {
            mHandler.removeCallbacks(mBridgeTimeout);
        }
    }

    @Override
    protected void onNextClick() {
        super.onNextClick();

        if(setupWiFiDeviceFlow != null) {
            if(isLocationPermissionGranted) {
                // The SSID is read at the moment continue is pressed, not when the screen was
                // created.
                setupWiFiDeviceFlow.setSsid(NetworkUtils.getInstance().getCurrentSsid(getActivity()));
            } else {
                setupWiFiDeviceFlow.setSsid(getEditTextSSID().getText());
            }
            // The password is trimmed, so leading and trailing spaces are not saved.
            setupWiFiDeviceFlow.setPassword(getEditTextPassword().getText().trim());
        }
        else if(bridgeSetupFlow != null) {
            // cancel the bridge timeout
            mHandler.removeCallbacks(mBridgeTimeout);
            // The bridge flow stores only the password; the SSID was set on the flow by the list
            // fragment.
            bridgeSetupFlow.setSSIDPassword(getEditTextPassword().getText().trim());
        }
        else {
            ArloLog.w(TAG, "Password was not saved!", true);
        }

    }

    @Override
    public void onConnectionChanged(ConnectionStatus status) {
        if (getView() != null) {
            // refreshUI is posted to the view so it runs on the UI thread, and it is skipped when
            // there is no view.
            getView().post(this::refreshUI);
        }
    }


    @Override
    protected TextWatcher getSSIDEditTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty SSID disables continue; any text enables it only while Wi-Fi is
                // available.
                if(s.toString().isEmpty()) {
                    getBtnContinue().setEnabled(false);
                } else {
                    getBtnContinue().setEnabled(NetworkUtils.getInstance().isWiFiAvailable());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }
}

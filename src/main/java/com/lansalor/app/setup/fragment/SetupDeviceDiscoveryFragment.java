/*
 * Setup page that runs device discovery through the DeviceDiscoverySetupFlow while it is resumed.
 * onResume starts discovery at once, or after a 20-second delay when the flow asks for one, and
 * for flows that support manual pairing schedules a 60-second timer that swaps in tip and
 * secondary action text. onPause stops discovery and cancels both timers; back navigation also
 * stops discovery. A failed discovery reports an error and cancels the manual-pairing timer, and a
 * finished camera sync advances the flow.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lansalor.app.setup.discovery.CameraSyncCallback;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.commonresources.R;
import com.lansalor.devices.setup.flow.OperationCallback;
import com.lansalor.logger.ArloLog;

public class SetupDeviceDiscoveryFragment extends SetupInformationalFragment implements CameraSyncCallback {
    private static final String TAG = SetupDeviceDiscoveryFragment.class.getName();
    private static final int MANUAL_PAIRING_TIMEOUT = 60000;    // 60 seconds
    private static final long AP_DELAY_PERIOD = 20000; //20 seconds
    private DeviceDiscoverySetupFlow deviceDiscoveryFlow;
    /**
     * Only the manual-pairing timer is posted here, so removeCallbacksAndMessages(null) clears
     * just that timer.
     */
    private final Handler manualPairingTimeout = new Handler();
    /**
     * Created in onResume only when discovery must be delayed, so it may be null in onPause.
     */
    private Handler apModeDelay;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires setupFlow to be a DeviceDiscoverySetupFlow or null; any other type
        // throws ClassCastException.
        deviceDiscoveryFlow = (DeviceDiscoverySetupFlow) setupFlow;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (deviceDiscoveryFlow != null) {
            if (deviceDiscoveryFlow.supportsManualPairing()) {
                // Posted again on every resume and removed on pause, so each pause and resume
                // restarts the full 60 seconds.
                manualPairingTimeout.postDelayed(() -> {
                    setTipText(getString(R.string.a921b2036b7f2efd53b43fa1adb738f2c), null);
                    setSecondaryActionText(getString(R.string.ac848f5546f25161b429b7f31773e6153));
                }, MANUAL_PAIRING_TIMEOUT);
            }

            if (deviceDiscoveryFlow.shouldDelayDiscovery()) {
                // A new handler is made on each delayed resume; onPause cancels the most recent
                // one.
                apModeDelay = new Handler(Looper.getMainLooper());
                ArloLog.d(TAG, "onResume AP Mode delay...");
                apModeDelay.postDelayed(this::startDiscovery, AP_DELAY_PERIOD);
            } else {
                ArloLog.d(TAG, "onResume calling startDiscovery");
                startDiscovery();
            }
        }
    }

    private void startDiscovery() {
        deviceDiscoveryFlow.startDiscovery(new OperationCallback() {
            @Override
            public void onComplete(boolean success, String error) {
                ArloLog.d(TAG, "startDiscovery onComplete. success " + success + ", error " + error);
                // When the error is null, the default message is used, and the manual-pairing hint
                // is cancelled so it does not appear later.
                if (!success) {
                    VuezoneModel.reportUIError(null, error == null ? getString(R.string.snappy_error_default) : error);
                    manualPairingTimeout.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onLoading(boolean loading) {
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();

        if (deviceDiscoveryFlow != null) {
            ArloLog.d(TAG, "onPause calling stopDiscovery");
            // Null callback: the result of stopping is not observed.
            deviceDiscoveryFlow.stopDiscovery(null);
            manualPairingTimeout.removeCallbacksAndMessages(null);
        }
        if (apModeDelay != null) {
            apModeDelay.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onBackClick() {
        if (deviceDiscoveryFlow != null) {
            ArloLog.d(TAG, "onBackClick calling stopDiscovery");
            // Discovery stops before the base back handling runs; the timers are left for onPause
            // to clear.
            deviceDiscoveryFlow.stopDiscovery(null);
        }
        super.onBackClick();
    }


    @Override
    public void onCameraSyncFinished(final String deviceId, final boolean success) {
        // Advances on every sync result, because the success flag is not checked.
        setupFlow.onNext();
    }

}

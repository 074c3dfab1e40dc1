/*
 * Bridge connection step built on the base BLE scanner. When the scan finds the bridge, it builds
 * a GATT service with the bridge key, stores a new connection on the flow and connects. The flow
 * advances on either success or failure. Results that arrive while the fragment is stopped are
 * kept in connectionErrorEnum or pendingConnectionSuccess and acted on in onResume, so navigation
 * waits until the screen is visible again.
 */
package com.lansalor.app.setupnew.fragments;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.ble.BLEConnection;
import com.lansalor.app.setupnew.ble.BLEConnectionCallback;
import com.lansalor.app.setupnew.ble.BLEScannerCallback;
import com.lansalor.app.setupnew.ble.BridgeGattService;
import com.lansalor.app.setupnew.flow.BridgeSetupFlow;

public class SetupBridgeBLEConnectionFragment extends SetupBaseBLEConnectionFragment {

    private final static String TAG = SetupBridgeBLEConnectionFragment.class.getName();

    private BridgeSetupFlow bridgeSetupFlow;
    private BLEConnectionCallback mConnectionCallback;

    /**
     * Set in onStop and cleared in onResume; every result callback checks it before navigating.
     */
    private boolean stopped = false;

    private enum ConnectionErrorEnum {
        NONE,
        SCAN_FAILED,
        CONNECTION_FAILED,
    }

    /**
     * Only compared against NONE here; once a failure is recorded it is never reset, so every
     * later onResume calls onNextClick again.
     */
    private ConnectionErrorEnum connectionErrorEnum = ConnectionErrorEnum.NONE;

    /**
     * Records a connection success that happened while stopped so onResume can advance.
     */
    private boolean pendingConnectionSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if ( getSetupFlow() instanceof BridgeSetupFlow ) {

            bridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
            // Clears any earlier timeout mark as this connection attempt begins.
            bridgeSetupFlow.setBridgeBLETimeout(false);

            setScannerCallback(new BLEScannerCallback() {
                @Override
                public void onScanSuccess(BluetoothDevice device) {
                    ArloLog.d(TAG, "onScanSuccess", true);

                    // mConnectionCallback is assigned further down in onCreate, but scanning
                    // starts only in onStart, so the field holds the callback by the time this
                    // runs.
                    BridgeGattService gattService = new BridgeGattService(mConnectionCallback, bridgeSetupFlow.getBridgeKey());
                    BLEConnection bleConnection = new BLEConnection(getContext(), device, gattService);

                    bridgeSetupFlow.setBleConnection(bleConnection);
                    bleConnection.connect();
                }

                @Override
                public void onScanFail(String reason) {
                    ArloLog.e(TAG, "Scan failed. Reason: " + reason, true);

                    // A scan failure goes through onNextClick, while a connection failure calls
                    // the flow handler's onNext directly.
                    connectionErrorEnum = ConnectionErrorEnum.SCAN_FAILED;
                    if(!stopped) {
                        onNextClick();
                    }
                }
            });

            mConnectionCallback = new BLEConnectionCallback() {
                @Override
                public void onConnectionSuccess() {
                    ArloLog.d(TAG, "onConnectionSuccess", true);
                    if(!stopped) {
                        setupFlow.getFlowHandler().onNext();
                    } else {
                        // Deferred so that onResume can advance once the fragment is visible
                        // again.
                        pendingConnectionSuccess = true;
                    }
                }

                @Override
                public void onConnectionFailure() {
                    ArloLog.d(TAG, "onConnectionFailure", true);

                    // No pending flag is needed for failures, because onResume sees this non-NONE
                    // state and advances.
                    connectionErrorEnum = ConnectionErrorEnum.CONNECTION_FAILED;
                    if(!stopped) {
                        setupFlow.getFlowHandler().onNext();
                    }
                }
            };
        } else {

            ArloLog.e(TAG, "Cannot get BridgeSetupFlow!", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        // A recorded error takes precedence over a pending success; for example, a failure that
        // arrives while stopped leads to onNextClick on the next resume.
        if(connectionErrorEnum != ConnectionErrorEnum.NONE) {
            onNextClick();
        } else if(pendingConnectionSuccess) {
            pendingConnectionSuccess = false;
            setupFlow.getFlowHandler().onNext();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The base onStop runs first and stops the scan, then later results are marked for
        // deferral.
        stopped = true;
    }
}

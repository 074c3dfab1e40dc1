/*
 * Abstract base for setup screens that look for a bridge over Bluetooth LE. A subclass must supply
 * its scanner callback through setScannerCallback before onStart. Each start asks for fine
 * location permission through the hosting activity and, once it is granted, builds a scanner from
 * the session's model ID and the bridge serial number. Stopping the fragment or pressing back
 * stops any running scan.
 */
package com.lansalor.app.setupnew.fragments;

import android.Manifest;
import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.setupnew.ble.BLEScanner;
import com.lansalor.app.setupnew.ble.BLEScannerCallback;
import com.lansalor.app.setupnew.flow.BridgeSetupFlow;
import com.lansalor.app.setupnew.models.SetupSessionModel;

abstract class SetupBaseBLEConnectionFragment extends SetupInformationalFragment {

    private final static String TAG = SetupBaseBLEConnectionFragment.class.getName();

    private BLEScanner mScanner;
    private BLEScannerCallback mScannerCallback;
    private BridgeSetupFlow mBridgeSetupFlow;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The cast assumes the flow is a BridgeSetupFlow; any other flow type throws
        // ClassCastException here.
        mBridgeSetupFlow = (BridgeSetupFlow)getSetupFlow();
    }

    protected void setScannerCallback(BLEScannerCallback callback) {

        mScannerCallback = callback;
    }

    @Override
    public void onStart() {

        super.onStart();

        // Without a callback the scan results would have nowhere to go, so no scan is started and
        // the problem is logged.
        if ( mScannerCallback == null ) {

            ArloLog.e(TAG, "mScannerCallback not initialized!", true);
            return;
        }

        // If the hosting activity cannot request permissions, no scan starts at all.
        if ( getActivity() instanceof RequestPermissionsCompatActivity) {

            ((RequestPermissionsCompatActivity) getActivity()).checkPermissionsAndRun(
                    getString(R.string.arlo_app_location_permission), () -> {

                        ArloLog.d(TAG, "Location permission granted. Starting scan...", true);

                        SetupSessionModel setupSessionModel = getSetupFlow().getSetupSessionModel();

                        // A fresh scanner is created on every start and replaces the previous
                        // reference; a permission denial goes through onBackClick instead.
                        mScanner = new BLEScanner(setupSessionModel.getModelID(), mBridgeSetupFlow.getSerialNumber(), mScannerCallback);
                        mScanner.startScan();
                    }, this::onBackClick, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    @Override
    public void onStop() {

        // onStart scans again when the fragment comes back.
        if ( mScanner != null ) {

            mScanner.stopScan();
        }

        super.onStop();
    }

    @Override
    protected void onBackClick() {

        // The scan is stopped before navigating back so it does not keep running after this
        // screen.
        if ( mScanner != null ) {

            mScanner.stopScan();
        }

        super.onBackClick();
    }
}

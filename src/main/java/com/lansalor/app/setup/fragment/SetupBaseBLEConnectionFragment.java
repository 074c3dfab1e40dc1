/*
 * Base for setup screens that scan over Bluetooth LE for a bridge identified by the flow's serial
 * number. A subclass must call setScannerCallback before onStart, or no scan starts. onStart
 * gathers location and Bluetooth permissions that depend on the API level, checks them through the
 * host activity, and shows the disclosure first when any are missing. The scan stops in onStop and
 * on back; refusing permissions also leads to onBackClick.
 */
package com.lansalor.app.setup.fragment;

import android.os.Build;
import android.os.Bundle;

import com.lansalor.app.geofencing.util.LocationPermissionDisclosureDisplayerKt;
import com.lansalor.app.setup.bridge.BridgeSetupFlow;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.ble.BridgeGattService;
import com.lansalor.ble.manager.BLEDeviceManager;
import com.lansalor.ble.scan.BLEScannerCallback;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Base class for connection with BTLE devices.
 */
public abstract class SetupBaseBLEConnectionFragment extends SetupInformationalFragment {
    private static final String TAG = "com.lansalor.app.setup.fragment.SetupBaseBLEConnectionFragment";
    private BLEScannerCallback mScannerCallback;
    /**
     * The cast in onCreate requires the setup flow to be a BridgeSetupFlow; any other flow throws
     * ClassCastException.
     */
    private BridgeSetupFlow mBridgeSetupFlow;

    /**
     * Injected field; it must be set before onStart and onStop, which call it without a null
     * check.
     */
    @Inject
    public BLEDeviceManager bleDeviceManager;

    /**
     * Protected for subclasses; it is never assigned in this class.
     */
    protected BridgeGattService bridgeGattService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBridgeSetupFlow = (BridgeSetupFlow) getSetupFlow();
    }

    /* LIFECYCLE */

    protected void setScannerCallback(BLEScannerCallback scannerCallback) {
        mScannerCallback = scannerCallback;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Without a callback, neither permissions are requested nor a scan started.
        if (mScannerCallback == null) {
            ArloLog.w(TAG, "mScannerCallback not initialized!");
            return;
        }

        // If the host is not a RequestPermissionsCompatActivity, no scan starts.
        if (getActivity() instanceof RequestPermissionsCompatActivity) {
            RequestPermissionsCompatActivity activity = ((RequestPermissionsCompatActivity) getActivity());
            List<String> permissions = new ArrayList<>();
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
            permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            // API 31 (Android 12) replaced the legacy Bluetooth permissions with the runtime
            // permissions BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
            if (Build.VERSION.SDK_INT >= 31) {
                permissions.add("android.permission.BLUETOOTH_SCAN");
                permissions.add("android.permission.BLUETOOTH_CONNECT");
            } else {
                permissions.add("android.permission.BLUETOOTH");
                permissions.add("android.permission.BLUETOOTH_ADMIN");
            }
            String[] listPermissions = permissions.toArray(new String[0]);
            // The scan starts directly only when every permission in the list is already granted.
            if (activity.isPermissionsGranted(listPermissions)) {
                startScan();
            } else {
                LocationPermissionDisclosureDisplayerKt.displayLocationPermissionDisclosureDialog(requireActivity(), false, () -> {
                    // A denial runs onBackClick, which stops any scan and leaves the screen.
                    activity.checkPermissionsAndRun(null, () -> startScan(), this::onBackClick, listPermissions);
                    return Unit.INSTANCE;
                }, getString(R.string.ab792ab87289e9c8a1405eb670a4b2791));
            }
        }
    }

    private void startScan() {
        ArloLog.d(TAG, "Location permission granted. Starting scan...", true);

        // The return value is discarded.
        getSetupFlow().getSetupSessionModel();

        bleDeviceManager.startScan(mBridgeSetupFlow.getSerialNumber(), mScannerCallback);
    }

    @Override
    public void onStop() {
        // Stops the scan before the parent's onStop runs, whether or not a scan was ever started.
        bleDeviceManager.stopScan();
        super.onStop();
    }

    @Override
    protected void onBackClick() {
        bleDeviceManager.stopScan();
        super.onBackClick();
    }
}
